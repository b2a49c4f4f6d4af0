/*
 * Shows a settings-style screen whose rows open an about page, the message list and the feedback
 * screen, check for an app update, place a call, clear the cache or log out. init sets up the
 * title bar, looks up the views, attaches the click listener, builds the progress dialog and fills
 * the cache size label, in that order, because setOnClick needs the views that findView assigns.
 * Cache clearing runs on a worker thread and reports back to mHandler with message 1, which
 * dismisses the dialog and refreshes the size label. The size is also recomputed on every
 * onResume.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.MsgListActivity;
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseUpdate;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.AppCacheManager;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

public class MoreActivity extends Activity {

	public static final String TAG = "MoreFragment";

	private Activity mActivity;
	private TextView mTvt_about, mTvt_feedBack, mTvt_cache_size, mTvt_login_out,more_system_msg;
	private RelativeLayout mRel_update, mRel_phone, mRel_clear;

	
	private TitlebarHelper title;



	private ProgressDialog mProgressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_more);
		mActivity = MoreActivity.this;
		
		init();
	}



	private void init() {
		
		
		title = new TitlebarHelper(mActivity);
		title.setTitle_Left("更多");
		
		findView();
		setOnClick();
		initProgressDialog();
		setCacheSize();

	}

	/**
	 * If AppCacheManager throws, the label is set to an empty string, because size keeps its
	 * initial value.
	 */
	private void setCacheSize() {
		String size = "";
		try {
			size=AppCacheManager.getTotalCacheSize(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTvt_cache_size.setText(size);
		UIHelper.printLog("----size-----"+size);
	}

	/**
	 * The dialog is built once here and reused by every startClear call, so startClear depends on
	 * init having run first.
	 */
	private void initProgressDialog() {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setMessage("清理中...");

	}


	private void findView() {

		mTvt_about = (TextView) findViewById(R.id.more_about);
		mTvt_feedBack = (TextView) findViewById(R.id.more_feedback);
		mTvt_cache_size = (TextView) findViewById(R.id.cache_size);
		mTvt_login_out=(TextView) findViewById(R.id.login_out);
		more_system_msg=(TextView) findViewById(R.id.more_system_msg);

		mRel_update = (RelativeLayout) findViewById(R.id.more_update);
		mRel_phone = (RelativeLayout) findViewById(R.id.more_phone);
		mRel_clear = (RelativeLayout) findViewById(R.id.more_clear);

	}

	private void setOnClick() {

		mTvt_about.setOnClickListener(mClick);
		mTvt_feedBack.setOnClickListener(mClick);
		mRel_update.setOnClickListener(mClick);
		mRel_phone.setOnClickListener(mClick);
		mRel_clear.setOnClickListener(mClick);
		mTvt_login_out.setOnClickListener(mClick);
		more_system_msg.setOnClickListener(mClick);
	}

	/**
	 * A single listener serves all seven clickable views and dispatches on the view id.
	 */
	View.OnClickListener mClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.more_about:
				Intent intent = new Intent(mActivity, WebView_Test.class);
				intent.putExtra("web_url", "http://www.appsite.example/app/to/aboutus");
				intent.putExtra("title", "e村淘");
				mActivity.startActivity(intent);
				break;
				
			case R.id.more_system_msg:
				Intent intent4 = new Intent(mActivity, MsgListActivity.class);
				mActivity.startActivity(intent4);
				break;
			case R.id.more_feedback:
				Intent intent2 = new Intent(mActivity, FeedBackActivity.class);
				mActivity.startActivity(intent2);
				break;
			case R.id.more_update:
				// 检测新版本
				reqNewApp();
				break;
			case R.id.more_phone:
				UIHelper.onCall(mActivity);
				break;
			case R.id.more_clear:
				startClear();
				break;
			// Logout clears the user and shop fields on the shared app instance and saves the
			// isLoginOut flag. It then returns RESULT_OK with the launching intent to the caller
			// and finishes.
			case R.id.login_out:
				MyApp.instance.mUser=null;
				MyApp.instance.mShopHu=null;
				MyApp.instance.save("isLoginOut", true);
				Intent intent3 = new Intent(mActivity,FirstActivity4.class)
			       .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    setResult(RESULT_OK, getIntent());
			    finish();
				break;
			default:
				break;
			}
		}
	};


	/**
	 * The update callback reads the download URL from a static field of ResponseUpdate. A
	 * non-empty URL starts updateApp, an empty one shows a "no new version" toast, and a failed
	 * response shows the server's msg.
	 */
	private void reqNewApp() {
		RequestBean req = new RequestBean();
		req.requestUpdate();
		requestUpdate(req);
	}

	private void requestUpdate(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {
			public void callback(String result) {
				ResponseUpdate res = (ResponseUpdate) ResponseUpdate.parse(result);
				if (res.isOk()) {
					if (!StringUtils.isEmpty(ResponseUpdate.apkDownUrl)) {
						UIHelper.updateApp(mActivity, ResponseUpdate.apkDownUrl);
					}else{
						UIHelper.showToast(mActivity, ("没有发现新版本"));
					}
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}

			}

		});
	}

	/**
	 * The dialog is shown before the thread starts, so it stays visible while clearAllCache runs
	 * off the main thread.
	 */
	public void startClear() {
		mProgressDialog.show();
		new Thread(mClearCacheRunnable).start();

	}

	private Runnable mClearCacheRunnable = new Runnable() {
		
		@Override
		public void run() {
			AppCacheManager.clearAllCache(mActivity);
			// The what value 1 is the only case mHandler handles. Any other value falls through
			// the switch and does nothing.
			mHandler.sendEmptyMessage(1);

		}
	};

	/**
	 * The handler is created while the activity is being constructed, so handleMessage runs on
	 * that thread, which is where the dialog and views may be touched.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message arg0) {
			super.handleMessage(arg0);

			switch (arg0.what) {
			case 1:
				mProgressDialog.dismiss();
				Toast.makeText(mActivity, "清理完成", Toast.LENGTH_SHORT).show();
				setCacheSize();
				UIHelper.printLog("-------mHandler--------");
				break;
			}
		}
	};
	
	/**
	 * Recomputing the size here keeps the label current after the user comes back from other
	 * screens. The page start here is paired with the page end of the same name in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setCacheSize();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
