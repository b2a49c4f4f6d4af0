/*
 * Builds the "more" screen. onCreateView inflates the layout, and init then sets up the title, the
 * views, one shared click listener, the clearing dialog and the cache-size label, in that order
 * because setOnClick and setCacheSize need the views findView looks up. Clicks open the about page
 * or the feedback screen, post an update check, place a call, or start a cache clear. A clear
 * shows the dialog, runs AppCacheManager.clearAllCache on a new thread and sends message 1 to
 * mHandler, which dismisses the dialog, shows a toast and reloads the size label. onResume and
 * onPause bracket the analytics page "MainScreen".
 */
package com.evdalin.ecuntao.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.FeedBackActivity;
import com.evdalin.ecuntao.activity.WebView_Test;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseUpdate;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.AppCacheManager;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

public class MoreFragment extends Fragment implements IRefresh{
	private View mFragView ;
	public static final String TAG = "MoreFragment" ;
	private TextView mTvt_about ;
	private TextView mTvt_cache_size;
	private TextView mTvt_feedBack ;
	private RelativeLayout mRel_phone ;
	private RelativeLayout mRel_clear ;
	private RelativeLayout mRel_update ;
	private TitlebarHelper title;
	private ProgressDialog mProgressDialog = null;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate") ;
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mFragView must be set before init, because every view lookup goes through it.
		mFragView = inflater.inflate(R.layout.fragment_more, null) ;
		init() ;
		return mFragView ;
	}
	

	private void init(){
		title = new TitlebarHelper(getActivity(), mFragView);
		title.setOnlyTitle("更多");
		findView() ;
		setOnClick() ;
		initProgressDialog() ;
		setCacheSize() ;
	}
	
	/**
	 * If AppCacheManager throws, size stays the empty string, so the label is blanked rather than
	 * left showing an old value. This runs on init, after each clear and from refresh.
	 */
	private void setCacheSize(){
		String size = "" ;
		try {
			size = AppCacheManager.getTotalCacheSize(getActivity());
		} catch (Exception e) {
			e.printStackTrace() ;
		}
		mTvt_cache_size.setText(size) ;
		UIHelper.printLog("----size-----" + size);
	}
	
	/**
	 * Built once per created view and reused by every clear; shown in startClear and dismissed
	 * by the handler, or with the view.
	 */
	private void initProgressDialog(){
		mProgressDialog = new ProgressDialog(getActivity()) ;
		mProgressDialog.setMessage("清理中...") ;
	}
	
	private void findView(){
		mTvt_about = (TextView) mFragView.findViewById(R.id.more_about) ;
		mTvt_feedBack = (TextView) mFragView.findViewById(R.id.more_feedback) ;
		mTvt_cache_size = (TextView) mFragView.findViewById(R.id.cache_size) ;
		mRel_update = (RelativeLayout) mFragView.findViewById(R.id.more_update) ;
		mRel_phone = (RelativeLayout) mFragView.findViewById(R.id.more_phone) ;
		mRel_clear = (RelativeLayout) mFragView.findViewById(R.id.more_clear) ;
	}									
	
	private void setOnClick(){
		mTvt_about.setOnClickListener(mClick) ;
		mTvt_feedBack.setOnClickListener(mClick) ;
		mRel_update.setOnClickListener(mClick) ;
		mRel_phone.setOnClickListener(mClick) ;
		mRel_clear.setOnClickListener(mClick) ;
		
	}
	
	/**
	 * One listener serves all five rows and dispatches on the view id; any other id falls to
	 * default and does nothing.
	 */
	View.OnClickListener mClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {	
			switch (v.getId()) {
			case R.id.more_about: 
				Intent aIntent = new Intent(getActivity(), WebView_Test.class) ;
				aIntent.putExtra("web_url", "http://www.appsite.example/app/to/aboutus") ;
				aIntent.putExtra("title", "e村淘") ;
				getActivity().startActivity(aIntent) ;
				break;
			case R.id.more_feedback: 
				Intent intent = new Intent(getActivity(), FeedBackActivity.class) ;
				getActivity().startActivity(intent) ;
				break;
			case R.id.more_update: 
				reqNewApp() ;
				break;
			case R.id.more_phone: 
				UIHelper.onCall(getActivity()) ;
				break;
			case R.id.more_clear: 
				startClear() ;
				break;

			default:
				break;
			}
		}
	} ;
	
	
	/**
	 * A fresh RequestBean is prepared by its requestUpdate method and then handed to
	 * requestUpdate(RequestBean) to be posted.
	 */
	private void reqNewApp(){
		RequestBean req = new RequestBean() ;
		req.requestUpdate() ;
		requestUpdate(req);
	}
	
	private void requestUpdate(RequestBean request){
		Request requestObj = new Request(getActivity());
		requestObj.setHttpMethod("post") ;
		// The callback branches three ways. A failed response shows a toast with its msg. A
		// success with a non-empty ResponseUpdate.apkDownUrl passes that address to
		// UIHelper.updateApp. A success with no address shows a toast saying there is no new
		// version. The address is read from the static class field, not from res.
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseUpdate res = (ResponseUpdate) ResponseUpdate.parse(result);
				if(res.isOk()){
					if(!StringUtils.isEmpty(ResponseUpdate.apkDownUrl)){
						UIHelper.updateApp(getActivity(), ResponseUpdate.apkDownUrl) ;
					}else{
						UIHelper.showToast(getActivity() , "没有发现新版本") ;
					}
				}else{
					UIHelper.showToast(getActivity() , res.msg);
				}
			}
		});
	}
	
	
	/**
	 * The dialog is shown before the worker starts, so it stays up for the whole clear. Each call
	 * starts a new thread running the same runnable.
	 */
	public void startClear(){
		mProgressDialog.show() ;
		new Thread(mClearCacheRunnable).start() ;
	}
	
	
	private Runnable mClearCacheRunnable = new Runnable() {

		@Override
		public void run() {
			// This runs on the worker thread, so the clear does not block the UI. The result
			// reaches the screen only through the message below, never by touching views here.
			AppCacheManager.clearAllCache(getActivity());
			mHandler.sendEmptyMessage(1) ;
		}
	} ;
	
	/**
	 * The handler is created during field initialization without a Looper, so it binds to the
	 * thread that constructs the fragment, and handleMessage runs there rather than on the worker
	 * thread. Only what == 1 is acted on.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message arg0) {
			super.handleMessage(arg0) ;
			switch (arg0.what) {
			case 1:
				// The fragment may have left its activity while the worker ran; onDestroyView has
				// closed the dialog then.
				if (!isAdded()) {
					break;
				}
				mProgressDialog.dismiss() ;
				Toast.makeText(getActivity(), "清理完成", Toast.LENGTH_SHORT).show() ;	
				setCacheSize() ;
				UIHelper.printLog("-------mHandler--------");
				break;

			default:
				break;
			}
		}
	} ;
	

	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismissing here keeps the dialog from outliving its view; initProgressDialog builds a
		// new one when the view is created again.
		mProgressDialog.dismiss() ;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	

	@Override
	public void refresh() {
		// Recomputes the cache-size label on demand, the same way init and the clear handler do.
		setCacheSize() ;
		UIHelper.printLog("-------refresh()--------");
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// This is paired with onPageEnd in onPause under the same page name, so the two names must
		// stay in step.
		MobclickAgent.onPageStart("MainScreen"); // 手动统计页面("MainScreen"为页面名称，可自定义)
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	

}
