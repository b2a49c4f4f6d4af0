/*
 * Withdraw form that collects a real name, an ID number and a payout account, then posts them. The
 * amount shown comes from the "ketixian" extra. On create it also fetches a list of withdrawal
 * notes and shows them in list_msg. The submit button gets a listener only when the amount is at
 * least 20. A click validates the three fields and sends the request; on success the screen
 * returns RESULT_OK to its caller and closes. onResume and onPause report page start and end to
 * MobclickAgent.
 */
package com.evdalin.ecuntao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.StringAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean.ResponseTiXianMsg;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

// 提现
public class TixianActivity extends Activity implements View.OnClickListener {

	private Activity mActivity;
	private TitlebarHelper titleHelper;

	private EditText name, nums, zhifubao;
	private TextView ti_btn_commit;
	private TextView money;
	private ListView listview_msg;
	private double ketixian = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		mActivity = this;
		init();
	}

	private void init() {
		getBundle();
		// findView must follow getBundle because it writes ketixian into the money label, and
		// setOnClick below depends on both.
		findView();
		setHead();
		setOnClick();
		reqJieshao();
	}

	private void getBundle() {
		ketixian = getIntent().getDoubleExtra("ketixian", 0);
	}

	private void findView() {
		name = (EditText) findViewById(R.id.ti_name);
		nums = (EditText) findViewById(R.id.ti_nums);
		zhifubao = (EditText) findViewById(R.id.ti_zhifubao);
		money = (TextView) findViewById(R.id.ti_money);
		money.setText(ketixian + "元");
		ti_btn_commit = (TextView) findViewById(R.id.ti_btn_commit);
		listview_msg = (ListView) findViewById(R.id.list_msg);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("提现");
		titleHelper.setBack();
	}

	@SuppressLint("NewApi")
	private void setOnClick() {
		// The threshold is 20. With 19.5, no listener is attached and the button only gets the
		// gray drawable, so taps do nothing.
		if (ketixian >= 20) {
			ti_btn_commit.setOnClickListener(this);
		} else {
			ti_btn_commit.setBackground(getResources().getDrawable(R.drawable.shape_yuan_coner_gray_2));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ti_btn_commit:
			if (condition()) {
				reqTixian();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in the order name, ID number, account and shows a toast only for the first
	 * empty one. For example, a filled name with an empty ID returns false with the ID prompt.
	 */
	private Boolean condition() {
		String edt_name = name.getText().toString();
		String edt_nums = nums.getText().toString();
		String edt_zhifubao = zhifubao.getText().toString();

		Boolean b = false;
		if (StringUtils.isEmpty(edt_name)) {
			UIHelper.showToast(mActivity, "请输入您的真实姓名！");
			b = false;
		} else if (StringUtils.isEmpty(edt_nums)) {
			UIHelper.showToast(mActivity, "请输入你的身份证号");
			b = false;
		} else if (StringUtils.isEmpty(edt_zhifubao)) {
			UIHelper.showToast(mActivity, "请输入你的支付宝帐号");
			b = false;
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * 请求服务器 提现
	 * 
	 */
	private void reqTixian() {
		// Re-reads the fields instead of reusing the values from condition. value0 to value2 carry
		// the name, ID number and account, in that order.
		String edt_name = name.getText().toString();
		String edt_nums = nums.getText().toString();
		String edt_zhifubao = zhifubao.getText().toString();

		RequestBean req = new RequestBean();
		req.value0 = edt_name;
		req.value1 = edt_nums;
		req.value2 = edt_zhifubao;
		req.requestTixian();
		requestTixian(req);
	}

	/**
	 * No progress indicator is enabled for this request.
	 */
	private void requestTixian(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					// Hands back the launching intent unchanged with RESULT_OK.
					setResult(RESULT_OK, getIntent());
					mActivity.finish();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	/**
	 * 请求提现信息
	 */
	private void reqJieshao() {
		RequestBean req = new RequestBean();
		req.requestTiXianMsg();
		requestJieShao(req);
	}

	private void requestJieShao(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseTiXianMsg res = (ResponseTiXianMsg) ResponseTiXianMsg
						.parse(result);
				if (res.isOk()) {
					// The messages come from a static list on ResponseTiXianMsg that is set during
					// parse.
					setMsgAdapter(ResponseTiXianMsg.mMsg_list);
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	private void setMsgAdapter(List<String> list) {
		StringAdapter adapter = new StringAdapter(mActivity, list);
		listview_msg.setAdapter(adapter);
	}

	public void onResume() {
		super.onResume();
		// The same fixed page label is used in onResume and onPause, so each page start pairs with
		// an end.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}


}
