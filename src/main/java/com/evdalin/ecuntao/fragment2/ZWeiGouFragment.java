/*
 * Shows a grid of Bean_Jiao items fetched page by page from the server, filtered by a sub-type
 * picked from a radio group or a horizontal selector list. Each trigger (resume, filter change,
 * pull down, pull up) sets mAction and calls reqData. reqData builds a RequestBean with the
 * sub-type, sort order, 1-based page number and a page size of 18, and requestData posts it. The
 * callback applies the result in the mode captured at send time: a load appends to mList_shopin,
 * and the other mode replaces it and rebuilds the adapter. mAction returns to ACTION_LOAD after
 * every response.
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
import android.widget.RadioGroup;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter3.HorizontalListViewHuobanAdapter;
import com.evdalin.ecuntao.adapter3.ZHeZuoItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean2.ResponseJiao;
import com.evdalin.ecuntao.helper.HorizontalListView;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class ZWeiGouFragment extends Fragment {

	public static final String TAG = "ZWeiJiaoFragment";

	private View rootView;
	public List<Bean_Jiao> mList_shopin;
	private PullToRefreshGridView mListView;
	private ZHeZuoItemAdapter mAadapter;
	private boolean mHasMore = true;
	private int mAction = ACTION_LOAD;
	private static final int ACTION_LOAD = 1;
	/**
	 * ACTION_REFRESH and ACTION_SEARCH both hold 2, so any check against one also matches the
	 * other; only ACTION_LOAD (1) selects appending.
	 */
	private static final int ACTION_REFRESH = 2;
	private static final int ACTION_SEARCH = 2;
	/**
	 * Page size sent as value3 and also passed to PageUtils.getPage when computing the next page.
	 */
	private static final int ROWS_PER_PAGE = 18;
	private int page = 0;
	private RadioGroup rg_checks;

	private HorizontalListView SelectorListView; // 横向选择
	private Activity mActivity;

	private String mType = "";// 求购类型
	private String mSubType = "";// 具体求购类型
	private String mOderType = "";// 排序方式

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_dai_jiao_wei, null);
		mActivity = this.getActivity();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// Replaces the app-wide mList_dai with an empty list each time this view is created.
		MyApp.instance.mList_dai = new ArrayList<String>();
		init();
	}

	private void init() {
		mList_shopin = new ArrayList<Bean_Jiao>();
		findView();
		initIndicator();
		setCheck();
	}

	private void setCheck() {
		rg_checks.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Maps each listed radio button to its sub-type string; an id not listed leaves
				// mSubType unchanged, but a request is still sent below.
				switch (checkedId) {

				case R.id.rb_history:// 历史
					mSubType = "his";
					break;
				case R.id.rb_yaotui:// 颈肩腰腿痛
					mSubType = "颈肩腰腿痛";
					break;
				case R.id.rb_zhongfeng:// 中风偏瘫
					mSubType = "中风偏瘫";
					break;
				case R.id.rb_naotan:// 小儿脑瘫
					mSubType = "小儿脑瘫";
					break;
				case R.id.rb_yundong:// 运动损伤
					mSubType = "运动损伤";
					break;
				case R.id.rb_erbao:// 小儿保健
					mSubType = "小儿保健";
					break;
				}

				// A filter change restarts from page 1 and makes setAdapter build a fresh adapter.
				mAction = ACTION_SEARCH;
				reqData();
			}
		});

	}

	/**
	 * Called from onResume, so coming back to the fragment reloads page 1 with the current
	 * filters.
	 */
	public void refreshData() {
		mAction = ACTION_SEARCH;
		reqData();
	}

	private void findView() {
		mListView = (PullToRefreshGridView) rootView.findViewById(R.id.list_first);
		rg_checks = (RadioGroup) rootView.findViewById(R.id.rg_checks);
		SelectorListView = (HorizontalListView) rootView.findViewById(R.id.selector_list);

		// Selector entries come from MyApp's shared selector via getHUOBAN; a click uses the
		// chosen value directly as the sub-type and starts a new search.
		HorizontalListViewHuobanAdapter adapter = new HorizontalListViewHuobanAdapter(getActivity(), MyApp.instance.MySelector.getHUOBAN(),
				new HorizontalListViewHuobanAdapter.SelectorClick() {

					@Override
					public void onClick(String value) {

						mSubType = value;
						mAction = ACTION_SEARCH;
						reqData();

					}
				});
		SelectorListView.setAdapter(adapter);
	}

	private boolean canLoadMore() {
		return true;
	}

	private void initIndicator() {
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("你可劲拉，拉...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("好嘞，正在刷新...");// 刷新时
		startLabels.setReleaseLabel("你敢放，我就敢刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("你可劲拉，拉...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("好嘞，正在加载更多...");// 加载时
		endLabels.setReleaseLabel("你敢放，我就敢加载...");// 上拉达到一定距离时，显示的提示

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Stamps the pull-down header with the current date and time as its last-updated
				// label.
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Holds the same value as ACTION_SEARCH, so a pull-down refresh also resets to
				// page 1 and rebuilds the adapter.
				mAction = ACTION_REFRESH;

				if (canLoadMore()) {
					reqData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				mAction = ACTION_LOAD;
				reqData();
			}

		});
	}

	private void reqData() {

		String shi = MyApp.instance.mPreference.getString("city_handle", "");
		int offset;
		// Only a pull-up load with an existing adapter asks PageUtils for the page index; a
		// search, a refresh or a load before any adapter uses 0. The index is then incremented, so
		// a refresh sends page 1, and a getPage result of 2 sends page 3.
		if (mAction == ACTION_LOAD && mAadapter != null) {
			offset = PageUtils.getPage(mAadapter, ROWS_PER_PAGE);
		} else {
			offset = 0;
		}
		offset++;
		page = offset;

		RequestBean req = new RequestBean();

		req.value0 = mSubType;
		req.value1 = mOderType;
		req.value2 = page + "";
		req.value3 = ROWS_PER_PAGE + "";

		// Called after every field is filled and before requestData posts the bean.
		req.requestDaiGouList();

		requestData(req);
	}

	private void requestData(RequestBean request) {

		Request requ = new Request(mActivity);
		requ.setHttpMethod("post");
		requ.setProgressShow(true);

		if (mAction == ACTION_SEARCH) {
			requ.setProgressShow(true);
		}

		// The mode is kept when the request is sent, so the result is applied in the mode it
		// was requested with.
		final int action = mAction;
		requ.load(request, new ICallback() {

			@Override
			public void callback(String result) {

				// setAdapter and the empty-result check both read mAction, so it must hold the
				// captured mode before they run.
				mAction = action;
				ResponseJiao res = (ResponseJiao) ResponseJiao.parse(result);

				if (res.isOk()) {

					Log.e("---获取机构的result--", result.toString());

					// Items are read from ResponseJiao's static list_shopin. An empty page hides
					// the grid for a search or refresh, but when loading more the items already
					// shown stay visible.
					if (ResponseJiao.list_shopin.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						setAdapter(ResponseJiao.list_shopin);
					} else {
						if (mAction != ACTION_LOAD) {
							mListView.setVisibility(View.GONE);
						}
					}

				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
				// Runs on success and on failure alike, so the pull header or footer always stops
				// its spinner; the mode then falls back to ACTION_LOAD for the next pull-up.
				mListView.onRefreshComplete();
				mAction = ACTION_LOAD;

			}
		});
	}

	private void setAdapter(List<Bean_Jiao> list) {

		// Appending keeps the same list object the existing adapter was built on, so it sees the
		// new rows; otherwise mList_shopin becomes the response's list object itself.
		if (mAction == ACTION_LOAD) {
			mList_shopin.addAll(list);
		} else {
			mList_shopin = list;
		}

		// A new adapter is built only for the first result or a search or refresh; a load only
		// notifies the existing one.
		if (mAadapter == null || mAction == ACTION_SEARCH) {
			mAadapter = new ZHeZuoItemAdapter(mActivity, mList_shopin);
			mListView.setAdapter(mAadapter);
		}
		mAadapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
