/*
 * Edits an existing payout account. The account id is read from the intent, the account's details
 * are fetched, and the form and layout are filled to match the account type. Saving, from either
 * the save button or the title bar button, first validates the fields and then posts a modify
 * request that includes the id. mAccountType is shared across the screen: it decides which fields
 * are required and is sent with the request. The Alipay and bank buttons get their click listener
 * only in setData, so the type can be switched only after the details have loaded.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Account;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseAccountDetail;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

public class AccountsEditActivity extends Activity implements OnClickListener {
	private Activity mActivity;
	private ImageView btn_zhifubao;
	private ImageView btn_bank;
	private EditText edt_weixin_num;
	private EditText edt_kaihu_bank;
	private EditText edt_identity_num;
	private TextView tvt_bank_name;
	private EditText edt_user_name;
	private TextView btn_save;
	private TextView title_name;
	private TextView title_account;
	private TextView title_identity;
	private RelativeLayout lin_bank_in;
	private LinearLayout lin_bank_open;
	private TitlebarHelper titleHelper;
	/**
	 * Stays "WEIXIN" until setData switches the layout, which sets it to "BANK" or the loaded type.
	 */
	private String mAccountType = "WEIXIN";
	/**
	 * Holds the text form of the account_id extra, which is "0" when the extra is missing. Both
	 * the detail request and the modify request send it.
	 */
	private String id="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_add);
		mActivity = this;
		init();
	}

	/**
	 * getBundle runs last because the detail callback writes to the views that findView looked up.
	 */
	private void init() {
		findView();
		setHead();
		getBundle();
	}
	private void getBundle() {
		int cid = getIntent().getIntExtra("account_id", 0);
		id=String.valueOf(cid);
		reqDetail(id);
	}

	private void findView() {
		btn_zhifubao = (ImageView) findViewById(R.id.btn_zhifubao);
		btn_bank = (ImageView) findViewById(R.id.btn_bank);
		edt_user_name = (EditText) findViewById(R.id.edt_user_name);
		edt_weixin_num = (EditText) findViewById(R.id.edt_weixin_num);
		edt_kaihu_bank = (EditText) findViewById(R.id.edt_kaihu_bank);
		edt_identity_num = (EditText) findViewById(R.id.edt_identity_num);
		tvt_bank_name = (TextView) findViewById(R.id.tvt_bank_name);
		// Only the save button is registered here. The two type buttons are registered in setData.
		btn_save = (TextView) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_account = (TextView) findViewById(R.id.title_account);
		lin_bank_in = (RelativeLayout) findViewById(R.id.lin_bank_in);
		lin_bank_open = (LinearLayout) findViewById(R.id.lin_bank_open);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("账户绑定", "保存");
		titleHelper.setBack();
		titleHelper.setRightTvtOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (condition()) {
					reqAdd();
				}
			}
		});
	}

	/**
	 * Checks the fields in a fixed order and shows a toast for the first empty one only. The
	 * opening branch and bank name are required only when mAccountType is BANK.
	 */
	private Boolean condition() {
		String name = edt_user_name.getText().toString();
		String account = edt_weixin_num.getText().toString();
		String identity = edt_identity_num.getText().toString();
		String open = edt_kaihu_bank.getText().toString();
		String bank = tvt_bank_name.getText().toString();
		Boolean b;
		if (StringUtils.isEmpty(name)) {
			UIHelper.showToast(mActivity, "请输入姓名！");
			b = false;
		} else if (StringUtils.isEmpty(account)) {
			UIHelper.showToast(mActivity, "请输入正确的帐号！");
			b = false;
		} else if (StringUtils.isEmpty(identity)) {
			UIHelper.showToast(mActivity, "请输入身份证号！");
			b = false;
		} else if (mAccountType.equals("BANK") && StringUtils.isEmpty(open)) {
			UIHelper.showToast(mActivity, "请输入开户行！");
			b = false;
		} else if (mAccountType.equals("BANK") && StringUtils.isEmpty(bank)) {
			UIHelper.showToast(mActivity, "请选择所属银行！");
			b = false;
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * Maps the form to the request: value0 is the account number, value1 the bank name, value2 the
	 * real name, value3 the type, value4 the opening branch, value5 the ID number and value6 the
	 * account id. The bank fields are sent for every type, holding whatever text they currently
	 * contain.
	 */
	private void reqAdd() {
		String name = edt_user_name.getText().toString();
		String account = edt_weixin_num.getText().toString();
		String identity = edt_identity_num.getText().toString();
		String open = edt_kaihu_bank.getText().toString();
		String bank = tvt_bank_name.getText().toString();
		RequestBean req = new RequestBean();
		req.value0 = account;
		req.value1 = bank;
		req.value2 = name;
		req.value3 = mAccountType;
		req.value4 = open;
		req.value5 = identity;
		req.value6 = id;
		req.requestModifyAccounts();
		requestData(req);
	}

	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		// Both outcomes only show the server message, and the screen stays open.
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	private void setLayZhi() {
		btn_zhifubao.setImageDrawable(getResources().getDrawable(
				R.drawable.bg_zhi_checked));
		btn_bank.setImageDrawable(getResources().getDrawable(
				R.drawable.bg_bank));
		lin_bank_in.setVisibility(View.GONE);
		lin_bank_open.setVisibility(View.GONE);
		title_name.setText("本人姓名");
		title_account.setText("支付宝帐号");
		mAccountType = "ALI";
	}

	/**
	 * Shows the bank rows, relabels the name and number fields for a card, and sets the type to
	 * BANK.
	 */
	private void setLayBank() {
		btn_zhifubao.setImageDrawable(getResources().getDrawable(
				R.drawable.bg_zhi));
		btn_bank.setImageDrawable(getResources().getDrawable(
				R.drawable.bg_bank_check));
		lin_bank_in.setVisibility(View.VISIBLE);
		lin_bank_open.setVisibility(View.VISIBLE);
		title_name.setText("持卡人");
		title_account.setText("银行卡号");
		mAccountType = "BANK";
	}

	/**
	 * The btn_zhifubao and btn_bank cases are reached only after setData has attached this
	 * listener to those buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zhifubao:
			setLayZhi();
			break;
		case R.id.btn_bank:
			setLayBank();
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
	//详情
	private void reqDetail(String id) {
		RequestBean req = new RequestBean();
		req.value0 = id;
		req.requestDetailAccount();
		requestDetail(req);
	}

	private void requestDetail(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		// On success, the details are read from ResponseAccountDetail's class-level account field
		// and applied through setData.
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseAccountDetail res = (ResponseAccountDetail) ResponseAccountDetail.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					setData(ResponseAccountDetail.account);
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}
	
	private void setData(Bean_Account bean){
		// performClick goes through onClick to apply the layout and the type. Every type other
		// than BANK, including WEIXIN, is shown on the Alipay layout but keeps its own type.
		if(bean.accountType.equals("BANK")){
			btn_bank.setOnClickListener(this);
			btn_bank.performClick();
		}else{
			btn_zhifubao.setOnClickListener(this);
			btn_zhifubao.performClick();
			mAccountType = bean.accountType;
		}
		// The form is filled after the layout switch. edt_weixin_num holds the account number for
		// every type, and tvt_bank_name shows accountBelongAddr.
		edt_user_name.setText(bean.realName);
		edt_weixin_num.setText(bean.accountName);
		edt_kaihu_bank.setText(bean.bankOpenAddr);
		edt_identity_num.setText(bean.userIdNum);
		tvt_bank_name.setText(bean.accountBelongAddr);
		edt_user_name.setText(bean.realName);
	}
}
