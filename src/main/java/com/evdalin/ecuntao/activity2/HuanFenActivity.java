/*
 * Exchanges a user-entered number of points for cash. The current points balance arrives as the
 * "nums_mine" Intent extra and sets the upper bound for the input. A valid amount is posted with
 * app, version and sid fields, and a progress dialog stays up until the reply. On a success
 * response the income screen opens and this one finishes; other outcomes only show a toast. Page
 * and usage timing are reported to the analytics agent on resume and pause.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.MyProgressDialog;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.FinalHttpUtil;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HuanFenActivity extends Activity {
	private TitlebarHelper titleHelper;
	private EditText edt_code_nums;
	private TextView nums_mine;
	private ImageView btn_huan;
	private String mCode;
	private Activity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fen_huan);
		mActivity = this;
		init();
	}

	private void init() {
		findView();
		setHead();
		getBundle();
	}
	
	/**
	 * 附加信息
	 */
	private void getBundle() {
		// Kept as a string. The click handler parses it on each click to bound the amount.
		mCode = getIntent().getStringExtra("nums_mine");
		nums_mine.setText("您当前积分" + mCode +"，可兑换现金");
	}

	private void findView() {
		nums_mine = (TextView)findViewById(R.id.nums_mine);
		edt_code_nums = (EditText)findViewById(R.id.edt_code_nums);
		btn_huan = (ImageView)findViewById(R.id.btn_huan);
		btn_huan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String code = edt_code_nums.getText().toString();
				// Accepts only an integer from 1 up to the balance; a balance of 500 allows 1 to
				// 500. Empty text, 0, values above the balance and non-numeric input all show the
				// same toast. A non-numeric balance also falls into the NumberFormatException
				// branch.
				if(!StringUtils.isEmpty(code)) {
					try {
						int codes = Integer.valueOf(code);
						if(codes > 0 && codes <= Integer.valueOf(mCode)) {
							reqUpDate(code);
						}else {
							UIHelper.showToast(mActivity, "请输入小于等于您积分的值");
						}
					} catch (NumberFormatException e) {
						UIHelper.showToast(mActivity, "请输入小于等于您积分的值");
					}
				}else {
					UIHelper.showToast(mActivity, "请输入小于等于您积分的值");
				}
				
			}
		});
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("积分兑换", "");
		titleHelper.setBack();
	}

	private void reqUpDate(String code) {
		RequestBean req = new RequestBean();
		req.value0 = code;
		req.requestHuanFen();
		requestUpdate(req);
	}

	public void requestUpdate(RequestBean req) {
		// When offline, no request or dialog is made; only a toast is shown.
		if(!MyApp.instance.isNetworkConnected()) {
			UIHelper.showToast(mActivity, "当前网络不可用");
		}else {
			final MyProgressDialog mMyProgressDialog = new MyProgressDialog(mActivity);
			mMyProgressDialog.show();
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("app", "android");
			ajaxParams.put("versionCode",String.valueOf(MyApp.getVersionCode()));
			// sid is filled from the stored user's userPassword field, and integra carries the
			// amount from value0.
			ajaxParams.put("sid", MyApp.instance.mUser.userPassword);
			ajaxParams.put("integra", req.value0);
			FinalHttpUtil.post("http://shop.example/api/doctor/exintegra",ajaxParams, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object o) {
					super.onSuccess(o);
					// The dialog is dismissed in both the success and failure callbacks, so it
					// closes after any reply.
					mMyProgressDialog.dismiss();
					try {
						// 校验返回内容是否为JSON
						new JSONObject(o.toString());
						// A non-JSON body throws on the line above and shows the 数据加载失败 toast, so
						// ResponseObject.parse only sees valid JSON.
						Log.e("请求收费项的结果onSuccess-----:", o.toString());
						ResponseObject res = ResponseObject.parse((o.toString()));
						if(res.isOk()) {
							UIHelper.showToast(mActivity, res.msg);
							// The income screen is started and this activity finished, so Back
							// does not return to the exchange form.
							Intent intent = new Intent(mActivity,MineIncomeActivity.class);
							startActivity(intent);
							mActivity.finish();
						}else {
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
					// Shows the failure message that the HTTP callback passes in.
					UIHelper.showToast(mActivity, strMsg);
				}
			});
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
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
