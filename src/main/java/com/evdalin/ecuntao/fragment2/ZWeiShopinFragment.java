/*
 * Shows a paged grid of shop items in a pull-to-refresh GridView, filtered by a subtype picked
 * from a radio group or a horizontal selector strip. Every trigger (resume, pull down, pull up,
 * filter change) sets mAction and calls reqData, which works out the page number and hands a
 * RequestBean to requestDaiList for a form POST. The success callback parses the reply and passes
 * the rows to setAdapter, which appends for ACTION_LOAD and replaces otherwise, then resets
 * mAction to ACTION_LOAD. mAction is the shared state that ties a request to how its reply is
 * merged, so it must be set before each reqData call.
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
import com.evdalin.ecuntao.adapter.DKangItemAdapter2;
import com.evdalin.ecuntao.adapter3.HorizontalListViewShopinAdapter;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseShopin;
import com.evdalin.ecuntao.helper.HorizontalListView;
import com.evdalin.ecuntao.helper.MyProgressDialog;
import com.evdalin.ecuntao.net.FinalHttpUtil;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ZWeiShopinFragment extends Fragment {

	public static final String TAG = "ZWeiShopinFragment";
	public List<Bean_Shopin> mList_shopin;

	private View rootView;

	private PullToRefreshGridView mListView;
	private DKangItemAdapter2 mAadapter;

	private static final int ACTION_LOAD = 1;
	private static final int ACTION_REFRESH = 2;
	/**
	 * ACTION_SEARCH has the same value 2 as ACTION_REFRESH, so a filter change is merged exactly
	 * like a refresh: the list is replaced and the adapter rebuilt.
	 */
	private static final int ACTION_SEARCH = 2;
	private int mAction = ACTION_LOAD;

	/**
	 * Page size, sent as pagesize and passed to PageUtils.getPage to work out the next page for a
	 * load.
	 */
	private static final int ROWS_PER_PAGE = 18;

	private Activity mActivity;

	/**
	 * Page number of the most recent request; reqData always sets it to at least 1.
	 */
	private int page = 0;
	/**
	 * Sent as subType; empty until the radio group or the selector strip sets it.
	 */
	private String mSubType = "";
	private String mPrice1 = "";
	private String mPrice2 = "";

	private RadioGroup rg_checks;

	private HorizontalListView SelectorListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shopin_wzx, null);

		mActivity = getActivity();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// Gives MyApp a fresh shared list for the life of this view; onDestroyView sets it back to
		// null.
		MyApp.instance.mList_dai = new ArrayList<String>();
		init();
	}

	private void init() {
		mList_shopin = new ArrayList<Bean_Shopin>();
		// findView must run first, since setCheck and initIndicator use the views it looks up.
		findView();
		setHead();
		initIndicator();
		setCheck();
	}

	private void setCheck() {

		ViewGroup.LayoutParams lp = rg_checks.getLayoutParams();
		// Widens the radio group to 50 pixels more than MyApp.instance.mDv_width.
		lp.width = MyApp.instance.mDv_width + 50;
		rg_checks.setLayoutParams(lp);

		rg_checks.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// A checked id other than these two buttons leaves mSubType unchanged, but a
				// request is still sent.
				switch (checkedId) {
				case R.id.rb_history:
					mSubType = "his";
					break;
				case R.id.rb_kangfu:
					mSubType = "产品";
					break;

				default:
					break;
				}
				mAction = ACTION_SEARCH;
				reqData();
			}
		});
	}

	private void setHead() {
	}

	private void findView() {
		mListView = (PullToRefreshGridView) rootView
				.findViewById(R.id.list_first);
		rg_checks = (RadioGroup) rootView.findViewById(R.id.rg_checks);
		SelectorListView = (HorizontalListView) rootView
				.findViewById(R.id.selector_list);

		// Each item of MyApp.instance.MySelector.getYONGPIN() becomes a selector entry; a click
		// passes its value as the new subtype and requests page 1.
		HorizontalListViewShopinAdapter adapter = new HorizontalListViewShopinAdapter(
				this.getActivity(), MyApp.instance.MySelector.getYONGPIN(),
				new HorizontalListViewShopinAdapter.SelectorClick() {

					@Override
					public void onClick(String value) {
						mSubType = value;
						mAction = ACTION_SEARCH;
						reqData();
					}
				});
		SelectorListView.setAdapter(adapter);
	}

	public void refreshData() {
		// Requests page 1 with the current filters; the reply replaces the list.
		mAction = ACTION_REFRESH;
		reqData();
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

		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Stamps the pull-down header with the current date and time before
						// requesting.
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						mAction = ACTION_REFRESH;
						if (canLoadMore()) {
							reqData();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-up asks for the page after those already in the adapter and appends
						// the reply.
						mAction = ACTION_LOAD;
						reqData();
					}
				});
	}

	private void reqData() {

		MyApp.instance.mPreference.getString("city_handle", "");

		// Only a load with an existing adapter continues from PageUtils.getPage; a refresh, a
		// search or the first load starts from 0 and so asks for page 1 after the increment.
		int curPage = 0;
		if (mAction == ACTION_LOAD && mAadapter != null) {
			curPage = PageUtils.getPage(mAadapter, ROWS_PER_PAGE);
		}
		curPage++;

		page = curPage;

		// value1 to value5 carry subtype, page, page size and the two price bounds, in the order
		// requestDaiList maps them to form fields.
		RequestBean req = new RequestBean();
		req.value1 = mSubType;
		req.value2 = page + "";
		req.value3 = ROWS_PER_PAGE + "";
		req.value4 = mPrice1;
		req.value5 = mPrice2;

		requestDaiList(req);
	}

	public void requestDaiList(RequestBean req) {

		// Without a network the refresh indicator is still stopped, so the pull header does not
		// stay in its refreshing state.
		if (!MyApp.instance.isNetworkConnected()) {
			UIHelper.showToast(mActivity, "当前网络不可用");
			mListView.onRefreshComplete();
		} else {

			// A new dialog is shown for each request and dismissed in both the success and the
			// failure callback.
			final MyProgressDialog mMyProgressDialog;
			mMyProgressDialog = new MyProgressDialog(mActivity);
			if (mMyProgressDialog != null)
				mMyProgressDialog.show();

			String url = "http://www.shop.example/app/could/agentproducts";

			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("app", "android");
			ajaxParams.put("versionCode",
					MyApp.getVersionCode() + "".toString());
			ajaxParams.put("sid", MyApp.instance.mUser.userPassword);
			ajaxParams.put("type", "hl");
			ajaxParams.put("subType", req.value1);// 子类型
			ajaxParams.put("pagenum", req.value2);// 页码
			ajaxParams.put("pagesize", req.value3);// 每页条数
			ajaxParams.put("agentprice1", req.value4);// 价格1
			ajaxParams.put("agentprice2", req.value5);// 价格2

			FinalHttpUtil.post(url, ajaxParams, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					if (mMyProgressDialog != null)
						mMyProgressDialog.dismiss();

					try {
						// Builds a JSONObject only to check that the reply is a JSON object; any
						// other text throws JSONException and takes the error branch.
						new JSONObject(t.toString());
						Log.e("请求收费项的结果onSuccess-----:", t.toString());

						ResponseShopin res = (ResponseShopin) ResponseShopin
								.parse(t.toString());
						if (res.isOk()) {

							// Rows are read from the static ResponseShopin.list_shopin that parse
							// fills, not from res.
							if (ResponseShopin.list_shopin.size() > 0) {
								mListView.setVisibility(View.VISIBLE);
								setAdapter(ResponseShopin.list_shopin);
							} else {
								// An empty page while loading more keeps the grid as it is; an
								// empty refresh or search hides it.
								if (mAction != ACTION_LOAD) {
									mListView.setVisibility(View.GONE);
								}
							}

						} else {
							UIHelper.showToast(mActivity, res.msg);
						}
						mListView.onRefreshComplete();
						// Every handled reply falls back to ACTION_LOAD, so a later call that does
						// not set mAction appends.
						mAction = ACTION_LOAD;
					} catch (JSONException e) {
						Log.e(TAG, "parse failed", e);
						UIHelper.showToast(mActivity, "数据加载失败，请重试");
						mListView.onRefreshComplete();
						mAction = ACTION_LOAD;
					} catch (Exception e) {
						Log.e(TAG, "parse failed", e);
						UIHelper.showToast(mActivity, "数据加载失败，请重试");
						mListView.onRefreshComplete();
						mAction = ACTION_LOAD;
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					if (mMyProgressDialog != null)
						mMyProgressDialog.dismiss();
					UIHelper.showToast(mActivity, strMsg);
					mListView.onRefreshComplete();
				}
			});
		}
	}

	private void setAdapter(List<Bean_Shopin> list) {

		// Example: with 18 rows shown, a load appends the next 18 to make 36, while a refresh
		// drops them and takes the new list as is.
		if (mAction == ACTION_LOAD) {
			mList_shopin.addAll(list);
		} else {
			mList_shopin = list;
		}

		if (mAadapter == null) {
			mAadapter = new DKangItemAdapter2(mActivity, mList_shopin);
			mListView.setAdapter(mAadapter);
		}
		// A refresh points mList_shopin at a new list, so the grid gets a new adapter built around
		// that list rather than only a notify on the old one.
		if (mAction == ACTION_REFRESH) {
			mAadapter = new DKangItemAdapter2(mActivity, mList_shopin);
			mListView.setAdapter(mAadapter);
		}

		System.out.println("--------mList_shopin.size()-----------"
				+ mList_shopin.size());

		mAadapter.notifyDataSetChanged();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment reloads page 1.
		refreshData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MyApp.instance.mList_dai = null;
	}

}
