/*
 * Shows a paged list of Bean_Dan orders of request type "2" under the title "去评价". Page 1 loads on
 * create, later pages of six load on scroll or footer tap, and page 1 loads again on
 * pull-to-refresh or on an OK result for request code 0. reqDataList builds the request and
 * requestData sends it; its callback feeds setAdapter, and they all share mAction, mHasMore and
 * mLoadingMore. Each request also takes a sequence number. A reply whose number is no longer the
 * latest only ends its own indicator and leaves the list and the shared state as they are.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.MyUnComItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Dan;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseDan2;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 去评价
 */
public class MyDanUnComListActivity extends Activity {
	private static final int ROWS_PER_PAGE = 6;
	private static final int ACTION_LOAD = 1;
	private static final int ACTION_REFRESH = 2;
	private static final int ACTION_SEARCH = 3;
	private Activity mActivity;
	private MyDanUnComListActivity mActivity2;

	private RTPullListView mLv_addr;
	private TextView mTextView_LoadMore_Footer, mTextView_Loading_Footer;
	private TitlebarHelper titleHelper;
	private List<Bean_Dan> mList_dan;
	private boolean mHasMore = true;
	private View mMoreView;
	private int mAction = ACTION_LOAD;
	private MyUnComItemAdapter adapter;
	private int page = 0;
	private AnimationDrawable animationDrawable_footer;
	private ImageView loading_pic;
	private boolean mLoadingMore = false;
	/**
	 * Number of the latest request sent; requestData increments it and each reply compares its own
	 * captured copy against it.
	 */
	private int mRequestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dan_list);
		mActivity = this;
		mActivity2 = this;
		init();
	}

	private void init() {
		mList_dan = new ArrayList<Bean_Dan>();
		findView();
		setHead();
		// The first call finds no adapter, so page 1 is requested.
		reqDataList();
	}

	private void findView() {
		mLv_addr = (RTPullListView) findViewById(R.id.list_addr);
		mMoreView = mActivity.getLayoutInflater().inflate(
				R.layout.listview_load_more, null);
		mTextView_LoadMore_Footer = (TextView) mMoreView
				.findViewById(R.id.load_text);
		mTextView_Loading_Footer = (TextView) mMoreView
				.findViewById(R.id.loading_text);
		loading_pic = (ImageView) mMoreView.findViewById(R.id.load_progress);
		animationDrawable_footer = (AnimationDrawable) loading_pic
				.getBackground();
		mLv_addr.setSuperListViewListener(mListViewListener);
		mTextView_LoadMore_Footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canLoadMore()) {
					reqDataList();
				}
			}
		});
		mLv_addr.setonRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				mAction = ACTION_REFRESH;
				reqDataList();
			}
		});
	}

	private RTPullListView.SuperListViewListener mListViewListener = new RTPullListView.SuperListViewListener() {

		@Override
		public void upScroll() {
		}

		@Override
		public void downScroll() {
		}

		@Override
		public void loadMore() {
			mTextView_LoadMore_Footer.performClick();
		}
	};

	private boolean canLoadMore() {
		boolean ret = false;
		ListAdapter adapter = mLv_addr.getAdapter();
		// Needs rows shown, no pending page load and no refresh running; the cast assumes the list
		// returns a HeaderViewListAdapter.
		if (!mLoadingMore && !mLv_addr.isForRefresh() && (null != adapter)) {
			MyUnComItemAdapter Jadapter = (MyUnComItemAdapter) ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();
			if (mHasMore && PageUtils.hasMore(Jadapter, ROWS_PER_PAGE)) {
				ret = true;
			}
		}
		return ret;
	}

	private void onLoadStart() {
		mLoadingMore = true;
		mTextView_LoadMore_Footer.setVisibility(View.GONE);
		animationDrawable_footer.start();
		loading_pic.setVisibility(View.VISIBLE);
		mTextView_Loading_Footer.setVisibility(View.VISIBLE);
	}

	/**
	 * Also runs for a stale load reply, so the footer animation always stops even when the reply
	 * is dropped.
	 */
	private void onLoadComplete() {
		mTextView_LoadMore_Footer.setVisibility(View.VISIBLE);
		if (animationDrawable_footer.isRunning()) {
			animationDrawable_footer.stop();
		}
		loading_pic.setVisibility(View.GONE);
		mTextView_Loading_Footer.setVisibility(View.GONE);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("去评价");
		titleHelper.setBack();
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	private void reqDataList() {
		ListAdapter adapter = mLv_addr.getAdapter();
		int pageIndex = 0;
		// A refresh or first load keeps 0 and asks for page 1; a load with rows asks for getPage's
		// result plus one.
		if (mAction == ACTION_LOAD && (null != adapter)) {
			MyUnComItemAdapter Jadapter = (MyUnComItemAdapter) ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();
			pageIndex = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
			UIHelper.printLog("--------" + Jadapter.getCount() + "**" + pageIndex);
			onLoadStart();
		}

		pageIndex++;
		page = pageIndex;
		RequestBean req = new RequestBean();
		// value0 "2" picks this list, value1 is the 1-based page and value2 the page size of 6.
		req.value0 = "2";
		req.value1 = page + "";
		req.value2 = ROWS_PER_PAGE + "";
		req.requestDanType();
		requestData(req);
	}

	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(false);
		if (mAction == ACTION_SEARCH) {
			requestObj.setProgressShow(true);
		}
		// Captures the mode and sequence at send time, because both fields can change before the
		// reply arrives.
		final int action = mAction;
		final int seq = ++mRequestSeq;
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				// Stale reply: a load sent as 4 and then a refresh sent as 5; when the load reply
				// comes, 4 != 5, so it only ends the footer animation and returns. The newer
				// request then updates the list and resets mAction.
				if (seq != mRequestSeq) {
					if (action == ACTION_LOAD) {
						onLoadComplete();
					} else {
						mLv_addr.onRefreshComplete();
					}
					return;
				}
				ResponseDan2 res = (ResponseDan2) ResponseDan2.parse(result);
				
				if (res.isOk()) {
					// Rows come from ResponseDan2's static list_dan, not from res; mList_dan then
					// holds only this reply.
					mList_dan = ResponseDan2.list_dan;
					if (mList_dan.size() > 0) {
						mLv_addr.setVisibility(View.VISIBLE);
						setAdapter();
					} else {
						// An empty refresh hides the list; an empty page load only drops the
						// footer and stops further loads.
						if (mAction != ACTION_LOAD) {
							mLv_addr.setVisibility(View.GONE);
						} else {
							mLv_addr.removeFooterView(mMoreView);
							mHasMore = false;
						}
					}
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
				// Within this class, mAction changes only when a new request is sent, so once the
				// sequence check passes it still names this request's mode.
				if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
					mLv_addr.onRefreshComplete();
				} else {
					if (mAction == ACTION_LOAD) {
						onLoadComplete();
					}
				}
				// Each reply to the latest request, success or not, returns to load mode. A refresh
				// has to set mAction again before every request.
				mAction = ACTION_LOAD;
				mLoadingMore = false;
			}
		});
	}

	private void setAdapter() {

		View view_content = mActivity.getWindow()
				.findViewById(android.R.id.content);
		// Sizes the list to the content area below the title bar, such as 1200 px minus a 100 px
		// title for 1100.
		int height = view_content.getHeight() - titleHelper.getTitleHight();
		ViewGroup.LayoutParams p = mLv_addr.getLayoutParams();
		p.height = height;
		mLv_addr.setLayoutParams(p);

		if (mList_dan != null && mList_dan.size() != 0) {
			// A refresh keeps the footer only for a full page: 6 rows allow more, 5 rows do not.
			// It then installs a new adapter in place of earlier pages.
			if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
				mLv_addr.removeFooterView(mMoreView);
				if (mList_dan.size() % ROWS_PER_PAGE == 0) {
					mLv_addr.addFooterView(mMoreView);
					mHasMore = true;
				} else {
					mHasMore = false;
				}
				MyUnComItemAdapter Jadapter = new MyUnComItemAdapter(
						mActivity2, mList_dan);
				mLv_addr.setAdapter(Jadapter);
			} else if (mAction == ACTION_LOAD) {
				// A first load adds the footer before setAdapter, later pages append with addAll,
				// and a short page removes the footer.
				ListAdapter adapter = mLv_addr.getAdapter();
				if (mList_dan.size() % ROWS_PER_PAGE == 0) {
					if (adapter == null) {
						mLv_addr.addFooterView(mMoreView);
					}
					mHasMore = true;
				} else {
					if (null != adapter) {
						mLv_addr.removeFooterView(mMoreView);
					}
					mHasMore = false;
				}
				if (null != adapter) {
					MyUnComItemAdapter Jadapter = (MyUnComItemAdapter) ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					if (mAction == ACTION_LOAD) {
						Jadapter.addAll(mList_dan);
					} else {
						Jadapter.setList(mList_dan);
					}
					Jadapter.notifyDataSetChanged();
				} else {
					MyUnComItemAdapter Jadapter = new MyUnComItemAdapter(
							mActivity2, mList_dan);
					mLv_addr.setAdapter(Jadapter);
				}
			}
			ListAdapter adapter = mLv_addr.getAdapter();
			// Saves the adapter's count under "sum_Item"; for a HeaderViewListAdapter it counts
			// header and footer views too.
			MyApp.instance.save("sum_Item", adapter.getCount());
		} else {
			mLv_addr.removeFooterView(mMoreView);
			mHasMore = false;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 0 reloads page 1 as a refresh; every result still
		// reaches the superclass.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				mAction = ACTION_REFRESH;
				reqDataList();
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
