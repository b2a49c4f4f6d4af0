/*
 * Shows a pull-to-refresh grid of Bean_Jiao items, fetched page by page through the app's Request
 * class. Pulling down or resuming sets mAction to refresh and reloads page 1. Pulling up sets it
 * to load and asks for the page after those the adapter holds. reqData builds the RequestBean,
 * requestData posts it and parses the reply, and setAdapter appends to or replaces mList_shopin,
 * with mAction deciding each step until the callback resets it to load.
 */
package com.evdalin.ecuntao.fragment2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.SJiaoItemAdapter2;
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean2.ResponseJiao;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class ZHadJiaoFragment extends Fragment {

	public static final String TAG = "ZWeiJiaoFragment";
	private static final int ACTION_LOAD = 1; // 加载更多
	private static final int ACTION_REFRESH = 2; // 刷新数据
	private static final int ACTION_SEARCH = ACTION_REFRESH; // 搜索

	/**
	 * Used to ask PageUtils for the current page; reqData sends the literal 12 as page size, so
	 * the two must change together.
	 */
	private static final int ROWS_PER_PAGE = 12; // 每页加载条数
	private PullToRefreshGridView mListView;
	private SJiaoItemAdapter2 mAadapter;
	private Activity mActivity;
	private boolean mHasMore = true;
	/**
	 * Set just before reqData and read again in the reply callback and setAdapter, so a second
	 * pull before the reply arrives changes how that reply is merged.
	 */
	private int mAction = ACTION_LOAD;

	public List<Bean_Jiao> mList_shopin;

	private String mType = "";
	private String mSubType = "";
	private String mOderType = "";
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
		// Gives the app-wide mList_dai a fresh empty list each time the view is built, before the
		// grid is wired up.
		MyApp.instance.mList_dai = new ArrayList<>();
		init();
	}
	
	private void init() {
		mList_shopin = new ArrayList<Bean_Jiao>();
		findView();
		initIndicator();
	}
	
	public void refreshData(){
		mAction = ACTION_REFRESH;
		reqData();
	}
	private void findView() {
		mListView = (PullToRefreshGridView) rootView.findViewById(R.id.list_first);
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
		MyApp.instance.mPreference.getString("city_handle", "");

		// 刷新时从第一页开始，加载更多时取下一页
		int pageIndex = 0;
		// Refresh always starts at page 1, as does a load before any adapter exists; otherwise
		// PageUtils reports the page the loaded items reach and the next one is requested.
		if (mAction == ACTION_LOAD && mAadapter != null) {
			pageIndex = PageUtils.getPage(mAadapter, ROWS_PER_PAGE);
		}
		this.page = pageIndex + 1;
		
		RequestBean req = new RequestBean();
		req.value0 = ""+page;
		req.value1 = "" +12;
		
		req.requestXuan();
		this.requestData(req) ;
		
	}

	
	private void requestData(RequestBean req) {
				
		Request request = new Request(mActivity);
		request.setHttpMethod("post");

		request.setProgressShow(true);
		// ACTION_SEARCH has ACTION_REFRESH's value, so this branch runs on every refresh.
		if (mAction == ACTION_SEARCH) {
			request.setProgressShow(true);
		}

		request.load(req, new ICallback() {
			@Override
			public void callback(String json) {
				 				
				ResponseJiao res = (ResponseJiao) ResponseJiao.parse(json);
				if (res.isOk()) {
					// An empty page hides the grid only on refresh, so a load-more that finds
					// nothing leaves the items already shown.
					if(ResponseJiao.list_shopin.size()>0){
						mListView.setVisibility(View.VISIBLE);
						setAdapter(ResponseJiao.list_shopin);
					}else{
						if(mAction != ACTION_LOAD){
							mListView.setVisibility(View.GONE);
						}
						
					}

				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
				
				// Runs on success and on a server-side error alike, ending the pull animation and
				// making load the default for the next request.
				mListView.onRefreshComplete();
				mAction = ACTION_LOAD;
			}
		});		

	}	
	
	/**
	 * On load the rows are appended to the current list; otherwise mList_shopin is pointed at the
	 * list passed in, here the parsed response's list_shopin. A refresh, or the first result,
	 * builds a new adapter over that list and attaches it to the grid.
	 */
	private void setAdapter(List<Bean_Jiao> list) {
		if (mAction == ACTION_LOAD) {
			mList_shopin.addAll(list);
		} else {
			mList_shopin = list;
		}

		if (mAadapter == null || mAction == ACTION_REFRESH) {
			mAadapter = new SJiaoItemAdapter2(mActivity, mList_shopin) {

				@Override
				protected void setItem(Bean_Jiao itemInfo) {
					super.setItem(itemInfo);
				}
			};
			mListView.setAdapter(mAadapter);

		}

		mAadapter.notifyDataSetChanged();

	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 every time the fragment comes to the foreground, including the first
		// show.
		refreshData();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	

}
