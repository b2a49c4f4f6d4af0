/*
 * Shows a pull-to-refresh grid of Bean_Shopin items, posting each page request directly with
 * FinalHttpUtil. Pull-down and onResume reload page 1, and pull-up asks for the page after those
 * already held. reqData computes the page, requestDataMineDai checks the network, shows a progress
 * dialog and posts, and setAdapter merges the reply. The app-wide mList_dai gets a new list when
 * the view is created and is set to null when it is destroyed. mAction, set before each request,
 * is read in the reply handlers and reset to load once they finish.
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
import com.evdalin.ecuntao.adapter.DKangItemAdapter2;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseShopin;
import com.evdalin.ecuntao.helper.MyProgressDialog;
import com.evdalin.ecuntao.net.FinalHttpUtil;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ZHadShopinFragment extends Fragment {

	public static final String TAG = "ZWeiShopinFragment";
	private static final int ACTION_LOAD = 1; // 加载更多
	private static final int ACTION_REFRESH = 2; // 刷新数据
	private static final int ACTION_SEARCH = ACTION_REFRESH; // 搜索

	private static final int ROWS_PER_PAGE = 12; // 每页加载条数
	private PullToRefreshGridView mListView;
	private DKangItemAdapter2 mAadapter;
	private Activity mActivity;
	/**
	 * Read in the reply handlers, so a new pull before the reply arrives changes how that reply is
	 * merged.
	 */
	private int mAction = ACTION_LOAD;
	public List<Bean_Shopin> mList_shopin;

	private String mSubType = "";
	private String mPrice1 = "";
	private String mPrice2 = "";
	private View rootView;
	private int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shopin_had, null);

		mActivity = getActivity();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		MyApp.instance.mList_dai = new ArrayList<>();
		init();
	}

	private void init() {
		mList_shopin = new ArrayList<Bean_Shopin>();
		findView();
		initIndicator();
	}

	public void refreshData() {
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
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("你可劲拉，拉...");
		startLabels.setRefreshingLabel("好嘞，正在刷新...");
		startLabels.setReleaseLabel("你敢放，我就敢刷新...");

		ILoadingLayout endLabels = mListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("你可劲拉，拉...");
		endLabels.setRefreshingLabel("好嘞，正在加载更多...");
		endLabels.setReleaseLabel("你敢放，我就敢加载...");

		mListView
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity()
								.getApplicationContext(), System
								.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						mAction = ACTION_REFRESH;
						if (canLoadMore()) {
							reqData();
						}
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						mAction = ACTION_LOAD;
						reqData();
					}
				});
	}

	private void reqData() {
		MyApp.instance.mPreference.getString(
				"city_handle", "");
		// 刷新时从第一页开始，加载更多时取下一页
		int pageIndex = 0;
		// Refresh, or a load before any adapter exists, asks for page 1; otherwise it asks for the
		// page after the one PageUtils computes from the adapter and 12 rows per page.
		if (mAction == ACTION_LOAD && mAadapter != null) {
			pageIndex = PageUtils.getPage(mAadapter, ROWS_PER_PAGE);
		}
		this.page = pageIndex + 1;

		RequestBean req = new RequestBean();
		req.value2 = "" + page;
		req.value3 = "" + 18;
		req.value4 = mPrice1;
		req.value5 = mPrice2;
		req.value0 = "" + page;
		req.value1 = "" + 12;

		requestDataMineDai(req);

	}

	public void requestDataMineDai(RequestBean req) {

		
		// Without a connection no request is made: a toast is shown and the pull animation is
		// stopped so the grid does not stay in its refreshing state.
		if (!MyApp.instance.isNetworkConnected()) {
			UIHelper.showToast(mActivity,
					"当前网络不可用");
			mListView.onRefreshComplete();

		} else {

			// 进度条
			Activity activity = getActivity();
			final MyProgressDialog mMyProgressDialog = new MyProgressDialog(
					activity);
			if (mMyProgressDialog != null) {
				mMyProgressDialog.show();
			}

			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("app", "android");
			ajaxParams.put("versionCode", MyApp.getVersionCode() + "");
			// sid is read from MyApp.instance.mUser.userPassword, so mUser must be set before any
			// request.
			ajaxParams.put("sid", MyApp.instance.mUser.userPassword);

			// Of the bean's fields only the page number and page size are sent, as pagenum and
			// pagesize, with type fixed to hl.
			ajaxParams.put("pagenum", req.value0);
			ajaxParams.put("pagesize", req.value1);
			ajaxParams.put("type", "hl");

			FinalHttpUtil.post(
					"http://shop-api.example/ejia/list/myapents", ajaxParams,
					new AjaxCallBack<Object>() {

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							if (mMyProgressDialog != null) {
								mMyProgressDialog.dismiss();
							}
							// A body that is not a JSON object makes the JSONObject constructor
							// throw JSONException, and any other exception while parsing or
							// binding is caught as well; every path ends the pull animation and
							// resets mAction to load.
							try {

								// 校验返回内容是否为合法 JSON
								new JSONObject(t.toString());
								Log.e("请求收费项的结果onSuccess-----:",
										t.toString());

							
								ResponseShopin res = (ResponseShopin) ResponseShopin
										.parse(t.toString());
								if (res.isOk()) {

									if (ResponseShopin.list_shopin.size() > 0) {
										mListView.setVisibility(View.VISIBLE);
										setAdapter(ResponseShopin.list_shopin);
									} else {
										// An empty page hides the grid only on refresh; an empty
										// load-more keeps the items already shown.
										if (mAction != ACTION_LOAD) {
											mListView.setVisibility(View.GONE);
										}

									}

								} else {
									UIHelper.showToast(mActivity, res.msg);
								}

								mListView.onRefreshComplete();
								mAction = ACTION_LOAD;

							} catch (JSONException e) {
								UIHelper.showToast(mActivity, "数据加载失败，请重试");
								mListView.onRefreshComplete();
								mAction = ACTION_LOAD;
							} catch (Exception e) {
								UIHelper.showToast(mActivity, "数据加载失败，请重试");
								mListView.onRefreshComplete();
								mAction = ACTION_LOAD;
							}

						}

						// Transport failure: closes the dialog, shows the library's error message
						// and resets the same state as the success path.
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							if (mMyProgressDialog != null) {
								mMyProgressDialog.dismiss();
							}
							UIHelper.showToast(mActivity, strMsg);
							mListView.onRefreshComplete();
							mAction = ACTION_LOAD;
						}

					});

		}

	}

	/**
	 * Load appends to the current list; refresh points mList_shopin at the list passed in, the
	 * parsed response's list_shopin. The first result creates the adapter, and each refresh
	 * replaces it with a new one over that list, so later load-more calls append to that same
	 * list.
	 */
	private void setAdapter(List<Bean_Shopin> list) {
		if (mAction == ACTION_LOAD) {
			mList_shopin.addAll(list);
		} else {
			mList_shopin = list;
		}

		if (mAadapter == null) {
			mAadapter = new DKangItemAdapter2(mActivity, mList_shopin);
			mListView.setAdapter(mAadapter);
		}
		if (mAction == ACTION_REFRESH) {
			mAadapter = new DKangItemAdapter2(mActivity, mList_shopin);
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
		// Drops the app-wide list built in onViewCreated; code reading mList_dai after this sees
		// null until the view is created again.
		MyApp.instance.mList_dai = null;
	}

}
