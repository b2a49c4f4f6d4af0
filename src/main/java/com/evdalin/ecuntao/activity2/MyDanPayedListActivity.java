/*
 * Shows a paged list of Bean_Dan orders of request type "1" under the title "已付款". On create it
 * requests page 1. Later pages of six load when the user scrolls or taps the footer, and
 * pull-to-refresh reloads page 1. Control runs from reqDataList to requestData, whose callback
 * hands the parsed rows to setAdapter. These calls share mAction, mHasMore and mLoadingMore: a
 * caller sets mAction to ACTION_REFRESH before reqDataList, and every reply resets it to
 * ACTION_LOAD and clears mLoadingMore. The "home" extra decides whether leaving the screen
 * finishes it or returns to MainActivity.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.MainActivity;
import com.evdalin.ecuntao.adapter.MyPayedItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Dan;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseDan;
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
 * 已付款
 */
public class MyDanPayedListActivity extends Activity {
	/**
	 * Page size, sent as value2; a reply whose row count is an exact multiple of it is taken to
	 * mean another page may follow.
	 */
	private static final int ROWS_PER_PAGE = 6;
	private static final int ACTION_LOAD = 1;
	private static final int ACTION_REFRESH = 2;
	private static final int ACTION_SEARCH = 3;
	public Activity mActivity;
	private MyDanPayedListActivity mActivity2;

