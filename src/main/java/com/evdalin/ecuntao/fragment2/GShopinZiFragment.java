/*
 * Lists products in a paged pull-to-refresh grid and takes a selected set down through a delete
 * request. reqData chooses the page and builds the request, requestData posts it, and its callback
 * passes the items to setAdapter, which appends to mList_shopin or replaces it according to
 * mAction. mAction is the mode flag shared by all these steps: gestures and a successful delete
 * set it before reqData, and each response sets it back to ACTION_LOAD. The selection is read from
 * MyApp.instance.mList_share, which onCreate sets to an empty list and onDestroy to null, and
 * getPids dereferences it.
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
import com.evdalin.ecuntao.adapter.SKangItemAdapter2;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean.ResponseShopin;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GShopinZiFragment extends Fragment implements View.OnClickListener{
	public static final String TAG = "FirstActivity";
	/**
	 * Mode values for mAction: 1 appends the next page, and 2 reloads from page 1 and replaces the
	 * list. ACTION_REFRESH and ACTION_SEARCH are both 2, so they, and the literal 2 used below,
	 * all mean the same mode.
	 */
	private static final int ACTION_LOAD = 1;
	private static final int ACTION_REFRESH = 2;
	private static final int ACTION_SEARCH = 2;
	/**
	 * The number of rows asked for per request; it is also the page size given to
	 * PageUtils.getPage.
	 */
	private static final int ROWS_PER_PAGE = 12 ;
	private SKangItemAdapter2 mAadapter;
	private PullToRefreshGridView mListView;
	private List<Bean_Shopin> mList_shopin;
	private View rootView ;
	private Activity mActivity ;
	/**
	 * The initial mode is ACTION_LOAD, but the first request still targets page 1, since mAadapter
	 * is still null.
	 */
	private int mAction=ACTION_LOAD;
	private int page = 0;
	private boolean mIsActived = false ;
	private boolean mPageStarted = false ;
	
	
	
	/**
	 * Only onResume reads this flag, so a change has no effect on page tracking until the fragment
	 * next resumes.
	 */
	public void setActived(boolean isActived){
		mIsActived = isActived;
	}
	
	public boolean getActived(){
		return mIsActived;
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity() ;
		// Gives every instance an empty selection list on the app object, discarding any ids
		// chosen earlier.
		MyApp.instance.mList_share = new ArrayList<String>() ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_gshopin_dai, null) ;
		init() ;
		return rootView;
	}
	
	private void init(){
		mList_shopin = new ArrayList<Bean_Shopin>();
		findView() ;
		initIndicator() ;
		reqData();
	}
	
	private void findView(){
		mListView = (PullToRefreshGridView) rootView.findViewById(R.id.list_shopin);
	}
	
	
	
	/**
	 * With no ids selected the joined string is empty; the method then shows a toast and sends
	 * nothing.
	 */
	public void deleteProduct(){
		String pids = getPids() ;
		if(!StringUtils.isEmpty(pids)){
			reqDeleteDai(pids);
		}else{
			UIHelper.showToast(mActivity, "请选择要下架的商品！") ;
		}
	}
	
	
	/**
	 * Concatenates the ids with a comma between neighbours. For example, ["12", "40"] becomes
	 * "12,40", a single id stays as it is, and an empty list yields "".
	 */
	private String getPids(){
		List<String> list = MyApp.instance.mList_share ;
		String pids = "" ;
		for( int i = 0 ; i < list.size() ; i++ ){
			if(i == 0){
				pids += list.get(i) ;
			}else{
				pids += "," + list.get(i) ;
			}
		}
		return pids ;
	}
	
	
	
	private void reqDeleteDai(String pids){
		RequestBean req = new RequestBean() ;
		req.value0 = pids ;
		// The request is prepared by requestDeleteDaiS with the comma-joined ids in value0.
		req.requestDeleteDaiS() ;
		requestObj(req);
	}
	
	private void requestObj(RequestBean request){
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post") ;
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				// On success, mode 2 makes reqData fetch page 1 and replace the list, so the
				// taken-down items vanish; the reload is started before the toast. On failure, the
				// server's msg is shown and the mode is not touched.
				ResponseObject res = ResponseObject.parse(result);
				if(res.isOk()){
					mAction = 2 ;
					reqData();
					UIHelper.showToast(mActivity, "下架成功！");
				}else{
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		
		default:
			break;
		}
	}
	private boolean canLoadMore() {
		return true ;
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
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(mActivity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Because canLoadMore always returns true, each pull-down reloads from page 1 in
				// replace mode.
				mAction = ACTION_SEARCH;
				if(canLoadMore()){
					reqData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// A pull-up requests the page following what is already shown and appends it.
				mAction=ACTION_LOAD;
				reqData();
			}

		});
	}

	
	/**
	 * Works out the 1-based page number. With mode ACTION_LOAD and an existing adapter, it is
	 * PageUtils.getPage(mAadapter, 12) + 1. In every other case it is 0 + 1, so an initial load, a
	 * pull-down and a reload after deletion all request page 1 of 12 rows.
	 */
	private void reqData() {
		if (mAction == ACTION_LOAD && mAadapter != null) {
			// 加载更多,直接从当前已加载数据的后一页开始加载
			page = PageUtils.getPage(mAadapter, ROWS_PER_PAGE);
		} else {
			// 刷新或者重建,
			// 直接从第0页重新开始加载
			page = 0;
		}
		page++;
		RequestBean req = new RequestBean() ;
		req.value0 = page + "" ; 
		req.value1 = ROWS_PER_PAGE + "" ;
		req.requestMineZi() ;
		requestData(req);
	}
	
	
	
	private void requestData(RequestBean request){
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post") ;
		requestObj.setProgressShow(true);
		if(mAction == 2){
			requestObj.setProgressShow(true);
		}
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				// The items are taken from the static ResponseShopin.list_shopin rather than from
				// res. An empty result hides the grid when replacing, but not when appending,
				// where the items already shown stay visible.
				ResponseShopin res = (ResponseShopin) ResponseShopin.parse(result);
				if(res.isOk()){
					if(ResponseShopin.list_shopin.size() > 0){
						mListView.setVisibility(View.VISIBLE) ;
						setAdapter(ResponseShopin.list_shopin) ;
					}else{
						if(mAction != 1){
							mListView.setVisibility(View.GONE) ;
						}
					}
				}else{
					UIHelper.showToast(mActivity, res.msg);
				}
				// This runs for every response, so the refresh indicator always stops, and the
				// mode goes back to append, so the next unprompted reqData continues with the
				// following page.
				mListView.onRefreshComplete();
				mAction = ACTION_LOAD;
			}
		});
	}
	
	
	/**
	 * Append mode extends the current list; replace mode adopts the response list object as
	 * mList_shopin. The adapter is created on the first call, and again in replace mode, because
	 * the existing adapter was constructed with the old list object. notifyDataSetChanged then
	 * refreshes the grid.
	 */
	private void setAdapter(List<Bean_Shopin> list){
		
		if(mAction == ACTION_LOAD){
			mList_shopin.addAll(list) ;
		}else{
			mList_shopin = list ;
		}
		
		if(mAadapter == null){
			mAadapter = new SKangItemAdapter2(mActivity, mList_shopin);
			mListView.setAdapter(mAadapter);
		}
		if(mAction == ACTION_SEARCH){
			mAadapter = new SKangItemAdapter2(mActivity, mList_shopin);
			mListView.setAdapter(mAadapter);
		}
		System.out.println("--------mList_shopin.size()-----------"+mList_shopin.size());
		mAadapter.notifyDataSetChanged() ;	
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start is tracked only when active, and onPause ends only a page started here.
		if(mIsActived){
			MobclickAgent.onPageStart("MainScreen"); // 手动统计页面("MainScreen"为页面名称，可自定义)
			mPageStarted = true ;
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if(mPageStarted){
			MobclickAgent.onPageEnd("MainScreen");
			mPageStarted = false ;
		}
	}

	@Override
	public void onDestroy() {
		// Sets the app-wide selection list to null, undoing the assignment made in onCreate.
		super.onDestroy();
		MyApp.instance.mList_share = null ;
	}
	
}
