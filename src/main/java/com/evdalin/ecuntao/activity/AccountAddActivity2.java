/*
 * Lets the user bind an account of type ALI or BANK and submits it to the server. Two toggle
 * images switch the layout and mAccountType. The bank name comes back from BankListActivity under
 * request code 1. The title-bar right text and btn_save both run the same validate-then-submit
 * path. A successful response returns RESULT_OK with the starting intent and closes the screen; a
 * failure only shows the server message.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.BankListActivity;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

public class AccountAddActivity2 extends Activity implements View.OnClickListener {

	private Activity mActivity;
	//支付宝、银行卡
	private ImageView btn_zhifubao, btn_bank;
	private TextView title_name, title_account,tvt_bank_name;
	private EditText edt_user_name, edt_weixin_num, edt_kaihu_bank,
			edt_identity_num;
	private RelativeLayout lin_bank_in;
	private LinearLayout lin_bank_open;
	/**
	 * Sent as the account type, and read by condition to decide whether the bank fields are
	 * required; only setLayZhi and setLayBank change it.
	 */
	private String mAccountType = "ALI";
	private TextView btn_save;
	private TitlebarHelper titleHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_add);
		mActivity = this;
		init();

	}

	private void init() {
		findView();
		setHead();
	}

	private void findView() {
		btn_zhifubao = (ImageView) findViewById(R.id.btn_zhifubao);
		btn_bank = (ImageView) findViewById(R.id.btn_bank);
		btn_zhifubao.setOnClickListener(AccountAddActivity2.this);
		btn_bank.setOnClickListener(AccountAddActivity2.this);
		edt_user_name = (EditText) findViewById(R.id.edt_user_name);
		edt_weixin_num = (EditText) findViewById(R.id.edt_weixin_num);
		edt_kaihu_bank = (EditText) findViewById(R.id.edt_kaihu_bank);
		edt_identity_num = (EditText) findViewById(R.id.edt_identity_num);
		tvt_bank_name = (TextView) findViewById(R.id.tvt_bank_name);
		btn_save = (TextView) findViewById(R.id.btn_save);
		tvt_bank_name.setOnClickListener(AccountAddActivity2.this);
		btn_save.setOnClickListener(AccountAddActivity2.this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_account = (TextView) findViewById(R.id.title_account);
		lin_bank_in = (RelativeLayout) findViewById(R.id.lin_bank_in);
		lin_bank_open = (LinearLayout) findViewById(R.id.lin_bank_open);
		// Starts in the ALI layout so the visible fields match the initial mAccountType.
		setLayZhi();
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("账户绑定", "");
		titleHelper.setBack();
		// The title-bar right text repeats the btn_save path: validate first, submit only if it
		// passes.
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(condition()){
					reqAdd();
				}
			}
		});

	}
	
	/**
	 * Checks run in order and stop at the first failure, so only one toast appears: name, then
	 * account, then for BANK only the opening branch and the chosen bank name. The identity field
	 * is never required.
	 */
	private Boolean condition() {
		Boolean bool = true;
		String name = edt_user_name.getText().toString();
		String account = edt_weixin_num.getText().toString();
		edt_identity_num.getText().toString();
		String kaihu = edt_kaihu_bank.getText().toString();
		String bank_name = tvt_bank_name.getText().toString();
		if (StringUtils.isEmpty(name)) {
			bool = false;
			UIHelper.showToast(mActivity, "请输入姓名！");
		}else if (StringUtils.isEmpty(account)) {
			bool = false;
			UIHelper.showToast(mActivity, "请输入正确的帐号！");
		}
		else if (mAccountType.equals("BANK") && StringUtils.isEmpty(kaihu)) {
			bool = false;
			UIHelper.showToast(mActivity, "请输入开户行！");
			
		}else if (mAccountType.equals("BANK") && StringUtils.isEmpty(bank_name)) {
			bool = false;
			UIHelper.showToast(mActivity, "请选择所属银行！");
			
		}

		return bool;
	}

	private void reqAdd() {
		String name = edt_user_name.getText().toString();
		String account = edt_weixin_num.getText().toString();
		String identity = edt_identity_num.getText().toString();
		String kaihu = edt_kaihu_bank.getText().toString();
		String bank_name = tvt_bank_name.getText().toString();

		RequestBean req = new RequestBean();
		// The request slots carry account, bank name, holder name, type, opening branch and
		// identity in that order. Hidden bank fields are not cleared when switching to ALI, so
		// their current text is sent too.
		req.value0 = account;
		req.value1 = bank_name;
		req.value2 = name;
		req.value3 = mAccountType;
		req.value4 = kaihu;
		req.value5 = identity;
		req.requestAddAccounts();


		requestData(req);
	}

	private void requestData(RequestBean request) {
		Request obj = new Request(mActivity);
		// Posts with a progress indicator; the callback parses the raw result and shows the
		// server's msg whether or not the request succeeded.
		obj.setHttpMethod("post");
		obj.setProgressShow(true);
		obj.load(request, new ICallback() {
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					// Hands back the intent this screen was started with, so the caller receives
					// RESULT_OK before this screen closes.
					mActivity.setResult(Activity.RESULT_OK, getIntent());
					mActivity.finish();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}

			}
		});

	}

	/**
	 * Switching layouts only hides or shows the bank rows and changes labels and checked images;
	 * typed text stays in every field.
	 */
	private void setLayZhi() {
		btn_zhifubao.setImageDrawable(getResources().getDrawable(
				R.drawable.bg_zhi_checked));
		btn_bank.setImageDrawable(getResources().getDrawable(R.drawable.bg_bank));
		lin_bank_in.setVisibility(View.GONE);
		lin_bank_open.setVisibility(View.GONE);
		title_name.setText("本人姓名");
		title_account.setText("支付宝帐号");
		mAccountType = "ALI";
	}

	/**
	 * Mirror of setLayZhi that shows the two bank rows and sets mAccountType to BANK.
	 */
	private void setLayBank() {
		btn_zhifubao.setImageDrawable(getResources().getDrawable(
				R.drawable.bg_zhi));
		btn_bank.setImageDrawable(getResources().getDrawable(R.drawable.bg_bank_check));
		lin_bank_in.setVisibility(View.VISIBLE);
		lin_bank_open.setVisibility(View.VISIBLE);
		title_name.setText("持卡人");
		title_account.setText("银行卡号");
		mAccountType = "BANK";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zhifubao:
			setLayZhi();
			break;

		case R.id.btn_bank:
			setLayBank();
			break;
		case R.id.tvt_bank_name:
			// Request code 1 is matched in onActivityResult to take the selected bank name.
			Intent in = new Intent(mActivity,BankListActivity.class);
			mActivity.startActivityForResult(in, 1);
			break;
		case R.id.btn_save:
			if (condition()) {
				reqAdd();
			}
			break;
		

		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with request code 1 is handled; an empty bank extra leaves the
		// previously shown bank name in place.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
			{
				String bank = data.getStringExtra("bank");
				if(!StringUtils.isEmpty(bank)){
					tvt_bank_name.setText(bank);
				}
			}
				break;

			}
		}
	}
	
}
