/*
 * Shows the merchant's orders in a paged pull-to-refresh list, switching between two status tabs
 * ("0" and "1"), and lets the user post shipping info for an order. Each load goes through
 * reqData, which works out the page number, then requestData, which POSTs it; the success callback
 * picks setAdapter or setAdapter_finish by the current tab. The fields type, mAction and mHasMore
 * are shared by all these steps: callers set mAction before calling reqData, and every response
 * path resets it to ACTION_LOAD so that a later footer click appends the next page. A successful
 * shipping post sets ACTION_REFRESH and reloads the list.
 */
package com.evdalin.ecuntao.activity2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.MyDan2ItemAdapter;
import com.evdalin.ecuntao.adapter.MyDanItemAdapter;
import com.evdalin.ecuntao.adapter.MyDan_finish_ItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Dan;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseDan;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.MyProgressDialog;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.net.FinalHttpUtil;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MineDanActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "MineDanFragment";

	private static final int ACTION_LOAD = 1;
	private static final int ACTION_REFRESH = 2;
	private static final int ACTION_SEARCH = 3;
	/**
	 * Sent as pageSize; a response whose row count is a whole multiple of this value (18, 36, ...)
	 * is taken to mean another page may exist.
	 */
	private static final int ROWS_PER_PAGE = 18;

	private Activity mActivity;

	private TextView mBtn_page_done;
	private TextView mBtn_page_undo;
	private RTPullListView mListView_dan;
	private List<Bean_Dan> mList_dan;
	private ImageView img_back;
	private LinearLayout mLin_left_back;

	
	/**
	 * Current tab and the status sent to the server: "0" uses MyDanItemAdapter, "1" uses
	 * MyDan_finish_ItemAdapter.
	 */
	private String  type = "0";
	
	/**
	 * Cleared when a load returns fewer than a full page or nothing; canLoadMore refuses while it
	 * is false.
	 */
	private boolean mHasMore = true;
	/**
	 * Decides both the page requested and how the result is merged: ACTION_LOAD appends,
	 * ACTION_REFRESH or ACTION_SEARCH replaces from page 1.
	 */
	private int mAction = ACTION_LOAD;
	/**
	 * 1-based page number of the last request, copied into the request's value1.
	 */
	private int page = 0;
	
	
	private TextView mTextView_LoadMore_Footer,mTextView_Loading_Footer;
	private AnimationDrawable animationDrawable_footer;
	private ImageView loading_pic ;
	/**
	 * Footer row holding both the "load more" text and the animated loading indicator; added and
	 * removed as pages fill or run out.
	 */
	private View mMoreView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mine_dan);
		mActivity = this;
		init();

	}

	private void init(){
		mList_dan = new ArrayList<Bean_Dan>();
		
		findView();
		setListen();
		// Forces the first request down the refresh path, so it asks for page 1 and builds a fresh
		// adapter.
		mAction = ACTION_REFRESH;

		reqData();
		
		
	}
	
	private void findView(){
		mBtn_page_undo = (TextView) findViewById(R.id.page_undo);
		mBtn_page_done = (TextView) findViewById(R.id.page_done);
		mListView_dan = (RTPullListView) findViewById(R.id.list_dan);
		img_back = (ImageView) findViewById(R.id.img_back);
		mLin_left_back = (LinearLayout) findViewById(R.id.left_back);
		
		// Inflated without a parent because it is only ever attached through addFooterView.
		mMoreView = mActivity.getLayoutInflater().inflate( R.layout.listview_load_more, null  );
		mTextView_LoadMore_Footer = (TextView) mMoreView.findViewById( R.id.load_text  );
		mTextView_Loading_Footer = (TextView) mMoreView.findViewById( R.id.loading_text  );
		loading_pic = (ImageView) mMoreView.findViewById( R.id.load_progress );
		// The footer image's background must be an AnimationDrawable, or this cast throws.
		animationDrawable_footer = (AnimationDrawable)loading_pic.getBackground();
		
		// Routes the list's own load-more event to the footer click, so both triggers pass the
		// same canLoadMore check.
		mListView_dan.setSuperListViewListener( mListViewListener );
		
		//加载更多
		mTextView_LoadMore_Footer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mAction is not set here; it is still ACTION_LOAD from the previous response, so
				// reqData computes the next page.
				if( canLoadMore() ){
					reqData();
				}
			}
		});
		
		//下拉刷新
		mListView_dan.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				mAction = ACTION_REFRESH;
				reqData();
			}
		});
	
	}
	
	/**
	 * Returns true only when no pull refresh is running, the list's wrapped adapter matches the
	 * current tab's adapter type, mHasMore is set and PageUtils also reports more rows; an adapter
	 * left over from the other tab therefore blocks loading more.
	 */
	private boolean canLoadMore(){
		boolean result = false;
		ListAdapter adapter = mListView_dan.getAdapter();
		
		if(mListView_dan.isForRefresh()){
			
		}else{
			if(type.equals("1")){
				if( adapter != null && ((HeaderViewListAdapter)adapter).getWrappedAdapter() instanceof MyDan_finish_ItemAdapter ){
					MyDan_finish_ItemAdapter Jadapter = (MyDan_finish_ItemAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
					if ( mHasMore && PageUtils.hasMore(Jadapter, ROWS_PER_PAGE)  ) {
						result = true;
					}
				}
			}else{
				if( adapter != null && ((HeaderViewListAdapter)adapter).getWrappedAdapter() instanceof MyDanItemAdapter ){
					MyDanItemAdapter Jadapter = (MyDanItemAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
					if ( mHasMore && PageUtils.hasMore(Jadapter, ROWS_PER_PAGE)  ) {
						result = true;
					}
				}
			}
			
		}
		
		return result;
	}
	
	/**
	 * Swaps the footer from its "load more" text to the running animation and loading text;
	 * onLoadComplete reverses this.
	 */
	private void onLoadStart() {
		mTextView_LoadMore_Footer.setVisibility(View.GONE );
		animationDrawable_footer.start();
		loading_pic.setVisibility(View.VISIBLE );
		mTextView_Loading_Footer.setVisibility(View.VISIBLE );
	}

	/**
	 * Ends whichever indicator the current action started: the pull header for refresh or search,
	 * the footer for a page load.
	 */
	private void stopLoadingIndicators() {
		if( mAction == ACTION_REFRESH || mAction == ACTION_SEARCH){
			mListView_dan.onRefreshComplete();
		}
		else if( mAction == ACTION_LOAD){
			onLoadComplete();
		}
	}

	private void onLoadComplete() {
		mTextView_LoadMore_Footer.setVisibility(View.VISIBLE );
		if( animationDrawable_footer.isRunning() ){
			animationDrawable_footer.stop();
		}
		loading_pic.setVisibility(View.GONE );
		mTextView_Loading_Footer.setVisibility(View.GONE );
	}
	
	private RTPullListView.SuperListViewListener mListViewListener = new RTPullListView.SuperListViewListener(){

	
		@Override
		public void upScroll() {
		}

		@Override
		public void downScroll() {
		}

		@Override
		public void loadMore() {
			// Goes through the footer's click handler rather than calling reqData, so the
			// canLoadMore gate is not bypassed.
			mTextView_LoadMore_Footer.performClick();
		}

	};
	
	//按钮事件设置
	private void setListen() {
		mBtn_page_undo.setOnClickListener(this);
		mBtn_page_done.setOnClickListener(this);
		mLin_left_back.setOnClickListener(this);
		
	}

	//按钮事件相应方法
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_back:
			mActivity.finish();
			break;
		case R.id.page_undo:
			// Each tab press swaps both buttons' backgrounds and text colours, sets the status and
			// reloads from page 1.
			mBtn_page_undo.setBackground(mActivity.getResources().getDrawable(R.drawable.title_shopin_dai));
			mBtn_page_done.setBackground(mActivity.getResources().getDrawable(R.drawable.title_shopin_zi_check));
			mBtn_page_undo.setTextColor(getResources().getColor(R.color.blue));
			mBtn_page_done.setTextColor(getResources().getColor(R.color.white));
			type = "0";
			mAction = ACTION_REFRESH;
			reqData();
			break;

		case R.id.page_done:
			mBtn_page_undo.setBackground(mActivity.getResources().getDrawable(R.drawable.title_shopin_dai_checked));
			mBtn_page_done.setBackground(mActivity.getResources().getDrawable(R.drawable.title_shopin_zi));
			mBtn_page_undo.setTextColor(getResources().getColor(R.color.white));
			mBtn_page_done.setTextColor(getResources().getColor(R.color.blue));
			type = "1";
			mAction = ACTION_REFRESH;
			reqData();
			break;
		default:
			break;
		}

	}

	/**
	 * Passed only to MyDanItemAdapter, so the shipping action is reachable only from the "0" tab.
	 */
	MyDan2ItemAdapter.clickDan2Item mClick = new MyDan2ItemAdapter.clickDan2Item() {

		@Override
		public void clickFahuo(int id ,String msg) {
			reqFahuo( id, msg);

		}
	};

	/**
	 * For a refresh, pageIndex stays 0 and becomes 1; for a load, the next page is one past what
	 * PageUtils.getPage reports for the rows already shown. The wrapped adapter is cast to the
	 * current tab's type, which matches because tab changes always go through a refresh first.
	 */
	private void reqData() {
		
		
		ListAdapter adapter = mListView_dan.getAdapter();
		int pageIndex = 0;
		if(type.equals("1")){
			if( mAction == ACTION_LOAD && adapter != null ){
				MyDan_finish_ItemAdapter Jadapter = (MyDan_finish_ItemAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
				pageIndex = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
				UIHelper.printLog("--------"+Jadapter.getCount()+"**"+pageIndex);
				// The footer animation is started only for page loads; refreshes rely on the pull
				// header instead.
				onLoadStart();
			}
			++pageIndex;
			page = pageIndex;
			
		}else{
			if( mAction == ACTION_LOAD && adapter != null ){
				MyDanItemAdapter Jadapter = (MyDanItemAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
				pageIndex = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
				UIHelper.printLog("--------"+Jadapter.getCount()+"**"+pageIndex);
				onLoadStart();
			}
			++pageIndex;
			page = pageIndex;
			
		}

		RequestBean req = new RequestBean();
		req.value0 = type;
		req.value1 = "" + page;
		req.value2 = "" + ROWS_PER_PAGE;

		req.requestDan();
		requestData(req);
	}


	public void requestData(RequestBean req) {
		
		// Stops the indicators when offline, so a pull header or footer spinner does not stay
		// running with no request in flight.
		if (!MyApp.instance.isNetworkConnected()) {
			UIHelper.showToast(mActivity, "当前网络不可用");
			stopLoadingIndicators();
			return;
		}
		
		
			// A dialog is created per request and dismissed in both onSuccess and onFailure.
			final MyProgressDialog mMyProgressDialog = new MyProgressDialog(
					mActivity);
			mMyProgressDialog.show();
		
			// 提交到服务器中的数据
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("app", "android");
			ajaxParams.put("versionCode", MyApp.getVersionCode() + "");
			ajaxParams.put("sid", MyApp.instance.mUser.userPassword);
			// The server fields are taken from the request bean: value1 is the page number, value2
			// the page size, value0 the status.
			ajaxParams.put("pageNum", req.value1);
			ajaxParams.put("pageSize", req.value2);
			ajaxParams.put("status", req.value0);
			String url = "https://www.shop-orders.example/app/list/business/order";
		FinalHttpUtil.post(url, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				mMyProgressDialog.dismiss();

				try {
					// Throws JSONException if the response is not valid JSON
					new JSONObject(o.toString());
					Log.e("请求收费项的结果onSuccess-----:", o.toString());
					ResponseDan res = (ResponseDan) ResponseDan
							.parse(o.toString());

					if (res.isOk()) {
						// The rows come from a static field on ResponseDan, filled by the parse
						// call above.
						mList_dan = ResponseDan.list_dan;
						if(mList_dan.size()>0){
							mListView_dan.setVisibility(View.VISIBLE);
							if(type.equals("1")){
								setAdapter_finish();
							}else{
								setAdapter();
							}
						}else{
							// An empty refresh hides the list; an empty page load keeps the rows
							// already shown but drops the footer and stops further loads.
							if( mAction != ACTION_LOAD ){
								mListView_dan.setVisibility(View.GONE);
							} else {
								mListView_dan.removeFooterView(mMoreView);
								mHasMore = false;
							}
						}
						
					} else {
						UIHelper.showToast(mActivity, res.msg);
					}
					if( mAction == ACTION_REFRESH || mAction == ACTION_SEARCH){
						mListView_dan.onRefreshComplete();
					}
					else if( mAction == ACTION_LOAD){
						onLoadComplete();
					}
					// Reset on every outcome so the next footer click is treated as an append.
					mAction = ACTION_LOAD;

				} catch (JSONException e) {
					UIHelper.showToast(mActivity, "数据加载失败，请重试");
					stopLoadingIndicators();
					mAction = ACTION_LOAD;
				} catch (Exception e) {
					UIHelper.showToast(mActivity, "数据加载失败，请重试");
					stopLoadingIndicators();
					mAction = ACTION_LOAD;
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mMyProgressDialog.dismiss();

				UIHelper.showToast(mActivity, strMsg);
				stopLoadingIndicators();
				mAction = ACTION_LOAD;
			}

		});
	}

	
	/**
	 * Sizes the list to the content area minus the back bar, then rebuilds or extends the "0"
	 * tab's list. On refresh the footer is removed and re-added only when the row count is a full
	 * multiple of the page size: 18 rows keep it, 17 rows drop it. On a load into an existing
	 * adapter the new rows are appended and the footer is removed when the page was short.
	 */
	private void setAdapter(){
		
		View view_content = mActivity.getWindow().findViewById(android.R.id.content);
		int ContentHeight = view_content.getHeight();
		int realHeight = ContentHeight - mLin_left_back.getHeight();
		
		ViewGroup.LayoutParams p = mListView_dan.getLayoutParams();
		p.height = realHeight;
		mListView_dan.setLayoutParams(p);
		
		
		if((mList_dan==null)||(mList_dan.size()==0)){
			mListView_dan.removeFooterView(mMoreView);
			mHasMore = false;
		}else{
			
			// The footer is removed before possibly being added again, so a refresh never adds it
			// twice.
			if( mAction == ACTION_REFRESH || mAction == ACTION_SEARCH){
				mListView_dan.removeFooterView(mMoreView);
				if ( mList_dan.size() % ROWS_PER_PAGE == 0  ) {
					mListView_dan.addFooterView( mMoreView );
					mHasMore = true;
				} else {
					mHasMore = false;
				}
				MyDanItemAdapter Jadapter = new MyDanItemAdapter(mActivity, mList_dan,mClick);
				mListView_dan.setAdapter(Jadapter);
			}else if( mAction == ACTION_LOAD ){
				ListAdapter adapter = mListView_dan.getAdapter();
				//添加分页控件
				if ( mList_dan.size() % ROWS_PER_PAGE == 0  ) {
					if(adapter==null){
						mListView_dan.addFooterView(mMoreView);
					}
					mHasMore = true;
				} else {   
					if( adapter != null ){
						mListView_dan.removeFooterView( mMoreView );
					}
					mHasMore = false;
				}
				
				if(adapter==null){
					MyDanItemAdapter Jadapter = new MyDanItemAdapter(mActivity, mList_dan,mClick);
					mListView_dan.setAdapter(Jadapter);
				}else{
					MyDanItemAdapter Jadapter = (MyDanItemAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
					if ( mAction == ACTION_LOAD ) {
						Jadapter.addAll( mList_dan );
					} else {
						Jadapter.setList( mList_dan );
					}
					Jadapter.notifyDataSetChanged();
				}
			}
			ListAdapter adapter = mListView_dan.getAdapter();
			// Stores the count reported by the list view's adapter under "sum_Item" in the app's
			// saved values.
			MyApp.instance.save("sum_Item", adapter.getCount());
			
		}
	}
	
	/**
	 * Same flow as setAdapter, but for the "1" tab, using MyDan_finish_ItemAdapter, which takes no
	 * click callback.
	 */
	private void setAdapter_finish(){
		
		View view_content = mActivity.getWindow().findViewById(android.R.id.content);
		int ContentHeight = view_content.getHeight();
		int realHeight = ContentHeight - mLin_left_back.getHeight();
		
		ViewGroup.LayoutParams p = mListView_dan.getLayoutParams();
		p.height = realHeight;
		mListView_dan.setLayoutParams(p);
		
		
		if((mList_dan==null)||(mList_dan.size()==0)){
			mListView_dan.removeFooterView(mMoreView);
			mHasMore = false;
		}else{
			
			if( mAction == ACTION_REFRESH || mAction == ACTION_SEARCH){
				mListView_dan.removeFooterView(mMoreView);
				if ( mList_dan.size() % ROWS_PER_PAGE == 0  ) {
					mListView_dan.addFooterView( mMoreView );
					mHasMore = true;
				} else {
					mHasMore = false;
				}
				MyDan_finish_ItemAdapter Jadapter = new MyDan_finish_ItemAdapter(mActivity, mList_dan);
				mListView_dan.setAdapter(Jadapter);
			}else if( mAction == ACTION_LOAD ){
				ListAdapter adapter = mListView_dan.getAdapter();
				//添加分页控件
				if ( mList_dan.size() % ROWS_PER_PAGE == 0  ) {
					if(adapter==null){
						mListView_dan.addFooterView(mMoreView);
					}
					mHasMore = true;
				} else {   
					if( adapter != null ){
						mListView_dan.removeFooterView( mMoreView );
					}
					mHasMore = false;
				}
				
				if(adapter==null){
					MyDan_finish_ItemAdapter Jadapter = new MyDan_finish_ItemAdapter(mActivity, mList_dan);
					mListView_dan.setAdapter(Jadapter);
				}else{
					MyDan_finish_ItemAdapter Jadapter = (MyDan_finish_ItemAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
					if ( mAction == ACTION_LOAD ) {
						Jadapter.addAll( mList_dan );
					} else {
						Jadapter.setList( mList_dan );
					}
					Jadapter.notifyDataSetChanged();
				}
			}
			ListAdapter adapter = mListView_dan.getAdapter();
			MyApp.instance.save("sum_Item", adapter.getCount());
			
		}
	}
	
	
	
	/**
	 * Packs the order id as value0 and the shipping text as value1 for requestFahuo.
	 */
	private void reqFahuo(int id , String msg) {

		RequestBean req = new RequestBean();
		req.value0 = "" + id;
		req.value1 = msg;

		req.requestFahuo();
		requestFahuo(req);
	}
	/**
	 * Posts shipping info for one order; unlike requestData it touches no list indicators, because
	 * it does not load the list itself. On success it starts a full refresh so the order's new
	 * status is shown.
	 */
	public void requestFahuo(RequestBean req) {
		
		if (!MyApp.instance.isNetworkConnected()) {
			UIHelper.showToast(mActivity, "当前网络不可用");
			return;
		}
		
			final MyProgressDialog mMyProgressDialog = new MyProgressDialog(
					mActivity);
			mMyProgressDialog.show();
		
			// 提交到服务器中的数据
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("app", "android");
			ajaxParams.put("versionCode", MyApp.getVersionCode() + "");
			ajaxParams.put("sid", MyApp.instance.mUser.userPassword);
			ajaxParams.put("itemid", req.value0);
			ajaxParams.put("postalinfo", req.value1);
			
			String url = "https://www.shop-orders.example/app/busi/add/postal";
		FinalHttpUtil.post(url, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				mMyProgressDialog.dismiss();

				try {
					// Throws JSONException if the response is not valid JSON
					new JSONObject(o.toString());
					Log.e("请求收费项的结果onSuccess-----:", o.toString());
					ResponseObject res = ResponseObject.parse(o.toString());
					
					if (res.isOk()) {
						// Set before reqData so the reload requests page 1 and replaces the list.
						mAction = ACTION_REFRESH;
						reqData();
						UIHelper.showToast(mActivity, res.msg);
						
					} else {
						UIHelper.showToast(mActivity, res.msg);
					}
					
				} catch (JSONException e) {
					UIHelper.showToast(mActivity, "数据加载失败，请重试");
				} catch (Exception e) {
					UIHelper.showToast(mActivity, "数据加载失败，请重试");
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mMyProgressDialog.dismiss();

				UIHelper.showToast(mActivity, strMsg);
			}

		});
	}

	@Override
	 public void onResume() {
	  super.onResume();
	  // Analytics page tracking; the same label is used for start and end so the two calls pair
	  // up.
	  MobclickAgent.onPageStart("MainScreen");
	 }
	 
	 @Override
	 public void onPause() {
	  super.onPause();
	  MobclickAgent.onPageEnd("MainScreen");
	 }

}
