/*
 * A dialog-styled activity that invites a person by phone number and nickname. The OK button
 * checks both fields, then sends them through Request with a progress dialog. On success it shows
 * the server message, opens TipToDai and closes itself. On failure it stays open showing the
 * server message. Cancel just closes it.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.TipToDai;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

public class InviteKangSDialog extends Activity {

	private Activity mActivity;
	// 按钮
	private TextView btn_dialog_cancel, btn_dialog_ok;
	private EditText et_phone, et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_invite_kangs);
		mActivity = this;
		init();
	}

	private void init() {
		findView();
		setOnclick();
	}

	private void findView() {
		btn_dialog_cancel = (TextView) findViewById(R.id.btn_dialog_cancel);
		btn_dialog_ok = (TextView) findViewById(R.id.btn_dialog_ok);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_name = (EditText) findViewById(R.id.et_name);
	}

	private void setOnclick() {
		btn_dialog_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (condition()) {
					inviteTeam();
				}
			}
		});
		btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 检查手机号和昵称
	 */
	private boolean condition() {
		// Starts false and only the final else sets it true. The first failing field shows a long
		// toast.
		boolean flg = false;
		String phone = et_phone.getText().toString();
		String name = et_name.getText().toString();

		if (!StringUtils.isPhone(phone)) {
			Toast.makeText(mActivity, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(name)) {
			Toast.makeText(mActivity, "请输入昵称！", Toast.LENGTH_LONG).show();
		} else {
			flg = true;
		}

		return flg;
	}

	private void inviteTeam() {
		
		String phone = et_phone.getText().toString();
		String name = et_name.getText().toString();

		//请求体封装
		RequestBean req = new RequestBean();
		// The phone goes in value0 and the nickname in value1. requestInviteFriend prepares the
		// bean before requestData sends it.
		req.value0 = phone;
		req.value1 = name;

		//发请求
		req.requestInviteFriend();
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

				// Logs the code and message, then opens TipToDai and finishes, so going back from
				// TipToDai skips this dialog.
				if (res.isOk()) {
					Log.e("InviteKangSDialog:", String.valueOf(res.code) + res.msg);
					UIHelper.showToast(mActivity, res.msg);
					
					Intent intent =  new Intent(InviteKangSDialog.this.mActivity,TipToDai.class);
					startActivity(intent);
					
					
					mActivity.finish();
				} else {
					// Stays open with the server message so the user can edit the fields and
					// retry.
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});

	}

}
