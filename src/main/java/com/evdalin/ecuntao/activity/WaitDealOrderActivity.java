/*
 * Shows one pending service order, passed in as a JSON string extra named "json", and lets the
 * provider call the customer, reject the order with a reason, or confirm it. onCreate runs
 * findViews, setListeners and initData in that order. initData parses the extra into the json
 * field and fills the views from the first entry of "orderItems". It also starts a points request
 * whose reply fills the points views. The button handlers later read the same json field through
 * reqDealOrder, and a successful deal request closes the screen.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.MineIncomeActivity;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.CommonUtil;
import com.evdalin.ecuntao.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class WaitDealOrderActivity extends Activity {
	private TitlebarHelper titleHelper;
	private TextView mTvTip1, mTvTip2, mTvTip3, mTvTip4;
	private TextView mTvOrder, mTvAddress, mTvDes, mTvPhone, mTvMoney3,
			mTvMoneyAll, mTvJiFen, mTvMoney, mTvJiFenDes, mTvTime, mLabWhat,
			mTvTimes2, mTvMoney2, mTvService;
	private Button mBtnCallBack, mBtnReject, mBtnConfirm;
	private TextView mTvMoneyBaoxian;
	private RadioGroup mRgPayStat;
	private LinearLayout mLlPaySelect;

	/**
	 * json holds the parsed order from the intent and is read again by reqDealOrder; json_jifen
	 * holds the "data" object of the points reply.
	 */
	private JSONObject json, json_jifen;
	/**
	 * Set just before each deal request: 2 when the payment choice is hidden, 0 for "pay" and 1
	 * for "server".
	 */
	private int serviceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_deal);
		titleHelper = new TitlebarHelper(this);
		titleHelper.setTitle_Left("待处理订单");
		findViews();
		setListeners();
		initData();
	}

	private void findViews() {
		mTvTip1 = (TextView) findViewById(R.id.tv_tip1);
		mTvTip2 = (TextView) findViewById(R.id.tv_tip2);
		mTvTip3 = (TextView) findViewById(R.id.tv_tip3);
		mTvTip4 = (TextView) findViewById(R.id.tv_tip4);

		mTvOrder = (TextView) findViewById(R.id.tv_order_num);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		mTvDes = (TextView) findViewById(R.id.tv_des);
		mTvPhone = (TextView) findViewById(R.id.tv_phone);
		mTvMoney3 = (TextView) findViewById(R.id.tv_money3);
		mTvMoneyAll = (TextView) findViewById(R.id.tv_money_all);
		mTvJiFen = (TextView) findViewById(R.id.tv_jifen);
		mTvMoney = (TextView) findViewById(R.id.tv_money);
		mTvJiFenDes = (TextView) findViewById(R.id.tv_jifen_des);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mLabWhat = (TextView) findViewById(R.id.label2);
		mTvTimes2 = (TextView) findViewById(R.id.tv_times2);
		mTvMoney2 = (TextView) findViewById(R.id.tv_money2);
		mTvService = (TextView) findViewById(R.id.tv_service);
		mBtnCallBack = (Button) findViewById(R.id.btn_call);
		mBtnReject = (Button) findViewById(R.id.btn_reject);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

		mRgPayStat = (RadioGroup) findViewById(R.id.rg_pay_stat);
		mTvMoneyBaoxian = (TextView) findViewById(R.id.tv_money_baoxian);
		mLlPaySelect = (LinearLayout) findViewById(R.id.ll_pay_select);
	}

	/**
	 * Widens the dialog to the display width minus 20 pixels; it is called right after show().
	 */
	private void setDialogPosition(Dialog dia) {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = dia.getWindow().getAttributes();
		lp.width = display.getWidth() - 20;
		dia.getWindow().setAttributes(lp);
	}

	private void setListeners() {

		mBtnCallBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dials the number currently shown in mTvPhone; on Android, ACTION_CALL places the
				// call directly and needs the CALL_PHONE permission.
				Intent intent_call = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + mTvPhone.getText().toString()));
				startActivity(intent_call);
			}
		});

		mBtnReject.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final Dialog dia = new Dialog(WaitDealOrderActivity.this,
						R.style.dialog2);
				dia.setContentView(R.layout.dialog_reason);
				dia.show();
				setDialogPosition(dia);
				final RadioGroup mRg = (RadioGroup) dia
						.findViewById(R.id.rg_reason);
				final EditText mEtReason = (EditText) dia
						.findViewById(R.id.et_reason);
				Button btnCancel = (Button) dia.findViewById(R.id.btn_cancel);
				Button btnConfirm = (Button) dia.findViewById(R.id.btn_confirm);
				btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dia.dismiss();
					}
				});
				btnConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// If no reason button is checked, strReason stays null and is sent as the
						// remark; for rb_2 the typed text is trimmed first.
						String strReason = null;
						switch (mRg.getCheckedRadioButtonId()) {
						case R.id.rb_0:
							strReason = "暂无服务时间";
							break;
						case R.id.rb_1:
							strReason = "出差中，暂无档期";
							break;
						case R.id.rb_2:
							strReason = mEtReason.getText().toString().trim();
							break;
						}
						dia.dismiss();
						// The dialog closes before the request starts, so it is gone whatever the
						// server answers.
						reqDealOrder("reject", strReason);
					}
				});
			}
		});

		mBtnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A hidden payment selector means the order status was 1 (see initData), so the
				// order is confirmed plainly with "ok".
				if (mLlPaySelect.getVisibility() == View.GONE) {
					serviceType = 2;
					reqDealOrder("ok", "");
				} else {
					// With the selector shown, rb_0 sends "pay" and rb_1 sends "server"; if
					// neither is checked, nothing is sent.
					switch (mRgPayStat.getCheckedRadioButtonId()) {
					case R.id.rb_0:
						serviceType = 0;
						reqDealOrder("pay", "");
						break;
					case R.id.rb_1:
						serviceType = 1;
						reqDealOrder("server", "");
						break;
					}
				}
			}
		});
	}

	private void initData() {
		// ORs in the strike-through flag so that any existing paint flags on the insurance price
		// are kept.
		mTvMoneyBaoxian.getPaint().setFlags(mTvMoneyBaoxian.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		try {
			json = new JSONObject(getIntent().getStringExtra("json"));
			// Only status 1 hides the payment-term choice; any other or missing status shows it.
			if (json.optInt("status") == 1) {
				mLlPaySelect.setVisibility(View.GONE);
			} else {
				mLlPaySelect.setVisibility(View.VISIBLE);
			}
			reqJiFen(json.optString("orderCode"));
			mTvOrder.setText("订单编号：" + json.optString("orderCode"));

			String userName = json.optJSONObject("userAddress").optString(
					"userName");
			String addressee = json.optJSONObject("userAddress").optString(
					"addressee");
			String street = json.optJSONObject("userAddress").optString(
					"street");
			String address = "";
			if (!StringUtils.isEmpty(userName))
				address += userName + " ";
			if (!StringUtils.isEmpty(addressee))
				address += addressee + " ";
			if (!StringUtils.isEmpty(street))
				address += street;
			mTvAddress.setText(address);
			mTvPhone.setText(json.optJSONObject("userAddress").optString(
					"phoneNum"));
			// The first service time is shown unless it is empty or still the placeholder
			// "请选择服务时间"; in those cases a prompt to agree on a time is shown instead.
			if (!CommonUtil.isEmpty(json.optJSONArray("orderItems")
					.optJSONObject(0).optString("firstServiceTime"))
					&& !"请选择服务时间".equals(json.optJSONArray("orderItems")
							.optJSONObject(0).optString("firstServiceTime"))) {
				mTvTime.setText(json.optJSONArray("orderItems")
						.optJSONObject(0).optString("firstServiceTime"));
			} else {
				mTvTime.setText("请沟通好服务时间");
			}
			mLabWhat.setText(json.optJSONArray("orderItems").optJSONObject(0)
					.optString("productName"));
			mTvTimes2.setText(json.optJSONArray("orderItems").optJSONObject(0)
					.optString("count")
					+ "次");
			mTvMoney2.setText("¥"
					+ json.optJSONArray("orderItems").optJSONObject(0)
							.optString("price"));
			// Subtotal is price × count, e.g. price "50" and count "3" give ¥150. Both must be
			// numeric strings; otherwise BigDecimal throws NumberFormatException, which the
			// JSONException handler below does not catch.
			mTvMoney3.setText("¥"
					+ new BigDecimal(json.optJSONArray("orderItems")
							.optJSONObject(0).optString("price"))
					.multiply(new BigDecimal(json.optJSONArray("orderItems")
							.optJSONObject(0).optString("count"))).toPlainString());
			mTvMoneyAll.setText("¥"
					+ new BigDecimal(json.optJSONArray("orderItems")
							.optJSONObject(0).optString("price"))
					.multiply(new BigDecimal(json.optJSONArray("orderItems")
							.optJSONObject(0).optString("count"))).toPlainString());
			mTvService.setText(json.optJSONArray("orderItems").optJSONObject(0)
					.optString("productName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SpannableString ss = new SpannableString("您需要在 12 小时内进行订单确认，否则订单将被取消");
		// Offsets 5 to 7 cover the "12" in the literal, which is doubled in size and coloured red;
		// editing the text means recounting these offsets.
		ss.setSpan(new RelativeSizeSpan(2.0f), 5, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 5, 7,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvTip1.setText(ss);

		SpannableString ss1 = new SpannableString("请您仔细核实订单中 用户信息 服务时间");
		// Index 10 is where "用户信息" starts, so everything from there to the end is red.
		ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 10,
				ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvTip2.setText(ss1);

		// Type 0 selects the longer tip about choosing a payment term, with four blue spans; any
		// other value, including the default -1, selects the shorter text with two spans.
		if (getIntent().getIntExtra("type", -1) == 0) {
			SpannableString ss2 = new SpannableString("若服务时间不符合您的服务时间，请点击左下角回电按钮，与用户进行电话沟通确认是否需要修改时间。（您的电话号码不会显示），若无法达成服务时间的共识，您可以点击驳回订单以取消该订单，若确认时间无误，您可以选择用户的付款期限。之后请点击确认订单按钮完成订单。若您选择要求用户先付款再服务，耐心等待用户付款完成。");
			// The span offsets are counted against this literal; for example, 21 to 23 is "回电".
			// They must move whenever the wording changes.
			ss2.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.blue)), 21, 23,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss2.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.blue)), 77, 81,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss2.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.blue)), 114, 118,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss2.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.blue)), 133, 139,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvTip3.setText(ss2);
		} else {
			SpannableString ss2 = new SpannableString(
					"若服务时间不符合您的服务时间，请点击左下角回电按钮，与用户进行电话沟通确认是否需要修改时间。（您的电话号码不会显示），若无法达成服务时间的共识，您可以点击驳回订单以取消该订单，若确认时间无误，您可以完成订单确认。");
			ss2.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.blue)), 21, 23,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss2.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.blue)), 77, 81,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvTip3.setText(ss2);
		}

		SpannableString ss2 = new SpannableString(
				"您的用户在平台完成支付并确认您的服务已完成后，您会得到相应的积分奖励，可直接兑换成现金或商品。");
		// Colours characters 12 to 21 of the reward tip blue.
		ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 12, 21,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvTip4.setText(ss2);
	}

	/** 请求待处理订单积分数据 **/
	private void reqJiFen(String orderid) {
		// The order code goes in value0, and requestJiFen() is called on the bean before it is
		// posted.
		RequestBean req = new RequestBean();
		req.value0 = orderid;
		req.requestJiFen();
		requestJiFen(req);
	}

	private void requestJiFen(RequestBean request) {
		com.evdalin.ecuntao.net.Request requestObj = new com.evdalin.ecuntao.net.Request(
				this);
		// The request is a POST with a progress indicator shown while it runs.
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// Only result 0 fills the views; any other result leaves them as laid out.
					// integration and price are read with optInt, so a missing value shows as 0.
					if (json.optInt("result") == 0) {
						json_jifen = json.getJSONObject("data");
						mTvJiFen.setText("积分："
								+ json_jifen.optInt("integration"));
						mTvMoney.setText("合：¥" + json_jifen.optInt("price"));
						mTvJiFenDes.setText(json_jifen.optString("descinfo"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/** 处理订单 **/
	private void reqDealOrder(String stat, String remark) {
		// Needs the json field from initData; value1 is the id of the first order item.
		RequestBean req = new RequestBean();
		req.value0 = json.optString("orderCode");
		req.value1 = json.optJSONArray("orderItems").optJSONObject(0)
				.optString("id");
		// stat is one of "reject", "ok", "pay" or "server", and remark is empty except for a
		// rejection.
		req.value2 = stat;
		req.value3 = remark;
		req.requestDealOrder();
		requestDealOrder(req, stat);
	}

	private void requestDealOrder(RequestBean request, final String stat) {
		com.evdalin.ecuntao.net.Request requestObj = new com.evdalin.ecuntao.net.Request(
				this);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// On result 0, a rejection simply closes the screen. Other actions open
					// MineIncomeActivity first and then close. A non-zero result keeps the screen
					// open.
					if (json.optInt("result") == 0) {
						if (stat.equals("reject")) {
							finish();
						} else {
							Intent intent = new Intent(
									WaitDealOrderActivity.this,
									MineIncomeActivity.class);
							startActivity(intent);
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
