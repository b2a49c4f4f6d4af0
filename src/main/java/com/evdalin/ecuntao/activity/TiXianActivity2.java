/*
 * Lets the user withdraw the balance passed in as "ketixian" to a saved payout account. onCreate
 * reads the amount and binds the views and title bar. onResume then loads the account list and
 * fills the default-account panel, or leaves the empty panel, which opens AccountAddActivity2.
 * Picking another account in AccountListActivity comes back through onActivityResult and
 * overwrites mAccount and the panel. The withdraw button gets a working handler only when a
 * default account is shown and the amount is at least 10. A click posts mAccount and closes the
 * screen on success.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Account;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseAccountList;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.List;

public class TiXianActivity2 extends Activity {
	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private TextView account_name2, account_num, ti_money, btn_tixian;
	private RelativeLayout lin_moren, lin_null;
	/**
	 * Gate checked in onResume. While it is "new", every resume reloads the accounts.
	 * onActivityResult sets it to "back", which stops the reload so the account just picked is not
	 * replaced by the server default.
	 */
	private String tag = "new";
	/**
	 * Withdrawable amount from the launching intent, or 0 when the extra is absent.
	 */
	private double ketixian = 0;
	/**
	 * Id of the selected account as a string. It stays empty until a default account is found or
	 * one is picked, and the withdraw click refuses to post while it is empty.
	 */
	private String mAccount = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian2);
		mActivity = this;
		init();
	}

	private void init() {
		// getBundle must run before findView, because findView prints ketixian into ti_money.
		getBundle();
		findView();
		setHead();
	}

	private void getBundle() {
		ketixian = getIntent().getDoubleExtra("ketixian", 0);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("提现", "");
		titleHelper.setBack();
	}

	private void findView() {
		account_name2 = (TextView) findViewById(R.id.account_name2);
		account_num = (TextView) findViewById(R.id.account_num);
		ti_money = (TextView) findViewById(R.id.ti_money);
		ti_money.setText(ketixian + "元");
		btn_tixian = (TextView) findViewById(R.id.btn_tixian);
		// Starts gray with no click listener; requestAccounts recolors it and attaches the real
		// handler.
		btn_tixian.setBackgroundColor(getResources().getColor(
				R.color.lightgray3));
		lin_moren = (RelativeLayout) findViewById(R.id.lin_moren);
		// Hidden until an account is known, so the empty-state panel is what shows first.
		lin_moren.setVisibility(View.GONE);
		lin_null = (RelativeLayout) findViewById(R.id.lin_null);
		lin_null.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, AccountAddActivity2.class);
				mActivity.startActivity(intent);
			}
		});

		lin_moren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, AccountListActivity.class);
				// Request code 1 is the one handled in onActivityResult.
				mActivity.startActivityForResult(intent, 1);
			}
		});

	}

	/**
	 * 请求提现
	 * 
	 * @param account
	 */
	private void reqTixian(String account) {
		RequestBean req = new RequestBean();
		req.value0 = account;
		req.requestTiXian2();
		requestObj(req);
	}

	/**
	 * Posts the withdraw request with a progress indicator. On success it shows the server message
	 * and closes; otherwise it shows the message and stays open so the user can retry.
	 */
	private void requestObj(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					finish();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	private void reqAccountsList() {
		RequestBean req = new RequestBean();
		req.requestAccount();
		requestAccounts(req);
	}

	private void requestAccounts(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseAccountList res = (ResponseAccountList) ResponseAccountList
						.parse(result);
				if (res.isOk()) {
					// Reads the list from a static field of ResponseAccountList that parse fills,
					// not from the res instance.
					List<Bean_Account> list = ResponseAccountList.list_account;
					for (int i = 0; i < list.size(); i++) {
						// Only the first account with defaultStat "1" is used, since the break
						// below ends the scan. If no account has it, the empty-state panel stays
						// visible and the button keeps no listener.
						if (list.get(i).defaultStat.equals("1")) {
							mAccount = String.valueOf(list.get(i).id);
							lin_moren.setVisibility(View.VISIBLE);
							lin_null.setVisibility(View.GONE);
							account_name2.setText(list.get(i).realName);
							// Prefix for the account number: ALI and WEIXIN get fixed labels, BANK
							// gets its location plus ":" when that is present, and anything else
							// gets none. For example, BANK with an empty accountBelongAddr shows
							// just accountName.
							String type = "";
							if (list.get(i).accountType.equals("ALI")) {
								type = "支付宝帐号：";
							} else if (list.get(i).accountType.equals("WEIXIN")) {
								type = "微信帐号：";
							} else if (list.get(i).accountType.equals("BANK")
									&& !StringUtils.isEmpty(list.get(i).accountBelongAddr)) {
								type = list.get(i).accountBelongAddr + ":";
							}
							account_num.setText(type + list.get(i).accountName);
							// The threshold is 10. An amount of 9.99 leaves the button gray and
							// swaps in a listener that does nothing, replacing any earlier
							// handler.
							if (ketixian >= 10) {
								btn_tixian.setBackgroundColor(getResources()
										.getColor(R.color.blue));
								btn_tixian
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (!StringUtils
														.isEmpty(mAccount)) {
													reqTixian(mAccount);
												} else {
													UIHelper.showToast(
															mActivity,
															"抱歉，程序好像出了一点问题，请关闭重试。");
												}
											}
										});
							} else {
								btn_tixian.setBackgroundColor(getResources()
										.getColor(R.color.lightgray3));
								btn_tixian
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										});
							}
							break;
						}
					}
				} else {
					// A failed account-list request closes the screen.
					mActivity.finish();
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onActivityResult, so this tag check is what keeps a fresh pick
		// from being overwritten. Returning from AccountAddActivity2 leaves tag at "new" and
		// reloads the list.
		if (StringUtils.isEmpty(tag) || tag.equals("new")) {
			reqAccountsList();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// An id of 0, meaning the extra is missing, skips the update below, but tag still
				// becomes "back".
				int id = data.getIntExtra("id", 0);
				String realName = data.getStringExtra("realName");
				String accountName = data.getStringExtra("accountName");
				String accountType = data.getStringExtra("accountType");
				String accountBelongAddr = data.getStringExtra("accountBelongAddr");
				if (id > 0) {
					mAccount = String.valueOf(id);
					lin_moren.setVisibility(View.VISIBLE);
					lin_null.setVisibility(View.GONE);
					account_name2.setText(realName);
					String type = "";
					if (accountType.equals("ALI")) {
						type = "支付宝帐号：";
					} else if (accountType.equals("WEIXIN")) {
						type = "微信帐号：";
					} else if (accountType.equals("BANK")
							&& !StringUtils.isEmpty(accountBelongAddr)) {
						type = accountBelongAddr + ":";
					}
					// Only the panel and mAccount change here; the button's color and listener
					// stay as requestAccounts left them.
					account_num.setText(type + accountName);
				}
				tag = "back";
				break;

			default:
				break;
			}
		}
	}
}
