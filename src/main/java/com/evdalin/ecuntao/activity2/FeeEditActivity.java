/*
 * Adds or edits a paid service item made of a name, a time limit and a price. The time limit is
 * picked in FeeTimeListActivity under request code 2. A "service_id" extra makes the screen fetch
 * that item through requestData2 and prefill the form. Saving can start from the bottom confirm
 * button or the title bar's right text, and both go through condition and then saveData. A
 * successful save returns RESULT_OK with the launching intent and closes the screen.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Fee;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseFeeDetail;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

public class FeeEditActivity extends Activity {

	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private EditText edt_zix_fee, edt_zix_name;
	private TextView edt_zix_time;
	private TextView btn_cancle, btn_sure;
	/**
	 * Overwritten in getBundle by the extra, which is null when absent; an empty value means a new
	 * item is added, otherwise the existing one is updated.
	 */
	private String service_id="";
	private String pid="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_edt);
		mActivity = this;
		init();
	}

	/**
	 * getBundle runs after findView because a detail reply writes into the bound views.
	 */
	private void init() {
		findView();
		setHead();
		getBundle();
	}
	
	
	/**
	 * pid stays null when the launching intent has no "pid" extra. It is sent as-is in value4.
	 * A "service_id" extra opens that item for editing, prefilled from the server.
	 */
	private void getBundle() {
		getIntent();
		pid = getIntent().getStringExtra("pid");
		service_id = getIntent().getStringExtra("service_id");
		if (!StringUtils.isEmpty(service_id)) {
			getDetail(service_id);
		}
	}

	private void findView() {
		edt_zix_time = (TextView) findViewById(R.id.edt_zix_time);
		btn_cancle = (TextView) findViewById(R.id.btn_cancle);
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		edt_zix_fee = (EditText) findViewById(R.id.edt_zix_fee);
		edt_zix_name = (EditText) findViewById(R.id.edt_zix_name);
		// The time field holds a picked value rather than typed text; the choice comes back in
		// onActivityResult under request code 2.
		edt_zix_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(mActivity, FeeTimeListActivity.class);
				mActivity.startActivityForResult(in, 2);
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (condition()) {
					saveData();
				}
			}
		});
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("添加收费", "");
		titleHelper.setBack();
		// Mirrors the bottom confirm button, so both paths share the same validation and save.
		titleHelper.setRightTvtOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (condition()) {
					saveData();
				}
			}
		});
	}

	private boolean condition() {
		String name = edt_zix_name.getText().toString();
		String time = edt_zix_time.getText().toString();
		String price = edt_zix_fee.getText().toString();
		// The fee is parsed only when the text is non-empty, so an empty field reaches the "enter
		// fee" message. Zero is accepted and negative or unparsable amounts are rejected, e.g. "0"
		// passes and "-5" shows a message.
		double fee = 0;
		if (!StringUtils.isEmpty(price)) {
			try {
				fee = Double.valueOf(price);
			} catch (NumberFormatException e) {
				fee = -1;
			}
		}
		// Messages follow a fixed order and report only the first problem: the name, then the time
		// limit, then a missing fee, then an unusable fee.
		if (StringUtils.isEmpty(name)) {
			Toast.makeText(mActivity, "请输入服务名称", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(time)) {
			Toast.makeText(mActivity, "请选择服务时限", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(price)) {
			Toast.makeText(mActivity, "请输入服务费用", Toast.LENGTH_LONG).show();
		} else if (fee < 0) {
			Toast.makeText(mActivity, "请输入合理的服务费用", Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	/**
	 * The price is sent as the raw text the user typed, not as the number checked in condition;
	 * for example, "08" is sent as "08".
	 */
	private void saveData() {
		String name = edt_zix_name.getText().toString();
		String time = edt_zix_time.getText().toString();
		String price = edt_zix_fee.getText().toString();
		RequestBean req = new RequestBean();
		req.value0 = name;
		req.value1 = price;
		req.value3 = time;
		req.value4 = pid;
		// An empty service_id selects the add request; otherwise the update request is built from
		// the same slots.
		if (StringUtils.isEmpty(service_id)) {
			req.requestAddFee();
		} else {
			req.value4 = time; // requestUpdateFee sends value4 as serviceTimeLimit
			req.requestUpdateFee();
		}
		requestData(req);
	}

	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					// Passing back getIntent returns the caller's own extras, including pid and
					// service_id, together with the result.
					mActivity.setResult(Activity.RESULT_OK, getIntent());
					mActivity.finish();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}

		});
	}

	private void getDetail(String id){
		RequestBean req = new RequestBean();
		req.value0 = id;
		req.requestFeeDetail();
		requestData2(req);
	}
	
	/**
	 * Unlike requestData, this does not finish the screen. On success it prefills the form from
	 * the class-level ResponseFeeDetail.fee field and still shows the server message.
	 */
	private void requestData2(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseFeeDetail res = (ResponseFeeDetail) ResponseFeeDetail.parse(result);
				if (res.isOk()) {
					setData(ResponseFeeDetail.fee);
					UIHelper.showToast(mActivity, res.msg);
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}

		});
	}
	
	/**
	 * Expects a non-null fee. The price becomes text through string concatenation, so its
	 * displayed form follows Java's string conversion of its type.
	 */
	private void setData(Bean_Fee fee){
		edt_zix_time.setText(fee.serviceTimeLimit);
		edt_zix_fee.setText(fee.price+"");
		edt_zix_name.setText(fee.serviceName);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK) {
			switch(requestCode) {
				case 1:
					data.getStringExtra("type");
					break;
				// Cancelled pickers leave the field unchanged, and an empty returned time keeps
				// the current text.
				case 2:
					String time = data.getStringExtra("time");
					if (!StringUtils.isEmpty(time)) {
						edt_zix_time.setText(time);
					}
					break;
				default:
					break;
			}
		}
	}

}
