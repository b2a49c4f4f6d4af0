/*
 * Signs a user in or registers them with a phone number and an SMS verification code. Requesting a
 * code validates the phone, checks connectivity, shows a progress dialog and posts the number,
 * along with app and version fields, through FinalHttpUtil. A response with a non-empty httpid
 * stores that id in mHttpid and starts a 60-second countdown on mHandler that hides the request
 * button. Submitting requires the agreement toggle to be on, a valid phone and a non-empty code,
 * then sends phone, code and mHttpid together. A successful reply installs the returned user in
 * MyApp.instance, passes it to Load.loadInsertUser and finishes with RESULT_OK.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseGetCode;
import com.evdalin.ecuntao.bean.ResponseRegist2;
import com.evdalin.ecuntao.business.Load;
import com.evdalin.ecuntao.helper.MyProgressDialog;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.FinalHttpUtil;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类作用描述：新注册页面
 */
public class LoginActivity2 extends Activity implements View.OnClickListener {

	private Activity mActivity;
	private EditText mEdt_tel, mEdt_code;
	private TextView mTv_time;
	private Load mLoad;
	private TextView mTvt_reader;
	private TextView mBtn_getCode, mBtn_commit;
	private TitlebarHelper titleHelper;
	private Handler mHandler;
	/**
	 * Id returned by the last successful code request; it is sent as value2 with the registration,
	 * and it stays empty until a code response carries a non-empty httpid.
	 */
	private String mHttpid = "";
	/**
	 * Acts as the agreement checkbox; its tag holds "yes" or "no", and the submit path reads only
	 * that tag.
	 */
	private ImageView mImg_ifRed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist2);
		mActivity = this;
		init();
	}

	private void init() {
		findView();
		setHead();
		setOnClick();
		// Created with the thread that runs onCreate, so the countdown runnable posted to it
		// updates views on that same thread.
		mHandler = new Handler();
	}

	private void findView() {
		mBtn_getCode = (TextView) findViewById(R.id.btn_getCode);
		mBtn_commit = (TextView) findViewById(R.id.reg1_button_commit);
		mTvt_reader = (TextView) findViewById(R.id.regist_reader);
		mTv_time = (TextView) findViewById(R.id.regist_time);
		mImg_ifRed = (ImageView) findViewById(R.id.if_red);
		// The agreement starts as accepted, so submit works without touching the toggle.
		mImg_ifRed.setTag("yes");
		mEdt_tel = (EditText) findViewById(R.id.edt_tel);
		mEdt_code = (EditText) findViewById(R.id.edt_code);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		// Only the title is set here; no back action is attached to the title bar.
		titleHelper.setTitle_Left("登陆");
	}

	private void setOnClick() {
		mImg_ifRed.setOnClickListener(this);
		mBtn_getCode.setOnClickListener(this);
		mBtn_commit.setOnClickListener(this);
		mTvt_reader.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getCode:
			String tel1 = mEdt_tel.getText().toString();
			if (StringUtils.isPhone(tel1)) {
				reqGetCode(tel1);
			} else {
				UIHelper.showToast(mActivity, "请输入正确的手机号！");
			}
			break;
		case R.id.reg1_button_commit:
			// The agreement is checked before the form, so with the toggle off only the agreement
			// toast appears, whatever the fields contain.
			if (mImg_ifRed.getTag().toString().equals("yes")) {
				if (condition()) {
					reqRegist();
				}
			} else {
				UIHelper.showToast(mActivity, "是否已阅读《老宝贝用户协议》？");
			}
			break;
		case R.id.if_red:
			// The drawable and the tag are flipped together; the tag, not the image, decides
			// whether submit proceeds.
			if (mImg_ifRed.getTag().toString().equals("yes")) {
				mImg_ifRed.setImageDrawable(getResources().getDrawable(
						R.drawable.weixuan));
				mImg_ifRed.setTag("no");
			} else {
				mImg_ifRed.setImageDrawable(getResources().getDrawable(
						R.drawable.xuanze));
				mImg_ifRed.setTag("yes");
			}
			break;
		case R.id.regist_reader:
			Intent intent = new Intent(mActivity, WebView_Test.class);
			intent.putExtra("web_url",
					"http://www.app-host.example/app/to/protocol");
			intent.putExtra("title", "e村淘，注册协议");
			mActivity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	private Boolean condition() {
		String tel = mEdt_tel.getText().toString();
		String code = mEdt_code.getText().toString();
		Boolean b = true;
		if (!StringUtils.isPhone(tel)) {
			UIHelper.showToast(mActivity, "请输入正确的手机号！");
			b = false;
		} else if (StringUtils.isEmpty(code)) {
			UIHelper.showToast(mActivity, "请输入短信验证码！");
			b = false;
		}
		return b;
	}

	// ////////////////////////////////////获取短信////////////////////////////////////

	private void reqGetCode(String tel) {
		RequestBean req = new RequestBean();
		req.value0 = tel;
		req.requestGetCode();
		requestCode(req);
	}

	public void requestCode(RequestBean req) {
		// Returns before any dialog is shown when offline, so neither the request nor the
		// countdown starts.
		if (!MyApp.instance.isNetworkConnected()) {
			UIHelper.showToast(mActivity, "当前网络不可用");
			return;
		}
		final MyProgressDialog mMyProgressDialog = new MyProgressDialog(
				mActivity);
		mMyProgressDialog.show();
		AjaxParams param = new AjaxParams();
		param.put("app", "android");
		param.put("versionCode",
				String.valueOf(MyApp.getVersionCode()));
		param.put("phoneNum", req.value0);
		FinalHttpUtil.post(
				"http://app-host.example/ejia/app/auth/message/mobile/authcode/",
				param, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				mMyProgressDialog.dismiss();
				try {
					// 校验返回内容是否为 JSON
					new JSONObject(t.toString());
					Log.e("请求结果onSuccess-----:", t.toString());
					ResponseGetCode res = (ResponseGetCode) ResponseGetCode
							.parse(t.toString());
					if (res.isOk()) {
						if (!StringUtils.isEmpty(ResponseGetCode.httpid)) {
							mHttpid = ResponseGetCode.httpid;
							// The first tick is scheduled one second out, so the reset of mSecond
							// on the next line happens before that tick reads it.
							mHandler.postDelayed(mSetTimeRunnable, 1000);
							mSecond = 0;
						} else {
							UIHelper.showToast(mActivity, res.msg);
						}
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

	/**
	 * Seconds elapsed in the current countdown; 0 means no countdown is running or one has just
	 * been scheduled.
	 */
	private int mSecond = 0;
	private Runnable mSetTimeRunnable = new Runnable() {
		@Override
		public void run() {
			// Each tick adds one and reschedules itself while the count is below 60: the first
			// tick shows 59, the tick with mSecond at 59 shows 1, and the tick that reaches 60
			// restores the button, hides the timer and stops rescheduling.
			mSecond++;
			if (mSecond < 60) {
				int second = 60 - mSecond;
				// Hiding and disabling the button blocks new code requests while the timer text is
				// visible.
				mBtn_getCode.setClickable(false);
				mBtn_getCode.setVisibility(View.GONE);
				mTv_time.setVisibility(View.VISIBLE);
				mTv_time.setText("(" + second + ")秒后重新获取");
				mHandler.postDelayed(mSetTimeRunnable, 1000);
			} else {
				mBtn_getCode.setClickable(true);
				mBtn_getCode.setVisibility(View.VISIBLE);
				mTv_time.setVisibility(View.GONE);
				mSecond = 0;
			}
		}
	};

	// ////////////////////////////////////请求服务器////////////////////////////////////

	private void reqRegist() {
		String tel = mEdt_tel.getText().toString();
		String code = mEdt_code.getText().toString();
		RequestBean req = new RequestBean();
		req.value0 = tel;
		req.value1 = code;
		// Carries whatever id the last successful code request stored, or the initial empty value
		// if none did.
		req.value2 = mHttpid;
		req.requestRegist();
		requestRegist(req);
	}

	private void requestRegist(RequestBean request) {
		Request req = new Request(mActivity);
		req.setHttpMethod("post");
		req.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseRegist2 res = (ResponseRegist2) ResponseRegist2
						.parse(result);
				if (res.isOk()) {
					// The app-wide user becomes the parsed registration user; its mobile number is
					// then replaced by the trimmed input, and the login values are saved before
					// the result is returned.
					MyApp.instance.mUser = ResponseRegist2.user;

					MyApp.instance.save("isLoginOut", false);
					MyApp.instance.mUser.userMobile = mEdt_tel.getText()
							.toString().trim();
					MyApp.instance.mUser.userPassword = ResponseRegist2.user.userPassword;
					MyApp.instance.mUser.company = ResponseRegist2.user.company;
					MyApp.instance.mUser.sid = ResponseRegist2.user.sid;
					MyApp.instance.save("user_sid", ResponseRegist2.user.userPassword);
					// Load.loadInsertUser runs with an empty callback, so its outcome does not
					// affect finishing.
					reqHistorylist(ResponseRegist2.user);
					mActivity.setResult(Activity.RESULT_OK, getIntent());
					mActivity.finish();
				} else {
					// On failure the screen stays open with the server's message, and the stored
					// mHttpid is kept for another attempt.
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	private void reqHistorylist(Bean_User user) {
		// The Load instance is built on the first successful registration and reused afterwards.
		if (null == mLoad) {
			mLoad = new Load(mActivity);
		}
		mLoad.loadInsertUser(user, new com.evdalin.ecuntao.business.ICallback() {
			@Override
			public void callback(String msg) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
