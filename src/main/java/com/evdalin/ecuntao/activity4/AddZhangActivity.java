/*
 * Collects a phone number, an amount and proof text for a new reconciliation record and checks the
 * first two. It then posts them with requestAddZhang and closes the screen once the server
 * accepts.
 */
package com.evdalin.ecuntao.activity4;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

/**
 * 新增对账记录：手机号、消费金额、购买凭证
 */
public class AddZhangActivity extends Activity {

	private EditText mEdt_phone, mEdt_price, mEdt_proof;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_zhang);
		new TitlebarHelper(this).setTitle_Left("新增对账");
		mEdt_phone = (EditText) findViewById(R.id.edt_phone);
		mEdt_price = (EditText) findViewById(R.id.edt_price);
		mEdt_proof = (EditText) findViewById(R.id.edt_proof);
		findViewById(R.id.btn_new_zhang).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Phone and amount are trimmed before the checks; the proof is sent untrimmed and
				// may be empty.
				String phone = mEdt_phone.getText().toString().trim();
				String price = mEdt_price.getText().toString().trim();
				// Checks run in order and stop at the first failure, so each tap shows at most one
				// toast.
				if (!StringUtils.isPhone(phone)) {
					UIHelper.showToast(AddZhangActivity.this, "请输入正确的手机号！");
				} else if (StringUtils.isEmpty(price)) {
					UIHelper.showToast(AddZhangActivity.this, "请输入消费金额！");
				} else {
					reqAdd(phone, price, mEdt_proof.getText().toString());
				}
			}
		});
	}

	private void reqAdd(String phone, String price, String proof) {
		RequestBean req = new RequestBean();
		req.value0 = phone;
		req.value1 = price;
		req.value2 = proof;
		req.requestAddZhang();
		new Request(this).load(req, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				// The server message is shown on success and failure alike; on failure the screen
				// stays open so the input can be corrected.
				UIHelper.showToast(AddZhangActivity.this, res.msg);
				if (res.isOk()) {
					finish();
				}
			}
		});
	}
}
