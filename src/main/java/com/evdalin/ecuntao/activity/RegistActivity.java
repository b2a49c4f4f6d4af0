/*
 * Runs the sign-up screen: the user asks for an SMS verification code, fills in phone, password,
 * nickname and code, ticks the agreement, then submits. Views are looked up and wired in init(),
 * and every click comes into onClick(). A successful code request stores the returned id in
 * mHttpid and starts a 60-second countdown driven by mHandler and mSetTimeRunnable. Registration
 * reads the form fields and mHttpid, and on success it stores the returned user in MyApp, inserts
 * it into the local database, and finishes with RESULT_OK.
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
 * 注册
 */
public class RegistActivity extends Activity implements View.OnClickListener {

	private Activity mActivity;	
	
	private TextView mBtn_getCode, mBtn_commit, mTvt_reader;
	private EditText mEdt_tel, mEdt_pass,mEdt_name,mEdt_code;
	
	private TitlebarHelper titleHelper;
	/**
	 * Id returned by a successful code request and sent back as value2 when registering; stays
	 * empty if no code request succeeded.
	 */
	private String mHttpid = "";
	private Load mLoad;
	private ImageView mImg_ifRed;
	private TextView mTv_time;
	/**
	 * Seconds elapsed in the current countdown; it is 0 whenever no countdown is running.
	 */
	private int mSecond = 0;
	/**
	 * Created in init() on the main thread, so mSetTimeRunnable runs there and may touch the
	 * views.
	 */
	private Handler mHandler;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist1);
		
		mActivity = this;
		
		init();
		
	}

	/** 初始化  */
	private void init() {
		
		findView();
		
		setHead();
		
		setOnClick();
		
		//计时
		mHandler = new Handler();
		
	}

	/** 查找控件  */
	private void findView() {
		
		mBtn_getCode = (TextView) findViewById(R.id.btn_getCode);
		mBtn_commit = (TextView) findViewById(R.id.reg1_button_commit);
		mTvt_reader = (TextView) findViewById(R.id.regist_reader);
		mTv_time = (TextView) findViewById(R.id.regist_time);
		
		mImg_ifRed = (ImageView) findViewById(R.id.if_red);
		// The tag holds the agreement checkbox state, "yes" or "no"; it starts ticked, and the
		// commit button checks the tag, not the image.
		mImg_ifRed.setTag("yes");
		
		mEdt_tel = (EditText) findViewById(R.id.edt_tel);
		mEdt_pass = (EditText) findViewById(R.id.edt_pass);
		mEdt_name = (EditText) findViewById(R.id.edt_name);
		mEdt_code = (EditText) findViewById(R.id.edt_code);
	}
	
	
	/** 设置标题栏  */
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("注册");
	}

	/** 设置监听  */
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
			
			String tel = mEdt_tel.getText().toString();
			// The phone number is checked before any network call, so an invalid number never
			// starts a code request or the countdown.
			if(!StringUtils.isPhone(tel)){
				UIHelper.showToast(mActivity, "请输入正确的手机号！");
				return;
			}
			reqGetCode(tel);
			
			break;

		case R.id.reg1_button_commit://注册按钮

			
			// Submission is refused while the agreement is unticked, before any field is checked.
			if(!mImg_ifRed.getTag().toString().equals("yes")){
				UIHelper.showToast(mActivity, "是否已阅读《老宝贝用户协议》？");
				return;
			}
			
			// condition() shows a toast only for the first failing field, so the user fixes one
			// problem at a time.
			if(condition())
				reqRegist();
			break;
			
		
		case R.id.if_red:
			
			// Swaps the image and the tag together so the commit check stays in step with what the
			// user sees.
			if(mImg_ifRed.getTag().toString().equals("yes")){
				
				mImg_ifRed.setImageDrawable(getResources().getDrawable(R.drawable.weixuan));
				mImg_ifRed.setTag("no");
				
			}else{
				
				mImg_ifRed.setImageDrawable(getResources().getDrawable(R.drawable.xuanze));
				mImg_ifRed.setTag("yes");
				
			}
			break;
		case R.id.regist_reader:
			
			Intent intent = new Intent(mActivity,WebView_Test.class);
			intent.putExtra("web_url", "http://www.shop.example/app/to/protocol");
			intent.putExtra("title", "e村淘，注册协议");
			mActivity.startActivity(intent);
			
			break;
		}
		
	}
	
	/**
	 * Checks the fields in order (phone, password, nickname, SMS code) and returns false at the
	 * first failure, for example a valid phone with a short password shows only the password
	 * message.
	 */
	private Boolean condition(){
		
		Boolean ifCom = true;
		
		String tel = mEdt_tel.getText().toString();
		String password = mEdt_pass.getText().toString();
		String name = mEdt_name.getText().toString();
		String code = mEdt_code.getText().toString();
		
		if(!StringUtils.isPhone(tel)){
			UIHelper.showToast(mActivity, "请输入正确的手机号！");
			ifCom = false;
		}else if(!StringUtils.isPassword(password)){
			UIHelper.showToast(mActivity, "请输入六位以上密码！");
			ifCom = false;
		}else if(StringUtils.isEmpty(name)){
			UIHelper.showToast(mActivity, "请输入您的昵称！");
			ifCom = false;
		}else if(StringUtils.isEmpty(code)){
			UIHelper.showToast(mActivity, "请输入短信验证码！");
			ifCom = false;
		}
		
		return ifCom;
	}
	
	
	
	/** 获取验证码  */
	private void reqGetCode(String tel) {
		RequestBean req = new RequestBean();
		req.value0 = tel;
		req.value1 = "authreg";		
		req.requestGetCode();
		requestCode(req);
	}


	/**
	 * Posts the phone number with app and version fields, keeping a progress dialog up until the
	 * success or failure callback dismisses it.
	 */
	public void requestCode(RequestBean req) {
		if (!MyApp.instance.isNetworkConnected()) {
			UIHelper.showToast(mActivity, "当前网络不可用");
			return;
		}
		
		final MyProgressDialog mMyProgressDialog = new MyProgressDialog(mActivity);
		mMyProgressDialog.show();
		
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("app", "android");
		ajaxParams.put("versionCode", ""+ MyApp.getVersionCode());
		ajaxParams.put("phoneNum", req.value0);

		FinalHttpUtil.post("http://shop.example/ejia/app/auth/message/mobile/authcode/", ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				
				mMyProgressDialog.dismiss();
				
				ResponseGetCode res;
		 
				try {
					// Parses the body only to test that it is JSON; a non-JSON body throws
					// JSONException and shows the retry toast.
					new JSONObject(obj.toString());
					Log.e("请求结果onSuccess-----:", obj.toString());
					res = (ResponseGetCode) ResponseGetCode
							.parse(obj.toString());

					if (res.isOk()) {
						
								// The id is read from a static field of ResponseGetCode that
								// parse() fills in, so an ok response without an id is treated as
								// a failure and its msg is shown.
								if(!StringUtils.isEmpty(ResponseGetCode.httpid)){
									
									mHttpid = ResponseGetCode.httpid;
									// The countdown starts one second later, so resetting mSecond
									// to 0 right after posting still happens before the first
									// tick.
									mHandler.postDelayed(mSetTimeRunnable, 1000);
									mSecond = 0;
									
								}else{
									UIHelper.showToast(mActivity, res.msg);
								}
					} else
						UIHelper.showToast(mActivity, res.msg);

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
	 * Each tick raises mSecond and reposts itself one second later while under 60, hiding the code
	 * button and showing the remaining seconds in mTv_time.
	 */
	private  Runnable  mSetTimeRunnable = new Runnable() {
	
		 @Override
		 public void  run() { 
				mSecond++;
				
				// Trace: the first tick gives mSecond 1 and shows 59, and the 59th tick shows 1;
				// the 60th tick goes to the else branch.
				if(mSecond < 60){
					int time = 60 - mSecond;
					mBtn_getCode.setClickable(false);
					mBtn_getCode.setVisibility(View.GONE);
					mTv_time.setVisibility(View.VISIBLE);
					mTv_time.setText(time+"");
					mHandler.postDelayed(mSetTimeRunnable, 1000);
				}else{
					mBtn_getCode.setClickable(true);
					mBtn_getCode.setVisibility(View.VISIBLE);
					mTv_time.setVisibility(View.GONE);
					mSecond = 0;
				}
			    
		} 
	 
	};


	/** 注册  */
	private void reqRegist() {
		
		String tel = mEdt_tel.getText().toString();
		String password = mEdt_pass.getText().toString();
		String name = mEdt_name.getText().toString();
		String code = mEdt_code.getText().toString();
		
		RequestBean req = new RequestBean();
		req.value0 = tel;
		req.value1 = code;
		// If the user never got a code this round, the empty mHttpid is sent as it is.
		req.value2 = mHttpid;
		req.value3 = password;
		req.value4 = name;
		
		req.requestRegist();
		requestRegist(req);
	}

	private void requestRegist(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {
			public void callback(String result) {
				
				ResponseRegist2 res = (ResponseRegist2) ResponseRegist2.parse(result);
				if (res.isOk()) {					
					// The static user parsed from the response becomes the app's current user, and
					// the logged-out flag is cleared.
					MyApp.instance.mUser = ResponseRegist2.user;
					MyApp.instance.save("isLoginOut",false);//是否登出
					// The stored mobile is taken from the input field, trimmed, rather than from
					// the response.
					MyApp.instance.mUser.userMobile = mEdt_tel.getText().toString().trim();
					MyApp.instance.mUser.userPassword = ResponseRegist2.user.userPassword;
					MyApp.instance.mUser.company = ResponseRegist2.user.company;
					MyApp.instance.mUser.sid = ResponseRegist2.user.sid;
					
					//添加本地数据库
					reqHistorylist(ResponseRegist2.user);
					// RESULT_OK with the original intent tells the launching screen that
					// registration succeeded and a user is now set.
					mActivity.setResult(RESULT_OK, getIntent());
					mActivity.finish();
				} else
					UIHelper.showToast(mActivity, res.msg);
			}
		});
	}
	
	/** 本地数据库添加用户  */
	private void reqHistorylist(Bean_User user) {
		// The Load helper is created on first use and reused afterwards.
		if (mLoad == null)
			mLoad = new Load(mActivity);
		
		// The insert result is ignored, because the callback is empty.
		mLoad.loadInsertUser(user, new com.evdalin.ecuntao.business.ICallback() {

			@Override
			public void callback(String result) {
			}
		});
	}


	//友盟统计
		public void onResume() {
	        super.onResume();
	        
		    MobclickAgent.onPageStart("SplashScreen"); //统计页面
		    MobclickAgent.onResume(this);          //统计时长
	    }
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("SplashScreen"); 
	        MobclickAgent.onPause(this);
	    }

	    @Override
	    protected void onDestroy() {
	        // Removes any pending countdown tick so the runnable does not touch views after the
	        // activity is destroyed.
	        mHandler.removeCallbacks(mSetTimeRunnable);
	        super.onDestroy();
	    }
	
}
