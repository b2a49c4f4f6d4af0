/*
 * Shows a pull-to-refresh grid of Bean_Team entries, loaded page by page with requestTeamList.
 * onCreateView inflates the layout and runs init, which finds the views, sets the pull labels and
 * listener, and sends the first request. A pull down or refreshData sets mAction to
 * ACTION_REFRESH, and a pull up sets ACTION_LOAD. reqData converts mAction into a page number,
 * requestData posts the request, and its callback passes ResponseTeamList.list_team to setAdapter.
 * mAction is shared state across these calls and is reset to ACTION_LOAD once each response has
 * been handled.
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
import com.evdalin.ecuntao.adapter.STeamItemAdapter2;
import com.evdalin.ecuntao.bean.Bean_Team;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseTeamList;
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

public class SShopinTeamFragment extends Fragment implements View.OnClickListener {
	public static final String TAG = "FirstActivity";

	private PopupWindow mPopupWindow_type, mPopupWindow_price,
			mPopupWindow_meth;
	private View rootView;
	private TextView mTvt_city;
	private Activity mActivity;
	private int[] location = new int[2];
	private boolean mHasMore = true;

	private static final int ACTION_SEARCH = 2, ACTION_REFRESH = 2,
			ACTION_LOAD = 1;

	private static final int ROWS_PER_PAGE = 12;

	private PullToRefreshGridView mListView;
	/**
	 * Set just before reqData and read again when the response arrives. It picks the page number
	 * and decides whether rows are appended or replace the list.
	 */
	private int mAction = ACTION_LOAD;

	private int page = 0;

	/**
	 * Only onResume reads this flag, so calling it while the fragment is resumed does not start
	 * analytics until the next resume.
	 */
	public void setActived(boolean isActived) {
		mIsActived = isActived;
	}

	public boolean getActived() {
		return mIsActived;
	}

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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent. init runs right away, so the first team-list
		// request begins during view creation.
		rootView = inflater.inflate(R.layout.fragment_gshopin_dai, null);
		init();
		return rootView;
	}

	private List<Bean_Team> mList_shopin;
	private TextView mTxt_lin1, mTxt_lin2, mTxt_lin3;

	private void init() {
		// Must exist before the first response, because the initial action is ACTION_LOAD and
		// setAdapter then appends to it.
		mList_shopin = new ArrayList<Bean_Team>();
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
	 * Forces page 1 and replaces the list when the response comes back. canLoadMore returns true,
	 * so the request is always sent.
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
		default:
			break;
		}
	}

	private boolean canLoadMore() {
		return true;
	}

	private void initIndicator() {
		ILoadingLayout startLabels = mListView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("你可劲拉，拉...");
		startLabels.setRefreshingLabel("好嘞，正在刷新...");
		startLabels.setReleaseLabel("你敢放，我就敢刷新...");

		ILoadingLayout endLabels = mListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("你可劲拉，拉...");
		endLabels.setRefreshingLabel("好嘞，正在加载更多...");
		endLabels.setReleaseLabel("你敢放，我就敢加载...");

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {

				// The header's last-updated label shows the current date and time, with
				// abbreviated fields.
				String label = DateUtils.formatDateTime(mActivity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				mAction = ACTION_REFRESH;
				if (canLoadMore()) {
					reqData();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Load-more keeps the current rows. reqData works out the next page from the
				// adapter.
				mAction = ACTION_LOAD;
				reqData();
			}
		});

	}

	private void reqData() {
		// With ACTION_REFRESH, or before any adapter exists, page stays 0 and becomes 1. For a
		// load-more where PageUtils.getPage returns 1, the request is for page 2.
		int page = 0;
		if (mAction == ACTION_LOAD && mAadapter != null) {
			page = PageUtils.getPage(mAadapter, ROWS_PER_PAGE);
		}
		page++;
		this.page = page;
		RequestBean req = new RequestBean();
		req.value0 = page + "";
		// Rows per page as text. It equals ROWS_PER_PAGE, which is also passed to
		// PageUtils.getPage.
		req.value1 = "12";
		req.requestTeamList();
		requestData(req);
	}

	private void requestData(RequestBean request) {

		Request req = new Request(mActivity);
		req.setHttpMethod("post");
		// Every request shows progress, whether it is a refresh or a load-more.
		req.setProgressShow(true);
		if (mAction == ACTION_REFRESH) {
			req.setProgressShow(true);
		}
		req.load(request, new ICallback() {

			@Override
			public void callback(String str) {
				// The parsed rows come from the static ResponseTeamList.list_team, so only that
				// field, not res, carries them to setAdapter.
				ResponseTeamList res = (ResponseTeamList) ResponseTeamList
						.parse(str);
				if (res.isOk()) {
					if (ResponseTeamList.list_team.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						setAdapter(ResponseTeamList.list_team);
					} else {
						// Only a refresh with no rows hides the grid. An empty load-more keeps the
						// rows already on screen.
						if (mAction != ACTION_LOAD) {
							mListView.setVisibility(View.GONE);
						}
					}
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
				// Stops the pull indicator after both success and error toasts, so the grid can be
				// pulled again.
				mListView.onRefreshComplete();

				mAction = ACTION_LOAD;
			}
		});
	}

	private STeamItemAdapter2 mAadapter;
	private ListView mListView_sub;
	private ListView mListView_subStation;
	private TextView gray_color;

	private void setAdapter(List<Bean_Team> list2) {

		// On load-more the rows are appended. On refresh mList_shopin is pointed at the response's
		// list object itself.
		if (mAction == ACTION_LOAD) {
			mList_shopin.addAll(list2);
		} else {
			mList_shopin = list2;
		}
		// Creates the adapter on the first rows received. A refresh then replaces it, so the grid
		// is bound to the newly assigned list.
		if (mAadapter == null) {
			mAadapter = new STeamItemAdapter2(mActivity, mList_shopin);
			mListView.setAdapter(mAadapter);
		}
		if (mAction == ACTION_REFRESH) {
			mAadapter = new STeamItemAdapter2(mActivity, mList_shopin);
			mListView.setAdapter(mAadapter);
		}
		System.out.println("--------mList_shopin.size()-----------"
				+ mList_shopin.size());
		// Needed after load-more, where the existing adapter is reused and is told here to redraw.
		mAadapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果返回为ok
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			default:
				break;
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart fires only while active, and onPause calls onPageEnd only for a page started here.
		if (mIsActived) {
			MobclickAgent.onPageStart("MainScreen");
			mPageStarted = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mPageStarted) {
			MobclickAgent.onPageEnd("MainScreen");
			mPageStarted = false;
		}
	}
}
