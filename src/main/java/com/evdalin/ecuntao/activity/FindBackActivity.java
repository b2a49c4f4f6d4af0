/*
 * Lets a user reset a forgotten password by phone number, SMS verification code and a new
 * password. Tapping the get-code button checks the phone number, then posts it to the
 * verification-code endpoint. On success it stores the returned httpid and starts a one-second
 * countdown that hides the button until it can be used again. Tapping commit checks all three
 * fields, then sends phone, code, httpid and password through Request. A success from the server
 * closes the screen. The handler, the countdown runnable and mSecond are shared state on the main
 * thread, and onDestroy stops any pending tick.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseGetCode;
import com.evdalin.ecuntao.bean.ResponseObject;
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

public class FindBackActivity extends Activity implements View.OnClickListener {
	private Activity mActivity;
	
	//头部
	private TitlebarHelper titleHelper;
	
	private TextView mBtn_getCode, mBtn_commit,mTv_time;
	
	private EditText mEdt_tel, mEdt_pass, mEdt_code;
	
	private ImageView mImg_ifRed;
	
	
	/**
	 * Token from the last successful code request, sent as value2 of the reset request; it stays
	 * an empty string until a code request succeeds.
	 */
	private String mHttpid="";
	private Handler mHandler;
	/**
	 * Seconds elapsed in the resend countdown; 0 means no countdown is running.
	 */
	private int mSecond = 0;
	/**
	 * Each tick runs on mHandler and posts itself again one second later. The first tick sets
	 * mSecond to 1 and shows 59. The tick on which mSecond reaches 60 stops posting, brings the
	 * get-code button back and resets the counter to 0.
	 */
	private Runnable mSetTimeRunnable = new Runnable() {
		@Override
		public void run() {
			mSecond++;
            if(mSecond<60){ 
            	int rest = 60-mSecond; 
            	mBtn_getCode.setClickable(false); 
            	mBtn_getCode.setVisibility(View.GONE);
            	mTv_time.setVisibility(View.VISIBLE);
            	mTv_time.setText(rest+"");
            	mHandler.postDelayed(mSetTimeRunnable, 1000); 
            }else{
            	mBtn_getCode.setClickable(true);
            	mBtn_getCode.setVisibility(View.VISIBLE);
            	mTv_time.setVisibility(View.GONE);
            	mSecond=0;
            } 
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findback);
		mActivity = this;
		init();
	}

	private void init() {
		findView();
		setHead();
		setOnClick();
		// Created here so the countdown runnable and the code-request callback have a handler on
		// the main thread.
		mHandler = new Handler();
	}

	private void findView() {
		mBtn_getCode = (TextView) findViewById(R.id.btn_getCode);
		mBtn_commit = (TextView) findViewById(R.id.reg1_button_commit);
		mTv_time = (TextView) findViewById(R.id.regist_time);
		
		mEdt_tel = (EditText) findViewById(R.id.edt_tel);
		mEdt_pass = (EditText) findViewById(R.id.edt_pass);
		mEdt_code = (EditText) findViewById(R.id.edt_code);
		
		
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("忘记密码");
	}

	private void setOnClick() {
		mBtn_getCode.setOnClickListener(this);
		mBtn_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getCode:
			String phone = mEdt_tel.getText().toString();
			// An invalid number is stopped here, so no request is sent and no countdown starts.
			if(StringUtils.isPhone(phone)){
				reqGetCode(phone);
			}else{
				Toast.makeText(mActivity, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.reg1_button_commit:
			if(condition()){
				reqFindBack();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检查判断用户名密码
	 */
	private Boolean condition() {
		// Checks run in order and only the first failing one shows a toast. For example, a bad
		// phone number together with an empty code shows only the phone message.
		Boolean flg = true;

		String tel = mEdt_tel.getText().toString();
		String password = mEdt_pass.getText().toString();
		String code = mEdt_code.getText().toString();
		if (!StringUtils.isPhone(tel)) {
			UIHelper.showToast(mActivity, "请输入正确的手机号！");
			flg = false;
		} else if (!StringUtils.isPassword(password)) {
			UIHelper.showToast(mActivity, "请输入六位以上密码！");
			flg = false;
		} else if (StringUtils.isEmpty(code)) {
			UIHelper.showToast(mActivity, "请输入短信验证码！");
			flg = false;
		}
		return flg;
	}
	
	private void reqGetCode(String tel){
		RequestBean req = new RequestBean();
		req.value0 = tel;
		req.value1 = "authfindpwd";
		req.requestGetCode();
		requestCode(req);
	}
	
	public void requestCode(RequestBean req) {
		// Returns before the progress dialog is created, so no dialog is left showing when
		// offline.
		if (!MyApp.instance.isNetworkConnected()) {
			UIHelper.showToast(mActivity, "当前网络不可用");
			return;
		}

		MyProgressDialog mMyProgressDialog = new MyProgressDialog(mActivity);
		mMyProgressDialog.show();

		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("app", "android");
		ajaxParams.put("versionCode", String.valueOf(MyApp.getVersionCode()));
		ajaxParams.put("phoneNum", req.value0);

		// Sends only the app tag, version code and phone number as form fields. Both callbacks
		// dismiss the progress dialog before doing anything else.
		FinalHttpUtil.post("http://server.example/app/auth/message/mobile/authcode/", ajaxParams,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						mMyProgressDialog.dismiss();
						try {
							// The parsed object is discarded. This line only makes a non-JSON body
							// throw JSONException, which ends in the retry toast.
							new JSONObject(o.toString());
							
							Log.e("请求收费项的结果onSuccess-----:", o.toString());
							ResponseGetCode res1 = (ResponseGetCode) ResponseGetCode.parse(o.toString());

							if (res1.isOk()) {
								// The token is read from the static ResponseGetCode.httpid after
								// parsing. If it is empty, the countdown does not start and the
								// button stays usable.
								if (!StringUtils.isEmpty(ResponseGetCode.httpid)) {
									mHttpid = ResponseGetCode.httpid;
									
									// The first tick is one second away on the same thread, so
									// resetting mSecond right after posting still takes effect
									// before that tick runs.
									mHandler.postDelayed(mSetTimeRunnable, 1000);
									mSecond = 0;
								} else {
									UIHelper.showToast(mActivity, "系统故障，验证码不可用！");
								}

							} else {
								UIHelper.showToast(mActivity, res1.msg);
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
	
	private void reqFindBack(){
		String tel = mEdt_tel.getText().toString();
		String password = mEdt_pass.getText().toString();
		String code = mEdt_code.getText().toString();
		
		RequestBean req = new RequestBean();
		req.value0 = tel;
		req.value1 = code;
		// value0 to value3 carry phone, code, httpid and password, in that order.
		req.value2 = mHttpid;
		req.value3 = password;
		
		req.requestFindBack();
		requestFindBack(req);

	}
	
	private void requestFindBack(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				
				// On success the server message is shown and the screen closes. On failure the
				// screen stays open so the user can correct input.
				ResponseObject res = ResponseObject.parse(result);

				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					mActivity.finish();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page and session timing, paired with the calls in onPause.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removes any pending tick so the runnable never touches views after the activity is
		// destroyed.
		mHandler.removeCallbacks(mSetTimeRunnable);
		super.onDestroy();
	}

}