	private RTPullListView mLv_addr;
	private TextView mTextView_LoadMore_Footer, mTextView_Loading_Footer;
	private TitlebarHelper titleHelper;
	private List<Bean_Dan> mList_dan;
	private boolean mHasMore = true;
	private View mMoreView;
	/**
	 * Mode of the next request: ACTION_LOAD appends the next page, while ACTION_REFRESH reloads
	 * page 1 and replaces the adapter.
	 */
	private int mAction = ACTION_LOAD;
	private MyPayedItemAdapter adapter;
	private int page = 0;
	private AnimationDrawable animationDrawable_footer;
	private ImageView loading_pic;
	/**
	 * Copy of the "home" intent extra, 0 when absent; 1 makes back go to MainActivity instead of
	 * finishing.
	 */
	private int mTag = 0;
	/**
	 * Set by onLoadStart and cleared by the reply; while set, canLoadMore refuses, so only one
	 * page request is pending.
	 */
	private boolean mLoadingMore = false;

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
		getBundle();
		findView();
		setHead();
		// Runs after findView and setHead because the request path reads the list view and the
		// title height; with no adapter yet it fetches page 1.
		reqDataList();
	}

	private void getBundle() {
		mTag = getIntent().getIntExtra("home", 0);
	}

	private void findView() {
		mLv_addr = (RTPullListView) findViewById(R.id.list_addr);
		// The footer holds both the tap-to-load text and the loading animation; setAdapter
		// attaches it only after a full page arrives.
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
			// Scroll-triggered loading goes through the footer's click handler, so both paths
			// share the canLoadMore check.
			mTextView_LoadMore_Footer.performClick();
		}
	};

	private boolean canLoadMore() {
		boolean ret = false;
		ListAdapter adapter = mLv_addr.getAdapter();
		// Needs rows already shown, no page load pending and no refresh running; the cast assumes
		// the list hands back a HeaderViewListAdapter.
		if (!mLoadingMore && !mLv_addr.isForRefresh() && (null != adapter)) {
			MyPayedItemAdapter Jadapter = (MyPayedItemAdapter) ((HeaderViewListAdapter) adapter)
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

	private void onLoadComplete() {
		mTextView_LoadMore_Footer.setVisibility(View.VISIBLE);
		// Stops the animation only if it runs, since the first load reaches here without
		// onLoadStart having started it.
		if (animationDrawable_footer.isRunning()) {
			animationDrawable_footer.stop();
		}
		loading_pic.setVisibility(View.GONE);
		mTextView_Loading_Footer.setVisibility(View.GONE);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("已付款");
		titleHelper.setLeftImgOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opened with "home" = 1: goes back to MainActivity with CLEAR_TOP and "home" 1
				// rather than finishing.
				if (mTag == 1) {
					Intent intent = new Intent(mActivity, MainActivity.class);
					intent.putExtra("home", 1);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mActivity.startActivity(intent);
				} else {
					finish();
				}

			}
		});
	}

	private void reqDataList() {
		ListAdapter adapter = mLv_addr.getAdapter();
		int pageIndex = 0;
		// Only a load with rows shown derives the page from the adapter; a refresh or first load
		// keeps 0, so the increment asks for page 1. If getPage returns 2, page 3 is requested.
		if (mAction == ACTION_LOAD && (null != adapter)) {
			MyPayedItemAdapter Jadapter = (MyPayedItemAdapter) ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();
			pageIndex = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
			UIHelper.printLog("--------" + Jadapter.getCount() + "**" + pageIndex);
			onLoadStart();
		}

		pageIndex++;
		page = pageIndex;
		RequestBean req = new RequestBean();
		// value0 is "1" for this list, value1 the 1-based page and value2 the page size, all as
		// strings.
		req.value0 = "1";
		req.value1 = page + "";
		req.value2 = ROWS_PER_PAGE + "";
		req.requestDanType();
		requestData(req);
	}

	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(false);
		// The request's own progress display is on only for ACTION_SEARCH; loads and refreshes use
		// the footer and the pull header instead.
		if (mAction == ACTION_SEARCH) {
			requestObj.setProgressShow(true);
		}
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseDan res = (ResponseDan) ResponseDan.parse(result);
				if (res.isOk()) {
					// Rows come from ResponseDan's static list_dan, not from res; mList_dan then
					// holds just this reply, which setAdapter appends or installs.
					mList_dan = ResponseDan.list_dan;
					if (mList_dan.size() > 0) {
						mLv_addr.setVisibility(View.VISIBLE);
						setAdapter();
					} else {
						// An empty reply on refresh hides the list; an empty reply while loading
						// only drops the footer and stops further loads, keeping the rows already
						// shown.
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
				// Ends whichever indicator this mode started, then returns to load mode whatever
				// the outcome, so a refresh must set mAction again.
				if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
					mLv_addr.onRefreshComplete();
				} else {
					if (mAction == ACTION_LOAD) {
						onLoadComplete();
					}
				}
				mAction = ACTION_LOAD;
				mLoadingMore = false;
			}
		});
	}

	private void setAdapter() {

		View view_content = mActivity.getWindow()
				.findViewById(android.R.id.content);
		// Sizes the list to the content area below the title bar; for example, 1200 px of content
		// minus a 100 px title gives 1100.
		int height = view_content.getHeight() - titleHelper.getTitleHight();
		ViewGroup.LayoutParams p = mLv_addr.getLayoutParams();
		p.height = height;
		mLv_addr.setLayoutParams(p);

		if (mList_dan != null && mList_dan.size() != 0) {
			// A refresh removes the footer and re-adds it only for a full page: 6 rows keep
			// loading possible, 4 rows end it. It then installs a new adapter, which drops earlier
			// pages.
			if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
				mLv_addr.removeFooterView(mMoreView);
				if (mList_dan.size() % ROWS_PER_PAGE == 0) {
					mLv_addr.addFooterView(mMoreView);
					mHasMore = true;
				} else {
					mHasMore = false;
				}
				MyPayedItemAdapter Jadapter = new MyPayedItemAdapter(
						mActivity2, mList_dan);
				mLv_addr.setAdapter(Jadapter);
			} else if (mAction == ACTION_LOAD) {
				// Loading with no adapter is the first page, so the footer is added before
				// setAdapter; later pages append through addAll, and a short page removes the
				// footer.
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
					MyPayedItemAdapter Jadapter = (MyPayedItemAdapter) ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					if (mAction == ACTION_LOAD) {
						Jadapter.addAll(mList_dan);
					} else {
						Jadapter.setList(mList_dan);
					}
					Jadapter.notifyDataSetChanged();
				} else {
					MyPayedItemAdapter Jadapter = new MyPayedItemAdapter(
							mActivity2, mList_dan);
					mLv_addr.setAdapter(Jadapter);
				}
			}
			ListAdapter adapter = mLv_addr.getAdapter();
			// Stores the list adapter's count under "sum_Item"; for a HeaderViewListAdapter this
			// count also includes header and footer views.
			MyApp.instance.save("sum_Item", adapter.getCount());
		} else {
			mLv_addr.removeFooterView(mMoreView);
			mHasMore = false;
		}

	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * Reloads page 1 by the same path as pull-to-refresh.
	 */
	public void refresh() {
		mAction = ACTION_REFRESH;
		reqDataList();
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Acts only on the first back event, not on auto-repeats. It makes the same choice as the
		// title button and consumes the key; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mTag == 1) {
				Intent intent = new Intent(mActivity, MainActivity.class);
				intent.putExtra("home", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(intent);
			} else {
				finish();
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
