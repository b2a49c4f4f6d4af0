/*
 * Fetches records page by page, six rows per request, with a POST request and shows them in a
 * pull-to-refresh list. Pulling down sets the action to refresh and replaces the adapter.
 * Scrolling to the end or tapping the footer goes through canLoadMore and appends the next page.
 * mAction, mLoadingMore and mHasMore are shared between the list listeners and the network
 * callback, which resets the action to load when it finishes. The footer is kept only while the
 * last response filled a whole page.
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
import com.evdalin.ecuntao.adapter.MyUnPayItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Dan;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseDanUnPay;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyDanUnPayListActivity extends Activity {

	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private RTPullListView mLv_addr;
	private List<Bean_Dan> mList_dan;
	private View mMoreView;
	private TextView mTextView_LoadMore_Footer, mTextView_Loading_Footer;
	private ImageView loading_pic;
	private AnimationDrawable animationDrawable_footer;
	
	private MyDanUnPayListActivity mActivity2;
	
	/**
	 * Cleared when a response comes back short or empty; while false, canLoadMore refuses further
	 * pages.
	 */
	private boolean mHasMore = true;
	/**
	 * Set by onLoadStart and cleared at the end of every network callback, so footer taps during a
	 * pending load are ignored.
	 */
	private boolean mLoadingMore = false;
	/**
	 * Starts as load so the first request from init asks for page 1; because the callback resets
	 * it after each response, a refresh lasts for exactly one request.
	 */
	private int mAction = 1;
	private static final int ACTION_LOAD = 1, ACTION_REFRESH = 2, ACTION_SEARCH = 3; 
	
	private int page = 0;
	private static final int ROWS_PER_PAGE = 6;
	private MyUnPayItemAdapter adapter;
	
	/**
	 * Reaching the end of the list is routed through the footer click, so the same canLoadMore
	 * guard applies to both.
	 */
	private RTPullListView.SuperListViewListener mListViewListener = new RTPullListView.SuperListViewListener() {
		@Override
		public void upScroll() {}
		@Override
		public void downScroll() {}
		@Override
		public void loadMore() {mTextView_LoadMore_Footer.performClick();}
	};

	/**************************** fun define ****************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dan_list);
		mActivity = this;
		mActivity2 = this;
		// init runs after setContentView because findView looks up the list in that layout.
		init();
	}

	private void init() {
		mList_dan = new ArrayList<Bean_Dan>();
		
		findView();
		setHead();
		reqDataList();
	}
	
	private void findView() {
		mLv_addr = (RTPullListView) findViewById(R.id.list_addr);
		
		mMoreView = mActivity.getLayoutInflater().inflate(R.layout.listview_load_more, null);
		mTextView_LoadMore_Footer = (TextView) mMoreView.findViewById(R.id.load_text);
		mTextView_Loading_Footer = (TextView) mMoreView.findViewById(R.id.loading_text);
		loading_pic = (ImageView) mMoreView.findViewById(R.id.load_progress);
		// The cast relies on the image's background being an AnimationDrawable; onLoadStart and
		// onLoadComplete start and stop it.
		animationDrawable_footer = (AnimationDrawable) loading_pic.getBackground();
		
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
	
	private boolean canLoadMore() {
		boolean res = false;
		ListAdapter adapter = mLv_addr.getAdapter();
		// No next page while a load or pull refresh is running or before any adapter is set; the
		// list's adapter is then unwrapped from a HeaderViewListAdapter to reach
		// MyUnPayItemAdapter.
		if(!mLoadingMore && !mLv_addr.isForRefresh() && (adapter != null)){
			adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
			res = mHasMore && (PageUtils.hasMore((MyUnPayItemAdapter) adapter, ROWS_PER_PAGE));
		}
		return res;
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
		if (animationDrawable_footer.isRunning())
			animationDrawable_footer.stop();
		loading_pic.setVisibility(View.GONE);
		mTextView_Loading_Footer.setVisibility(View.GONE);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("待付款");
        titleHelper.setBack();
	}

	private void reqDataList() {
		ListAdapter adapter = mLv_addr.getAdapter();
		// With no adapter yet, page stays 0 and becomes 1. A refresh also ignores the adapter and
		// asks for page 1 again. Only a load with rows shown takes the page from the current item
		// count and shows the loading footer.
		int page = 0;
		if (mAction == ACTION_LOAD && (adapter != null)){
			adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
			page = PageUtils.getPage((MyUnPayItemAdapter) adapter, ROWS_PER_PAGE);
			UIHelper.printLog("--------" + ((MyUnPayItemAdapter) adapter).getCount() + "**" + page);
			onLoadStart();
		}
		page++;
		this.page = page;
		RequestBean req = new RequestBean();
		req.value0 = "0";
		req.value1 = "" + page;//页码
		req.value2 = "" + ROWS_PER_PAGE;//每页条数
		req.requestDanType();
		requestData(req);
	}
	
	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		// The progress indicator is shown only for the search action.
		requestObj.setProgressShow(false);
		if(mAction == ACTION_SEARCH)
			requestObj.setProgressShow(true);
		
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseDanUnPay res = (ResponseDanUnPay) ResponseDanUnPay.parse(result);
				if (res.isOk()) {
					// The rows are read from a static field of the response class and replace
					// mList_dan, so the list holds only the latest page and not everything shown.
					mList_dan = ResponseDanUnPay.list_dan;
					if (mList_dan.size() > 0) {
						mLv_addr.setVisibility(View.VISIBLE);
						setAdapter();
					} else {
						// An empty refresh hides the list, while an empty load keeps the existing
						// rows and only drops the footer.
						if(mAction != ACTION_LOAD)
							mLv_addr.setVisibility(View.GONE);
						else {
							mLv_addr.removeFooterView(mMoreView);
							mHasMore = false;
						}
					}
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
				if(mAction == ACTION_REFRESH || mAction == ACTION_SEARCH)
					mLv_addr.onRefreshComplete();
				else if(mAction == ACTION_LOAD)
					onLoadComplete();
				// Reset after every response, success or failure, so the next request appends a
				// page by default.
				mAction = ACTION_LOAD;
				mLoadingMore = false;
			}
		});
	}

	private void setAdapter() {
		View view_content = mActivity.getWindow().findViewById(android.R.id.content);
		// Each time data arrives, the list is sized to the content area minus the title bar
		// height.
		int height = view_content.getHeight() - titleHelper.getTitleHight();
		ViewGroup.LayoutParams p = mLv_addr.getLayoutParams();
		p.height = height;
		mLv_addr.setLayoutParams(p);
		if (mList_dan == null || mList_dan.size() == 0) {
			mLv_addr.removeFooterView(mMoreView);
			mHasMore = false;
		} else {
			if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
				mLv_addr.removeFooterView(mMoreView);
				// For example, 6 rows fills a page and keeps the footer for another request, while
				// 4 rows leaves 4 % 6 = 4, so no footer is added and loading stops.
				if(mList_dan.size() % ROWS_PER_PAGE == 0) {
					mLv_addr.addFooterView(mMoreView);
					mHasMore = true;
				} else {
					mHasMore = false;
				}
				// A refresh builds a new adapter, dropping any pages that were appended earlier.
				MyUnPayItemAdapter Jadapter = new MyUnPayItemAdapter(mActivity2, mList_dan);
				mLv_addr.setAdapter(Jadapter);
				
			} else if (mAction == ACTION_LOAD) {
				ListAdapter adapter = mLv_addr.getAdapter();
				if(mList_dan.size() % ROWS_PER_PAGE == 0) {
					// The footer is added only when no adapter is set yet, so it goes in before
					// the setAdapter call below.
					if(adapter == null)
						mLv_addr.addFooterView(mMoreView);
					mHasMore = true;
				} else {
					if(adapter != null)
						mLv_addr.removeFooterView(mMoreView);
					mHasMore = false;
				}
				if (adapter != null) {
					adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
				
					// The new page is added to the rows already shown.
					MyUnPayItemAdapter Jadapter = (MyUnPayItemAdapter) adapter;
					if(mAction == ACTION_LOAD)
						Jadapter.addAll(mList_dan);
					else
						Jadapter.setList(mList_dan);
					Jadapter.notifyDataSetChanged();
				} else {
					MyUnPayItemAdapter Jadapter = new MyUnPayItemAdapter(mActivity2, mList_dan);
					mLv_addr.setAdapter(Jadapter);
				}
			}
			
			ListAdapter adapter = mLv_addr.getAdapter();
			// The count comes from the list's outer adapter, so it may include header and footer
			// rows as well as data rows.
			MyApp.instance.save("sum_Item", adapter.getCount());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK reloads. Request codes 0 and 1 both call reqDataList with the current
		// action, which is load after any completed response, so with rows shown it fetches the
		// page after them rather than rebuilding the list.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 0:
				reqDataList();
				break;
			case 1:
				reqDataList();
				break;
			default:
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The Umeng page and session calls here are matched by the end and pause calls in onPause.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
