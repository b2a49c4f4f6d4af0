/*
 * Shows a pull-to-refresh grid of Bean_Jiao entries fetched with requestGou. Unlike init in the
 * two neighbouring fragments, this init sends no request. onResume calls refreshData instead, so
 * every resume reloads page 1 and replaces the shown rows. Pull down and pull up set mAction
 * before reqData. The response callback passes ResponseJiao.list_shopin to setAdapter and then
 * resets mAction to ACTION_LOAD.
 */
package com.evdalin.ecuntao.fragment2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter3.ZHeZuoItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean2.ResponseJiao;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class ZHadGouFragment extends Fragment {
	public static final String TAG = "ZWeiJiaoFragment";
	private View rootView;
	private boolean mHasMore = true;

	private static final int ACTION_SEARCH = 2, ACTION_REFRESH = 2,
			ACTION_LOAD = 1;

	private static final int ROWS_PER_PAGE = 12;

	private PullToRefreshGridView mListView;
	private int mAction = ACTION_LOAD;
	private int page = 0;
	private String mType = "";
	private String mSubType = "";
	private String mOderType = "";

	private Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated here, but the fragment is set up in onViewCreated, after this
		// returns.
		rootView = inflater.inflate(R.layout.fragment_shopin_had, null);
		mActivity = getActivity();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Resets the shared MyApp.instance.mList_dai to a new empty list each time this view is
		// created.
		MyApp.instance.mList_dai = new ArrayList<>();
		init();
	}

	public List<Bean_Jiao> mList_shopin;

	private void init() {
		mList_shopin = new ArrayList<Bean_Jiao>();
		findView();
		initIndicator();
	}
	/**
	 * Unlike a pull down, this skips the canLoadMore check and always sends a page-1 request whose
	 * response replaces the list.
	 */
	public void refreshData(){
		mAction = ACTION_REFRESH;
			reqData();
	}

	private void findView() {
		mListView = (PullToRefreshGridView) rootView
				.findViewById(R.id.list_first);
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

				// The label is formatted with the application context taken from getActivity.
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				mAction = ACTION_REFRESH;
				if (canLoadMore()) {
					reqData();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				mAction = ACTION_LOAD;
				reqData();
			}
		});

	}

	private void reqData() {
		// A refresh, or a load before any adapter exists, requests page 1. A load-more requests
		// PageUtils.getPage plus one, so a result of 3 asks for page 4.
		int page = 0;
		String city = MyApp.instance.mPreference.getString("city_handle", "");
		if (mAction == ACTION_LOAD && mAadapter != null) {
			page = PageUtils.getPage(mAadapter, ROWS_PER_PAGE);
		}
		page++;
		this.page = page;
		RequestBean req = new RequestBean();
		req.value0 = page + "";
		req.value1 = "12";
		req.requestGou();
		requestData(req);
	}

	private void requestData(RequestBean request) {

		Request req = new Request(mActivity);
		req.setHttpMethod("post");
		req.setProgressShow(true);
		if (mAction == ACTION_REFRESH) {
			req.setProgressShow(true);
		}
		req.load(request, new ICallback() {

			@Override
			public void callback(String str) {
				ResponseJiao res = (ResponseJiao) ResponseJiao.parse(str);
				if (res.isOk()) {
					// Logs the raw response text only when parsing reports success.
					Log.e("---获取机构的result--", str.toString());
					if (ResponseJiao.list_shopin.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						setAdapter(ResponseJiao.list_shopin);
					} else {
						// An empty refresh hides the grid, while an empty load-more leaves the
						// current rows visible.
						if (mAction != ACTION_LOAD) {
							mListView.setVisibility(View.GONE);
						}
					}
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
				// Stops the pull indicator whatever the outcome, and makes ACTION_LOAD the default
				// for the next request.
				mListView.onRefreshComplete();
				mAction = ACTION_LOAD;
			}
		});
	}

	private ZHeZuoItemAdapter mAadapter;

	private void setAdapter(List<Bean_Jiao> list2) {
		// Load-more appends. A refresh makes mList_shopin the response's own list object.
		if (mAction == ACTION_LOAD) {
			mList_shopin.addAll(list2);
		} else {
			mList_shopin = list2;
		}
		// A new adapter is built on the first response and on every refresh, so the grid binds to
		// the replaced list. Load-more keeps the adapter and relies on the notify call below.
		if (mAadapter == null || mAction == ACTION_REFRESH) {
			mAadapter = new ZHeZuoItemAdapter(mActivity,
					mList_shopin);
			mListView.setAdapter(mAadapter);
		}
		mAadapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because init sends nothing, this is where the first data request of each resume comes
		// from.
		refreshData();
	}

	public void onDestroyView() {
		super.onDestroyView();
	};
}
