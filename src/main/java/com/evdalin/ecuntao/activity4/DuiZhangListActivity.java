/*
 * Shows a paged list of records with pull-to-refresh and scroll-to-end loading, plus a button that
 * opens AddZhangActivity. Every onResume, every pull and every load-more go through reqTrade,
 * which works out the page and sends a request tagged with a sequence number. Only the newest
 * response is applied, and setAdapter appends it or replaces the list depending on the shared
 * mAction flag. When a refresh leaves the list empty, a placeholder image is shown in place of the
 * list.
 */
package com.evdalin.ecuntao.activity4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.adapter3.ZhangItemAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseZhangList;
import com.evdalin.ecuntao.bean2.BeanDuiZhang;
import com.evdalin.ecuntao.helper.SHListView;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.L;
import com.evdalin.ecuntao.util.PageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DuiZhangListActivity extends Activity implements View.OnClickListener,
SHListView.OnLoadMoreListener {
	public static final String TAG = "MineIncomeFragment";
	private static final int ACTION_LOAD = 1;
	private static final int ACTION_REFRESH = 2;
	/**
	 * Kind of fetch in flight; reqTrade and setAdapter read it, so it must still hold the right
	 * value when the response arrives.
	 */
	private int mAction = ACTION_LOAD;
	/**
	 * Raised once per request; a callback whose captured number no longer matches belongs to an
	 * older request.
	 */
	private int mReqSeq = 0;
	/**
	 * Page sent in the last request; reqTrade overwrites it, so callers setting it do not decide
	 * which page is requested.
	 */
	private int pageNum = 1;
	private Activity mActivity;
	private TitlebarHelper title;
	private ImageView img_add_zhang;
	private SHListView lv_trades;
	List<BeanDuiZhang> mList_trad;
	ZhangItemAdapter adapter;
	private ImageView img_null;
	private SwipeRefreshLayout mRefresh; //加入下拉刷新
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duizhang_list);
		init();
	}
	private void init(){
		mActivity = this;
		mList_trad = new ArrayList<BeanDuiZhang>() ;
		findView();
		setHead();		
	}
	private void setHead(){
		title = new TitlebarHelper(mActivity);
		title.setTitle_LR("对账记录", "");
		title.setBack();
	}
	private void findView(){
		lv_trades = (SHListView) findViewById(R.id.lv_trades);
		img_add_zhang=(ImageView) findViewById(R.id.img_add_zhang);
		img_null=(ImageView) findViewById(R.id.img_null);
		img_add_zhang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(DuiZhangListActivity.this,AddZhangActivity.class);
				startActivity(intent);
			}
		});
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
		mRefresh.setColorScheme(android.R.color.holo_blue_dark,
				android.R.color.holo_blue_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_light);
		mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh starts from page 1 and clears the list's "all loaded" state so
				// load-more works again.
				mAction = ACTION_REFRESH;
				pageNum = 1;
				lv_trades.setNOAll();
					reqTrade();
			}
		});
		lv_trades.setOnLoadMoreListener(this);
	}
	//请求列表数据
	private void reqTrade() {
		// Refreshes, and loads made before any adapter exists, request page 1. Other loads request
		// the page PageUtils derives from the adapter at 10 rows per page, plus one, e.g. 2 gives
		// page 3.
		int pageIndex = 0;
		if (mAction == ACTION_LOAD && adapter!=null) {
			pageIndex = PageUtils.getPage(adapter, 10);
		}
		pageIndex++;
		pageNum = pageIndex;
		RequestBean req = new RequestBean();
		req.value0 = pageNum + "";
		// Page size 10 must match the 10 given to PageUtils, or page numbers drift.
		req.value1 = "10";
		req.requestZhangList();
		requestTrade(req);
	}
	/**
	 * 列表接口
	 * */
	private void requestTrade(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(false);
		// If onResume and a pull both start requests, the first reply finds seq behind mReqSeq and
		// is dropped.
		final int seq = ++mReqSeq;
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				if (seq != mReqSeq) {
					return;
				}
				// The spinner is stopped only by the reply that is actually applied.
				mRefresh.setRefreshing(false);
				Log.e("队长列表返回：", result);
				ResponseZhangList res = (ResponseZhangList) ResponseZhangList.parse(result);
				if (res.isOk()) {
					lv_trades.isLoading(false);
					// A null or empty page marks the list as complete. On refresh it also clears
					// the rows so the empty image is shown.
					if(ResponseZhangList.list_trad == null){
						lv_trades.setIsAll();
						// On load-more, an empty page keeps the existing rows and only marks the
						// list as complete.
						if(mAction == ACTION_REFRESH) setAdapter(new ArrayList<BeanDuiZhang>());
					}else if(ResponseZhangList.list_trad.size() == 0){
						lv_trades.setIsAll();
						if(mAction == ACTION_REFRESH) setAdapter(new ArrayList<BeanDuiZhang>());
					}else{
						setAdapter(ResponseZhangList.list_trad);
					}			
				} else {
					// A failed reply keeps the current rows and only clears the loading state.
					lv_trades.isLoading(false);
				}
			}
		});
	}
	private void setAdapter(List<BeanDuiZhang> list){
		// Load-more appends into the current list; refresh replaces it with the list from the
		// response.
		if(mAction == ACTION_LOAD){
			mList_trad.addAll(list);
		}else{
			mList_trad = list;
		}
		// The adapter is rebuilt, and the placeholder toggled, only on the first fill or a
		// refresh, so appended pages never change visibility.
		if (adapter == null || mAction == ACTION_REFRESH) {
			adapter = new ZhangItemAdapter(mActivity, mList_trad);
			lv_trades.setAdapter(adapter);	
			if(mList_trad==null || mList_trad.size()==0){
				img_null.setVisibility(View.VISIBLE);
				lv_trades.setVisibility(View.GONE);
			}else{
				img_null.setVisibility(View.GONE);
				lv_trades.setVisibility(View.VISIBLE);
			}
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		// No view ids are handled, so clicks routed here do nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		L.e("列表的resum","Resume()");
		// Each return to the screen, such as after adding a record, reloads from page 1.
		mAction =  ACTION_REFRESH;
		pageNum = 1;
		lv_trades.setNOAll();
		reqTrade();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("MainScreen");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens the person center with the activities above it cleared and
		// closes this screen; repeated key events fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(mActivity, PersonCenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();						
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadMore() {
		mAction =  ACTION_LOAD;
		pageNum = pageNum +1;
		reqTrade();
	}
	
}
