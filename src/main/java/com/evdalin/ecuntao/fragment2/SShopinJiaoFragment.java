/*
 * Shows Bean_Jiao items from requestXuan in a pull-to-refresh grid, 12 rows per page. mAction
 * selects the mode: ACTION_LOAD (1) appends the next page, and the value 2 reloads from page 1 and
 * replaces the list. reqData turns the mode into a page number, and requestData sends the request
 * and restores the mode in its callback. setAdapter then merges the rows and ends by resetting
 * mAction to ACTION_LOAD. setActived controls whether onResume and onPause report page views to
 * MobclickAgent.
 */
package com.evdalin.ecuntao.fragment2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.SJiaoItemAdapter2;
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean2.ResponseJiao;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SShopinJiaoFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "SShopinJiaoFragment";
	private Activity mActivity;
	private View rootView;
	private PullToRefreshGridView mListView;

	private ListView mListView_subStation;
	private ListView mListView_sub;

	private PopupWindow mPopupWindow_meth;
	private TextView mTxt_lin1;
	private TextView gray_color;
	private TextView mTxt_lin2;
	private TextView mTxt_lin3;
	private TextView mTvt_city;

	/**
	 * Shared with the adapter: appends grow it in place, while a refresh swaps in the response's
	 * list and so needs a new adapter.
	 */
	private List<Bean_Jiao> mList_shopin;

	private SJiaoItemAdapter2 mAadapter;

	private int[] location = new int[2];

	/**
	 * Sent as value1 and used as the page size when PageUtils derives the next page from the
	 * adapter.
	 */
	private static final int ROWS_PER_PAGE = 12;
	private static final int ACTION_LOAD = 1;
	private static final int ACTION_REFRESH = 2;
	private static final int ACTION_SEARCH = 2;
	private boolean mHasMore = true;
	/**
	 * Starts as ACTION_LOAD, so the first reqData from init asks for page 1 because no adapter
	 * exists yet.
	 */
	private int mAction = ACTION_LOAD;
	private PopupWindow mPopupWindow_price;
	private PopupWindow mPopupWindow_type;
	private int page = 0;
	private boolean mIsActived = false;
	private boolean mPageStarted = false;

	private RTPullListView.SuperListViewListener mListViewListener = new RTPullListView.SuperListViewListener() {
		@Override
		public void upScroll() {
		}

		@Override
		public void downScroll() {
		}

		@Override
		public void loadMore() {
		}
	};

	/**
	 * Read only in onResume; setting it after the fragment has resumed takes effect on the next
	 * resume.
	 */
	public void setActived(boolean isActived) {
		mIsActived = isActived;
	}

	public boolean getActived() {
		return mIsActived;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored in onCreate so init, the date label and the request code can use the activity
		// during onCreateView.
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_gshopin_dai, null);

		// init runs during onCreateView, so the first request is sent before the view is returned.
		init();

		return rootView;
	}

	/** 初始化各个控件 */
	private void init() {
		// A fresh list per view creation; setAdapter later either appends to it or replaces it.
		mList_shopin=new ArrayList<Bean_Jiao>();
		findView();
		setListen();
		initIndicator();

		reqData();
	}

	private void findView() {

		mListView = (PullToRefreshGridView) rootView
				.findViewById(R.id.list_shopin);

		mTxt_lin1 = (TextView) rootView.findViewById(R.id.selector_lin1);
		mTxt_lin2 = (TextView) rootView.findViewById(R.id.selector_lin2);
		mTvt_city = (TextView) rootView.findViewById(R.id.tvt_city);
	}

	private void setListen() {

	}

	/**
	 * Switches to the refresh mode and requests page 1; canLoadMore currently always returns true.
	 */
	public void refreshData() {
		mAction = ACTION_REFRESH;
		if (canLoadMore()) {
			reqData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private boolean canLoadMore() {
		return true;
	}

	private void initIndicator() {
		// The first proxy labels the pull-down header, and the second (false, true) labels the
		// pull-up footer.
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true,
				false);

		startLabels.setPullLabel("你可劲拉，拉...");
		startLabels.setRefreshingLabel("好嘞，正在刷新...");
		startLabels.setReleaseLabel("你敢放，我就敢刷新...");
		ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);

		endLabels.setPullLabel("你可劲拉，拉...");
		endLabels.setRefreshingLabel("好嘞，正在加载更多...");
		endLabels.setReleaseLabel("你敢放，我就敢加载...");

		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-down stamps the header with the current date and time in
						// abbreviated form before reloading.
						String label = DateUtils.formatDateTime(mActivity,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// The refresh mode makes reqData skip PageUtils and request page 1, and
						// makes setAdapter replace the list.
						mAction = ACTION_REFRESH;
						if (canLoadMore()) {
							reqData();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-up appends: reqData computes the next page from the rows the
						// adapter already holds.
						mAction = ACTION_LOAD;
						reqData();
					}
				});
	}

	private void reqData() {
		// Stays 0 unless appending with an adapter present, so after the increment a refresh or
		// the first load always asks for page 1.
		int pageIndex = 0;
		if (mAction == ACTION_LOAD && mAadapter != null) {
			// For example, if getPage returns 2, pageIndex becomes 3 and value0 is "3".
			pageIndex = PageUtils.getPage(mAadapter, ROWS_PER_PAGE);
		}
		pageIndex++;
		page = pageIndex;
		RequestBean req = new RequestBean();
		
		req.value0=""+page;
		req.value1=""+ROWS_PER_PAGE;
		req.requestXuan();

		requestData(req);

	}

	/*** 发送请求 */
	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		if (mAction == ACTION_REFRESH) {
			requestObj.setProgressShow(true);
		}
		// The mode is captured at send time and restored in the callback, so a pull started
		// meanwhile does not decide between append and replace.
		final int action = mAction;
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				mAction = action;
				ResponseJiao res = (ResponseJiao) ResponseJiao.parse(result);
				if (res.isOk()) {
					// The rows come from a static list on ResponseJiao that parse fills, not from
					// the returned object.
					if (ResponseJiao.list_shopin.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						setAdapter(ResponseJiao.list_shopin);
					} else if (mAction != 1) {
						mListView.setVisibility(View.GONE);
					}
				} else {
					 UIHelper.showToast(mActivity, res.msg);
				}
				// The pull indicator is stopped on success and failure alike.
				mListView.onRefreshComplete();
				// Resetting to 1 (ACTION_LOAD) means a later call that does not set the mode first
				// will append.
				mAction = 1;
			}
		});
	}

	private void setAdapter(List<Bean_Jiao> list) {
		// Append mode adds to the list the adapter already holds; any other mode replaces the
		// reference.
		if (mAction == ACTION_LOAD) {
			mList_shopin.addAll(list);
		} else {
			mList_shopin =list;
		}
		if (mAadapter == null) {
			mAadapter = new SJiaoItemAdapter2(mActivity, mList_shopin);
			mListView.setAdapter(mAadapter);
		}
		// In refresh mode mList_shopin is a new list, so a new adapter is built over it; otherwise
		// the old adapter would still show the old rows.
		if (2 == mAction) {
			mAadapter = new SJiaoItemAdapter2(mActivity, mList_shopin);
			mListView.setAdapter(mAadapter);
		}
		System.out.println("--------mList_shopin.size()-----------"+mList_shopin.size());
		// Needed in append mode, where the same adapter must see the rows added to its shared
		// list.
		mAadapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// No request code is handled, so even RESULT_OK results are ignored.
			switch (requestCode) {
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts only when actived, and onPause ends only a page started here.
		if (mIsActived) {
			MobclickAgent.onPageStart("MainScreen"); // 统计页面
			mPageStarted = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// mPageStarted keeps onPageEnd paired with the onPageStart from onResume, even if
		// setActived changed in between.
		if (mPageStarted) {
			MobclickAgent.onPageEnd("MainScreen");
			mPageStarted = false;
		}
	}
}
