/*
 * Signs a user in with phone number and password and hands control back to whoever opened this
 * screen. Tapping submit validates both fields, builds a login RequestBean and posts it. On
 * success the returned user becomes MyApp.instance.mUser, login values are persisted, the user is
 * passed to Load.loadInsertUser, and the screen finishes with RESULT_OK. The register link opens
 * RegistActivity for result with request code 1, and onActivityResult also closes this screen when
 * registration reports success. The find-back link simply opens FindBackActivity.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseLogin;
import com.evdalin.ecuntao.business.Load;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 类作用描述：登录页面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private Activity mActivity;
	private EditText mEdt_tel, mEdt_pass;
	private TextView btn_commit, btn_regist, btn_findback;
	private TitlebarHelper titleHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mActivity = this;
		init();
	}

	private void init() {
		findView();
		setHead();
		setOnClick();
	}

	private void findView() {
		mEdt_tel = (EditText) findViewById(R.id.log_edt_tel);
		mEdt_pass = (EditText) findViewById(R.id.log_edt_pass);
		btn_commit = (TextView) findViewById(R.id.log_button_commit);
		btn_regist = (TextView) findViewById(R.id.log_regist);
		btn_findback = (TextView) findViewById(R.id.log_findback);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("登录");
		titleHelper.setBack();
	}

	private void setOnClick() {
		btn_commit.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_findback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.log_button_commit:
			// A request is sent only when both checks in condition pass, so an invalid form never
			// reaches the server.
			if (condition()) {
				reqLogin();
			}
			break;
		case R.id.log_regist:
			Intent intent = new Intent(mActivity, RegistActivity.class);
			// Started for result so that a successful registration can close this login screen
			// through onActivityResult.
			mActivity.startActivityForResult(intent, 1);
			break;
		case R.id.log_findback:
			Intent intent2 = new Intent(mActivity, FindBackActivity.class);
			mActivity.startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * The phone is checked first and the method stops at the first failure, so only one toast
	 * shows; with a bad phone and a bad password, only the phone error appears.
	 */
	private Boolean condition() {
		String tel = mEdt_tel.getText().toString();
		String pass = mEdt_pass.getText().toString();
		Boolean b = true;
		if (!StringUtils.isPhone(tel)) {
			UIHelper.showToast(mActivity, "请输入正确的手机号！");
			b = false;
		} else if (!StringUtils.isPassword(pass)) {
			UIHelper.showToast(mActivity, "密码格式不正确！");
			b = false;
		}
		return b;
	}

	// ////////////////////////////////////请求服务器////////////////////////////////////

	private void reqLogin() {
		String tel = mEdt_tel.getText().toString();
		String pass = mEdt_pass.getText().toString();
		RequestBean req = new RequestBean();
		req.value0 = tel;
		req.value1 = pass;
		req.requestLogin();
		requestLogin(req);
	}

	private void requestLogin(RequestBean request) {
		Request req = new Request(mActivity);
		req.setHttpMethod("post");
		req.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseLogin res = (ResponseLogin) ResponseLogin.parse(result);
				if (res.isOk()) {
					// The app-wide user is set to the parsed user object before its fields are
					// touched; the mobile number is then taken from the input with surrounding
					// spaces trimmed.
					MyApp.instance.mUser = ResponseLogin.user;
					MyApp.instance.save("isLoginOut", false);
					MyApp.instance.mUser.userMobile = mEdt_tel.getText()
							.toString().trim();
					MyApp.instance.mUser.userPassword = ResponseLogin.user.userPassword;
					MyApp.instance.mUser.company = ResponseLogin.user.company;
					MyApp.instance.mUser.sid = ResponseLogin.user.sid;
					MyApp.instance.save("user_sid", ResponseLogin.user.userPassword);
					// The insert is started before finishing, and its callback ignores the
					// outcome, so a failure there does not hold up the login.
					reqHistorylist(ResponseLogin.user);
					// Returning the launching intent with RESULT_OK signals to the caller that the
					// login succeeded.
					mActivity.setResult(Activity.RESULT_OK, getIntent());
					mActivity.finish();
				} else {
					// On a failed login the screen stays open and shows the server's message, so
					// the user can retry.
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	/**
	 * Created lazily on the first successful login and reused after that.
	 */
	private Load mLoad;

	private void reqHistorylist(Bean_User user) {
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
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the registration screen started in onClick; a successful registration
		// there means this login screen is closed as well.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				mActivity.finish();
				break;
			}
		}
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
