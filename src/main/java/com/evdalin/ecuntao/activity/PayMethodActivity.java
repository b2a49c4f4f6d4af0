/*
 * Lets the user choose between web payment and WeChat payment for an order whose details arrive in
 * the launching intent, and submits the order when the title bar's right button is tapped.
 * getBundle must run before findView, because findView prints the total from allPrice. pay_method
 * holds "6" for the web row and "7" for the WeChat row. Both paths send the same order request and
 * differ only in how they handle the response: the web path opens WebView_Pay with a returned URL,
 * and the WeChat path builds a PayReq and hands it to the WeChat API.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponsePay;
import com.evdalin.ecuntao.bean.ResponsePayWeixin;
import com.evdalin.ecuntao.business.Load;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class PayMethodActivity extends Activity implements View.OnClickListener {

	private Activity mActivity;
	private RelativeLayout mRel_select_web, mRel_select_weixin;

	private ImageView img_web, img_weixin;

	private Load mLoad;

	private TitlebarHelper titleHelper;

	/**
	 * The default "6" treats the web row as selected until the WeChat row is tapped. The submit
	 * handler checks for exactly "6", so any other value takes the WeChat path.
	 */
	private String pay_method = "6";
	private String jsonCarts, addressId, remarks, fapiaoType, fapiaoHead;

	private TextView the_pay_money;
	private double allPrice;

	/**
	 * The API object is created during field initialisation with this activity as its context. It
	 * is registered with APP_ID in onCreate and again just before each sendReq.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	private final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信支付的APPID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_meths);
		mActivity = PayMethodActivity.this;
		msgApi.registerApp(APP_ID);
		init();
	}

	private void init() {
		getBundle();
		findView();

		setHead();
		setOnClick();
	}

	private void getBundle() {
		Intent intent = getIntent();
		jsonCarts = intent.getStringExtra("jsonCarts");
		addressId = intent.getStringExtra("addressId");
		remarks = intent.getStringExtra("remarks");
		fapiaoType = intent.getStringExtra("fapiaoType");
		fapiaoHead = intent.getStringExtra("fapiaoHead");
		// A missing allprice extra gives 0, which findView shows as ￥0.0 because the double is
		// concatenated directly. For example, 12.5 is shown as ￥12.5.
		allPrice = intent.getDoubleExtra("allprice", 0);
	}

	private void findView() {
		mRel_select_web = (RelativeLayout) findViewById(R.id.pay_web);
		mRel_select_weixin = (RelativeLayout) findViewById(R.id.pay_weixin);
		the_pay_money = (TextView) findViewById(R.id.the_pay_money);
		img_web = (ImageView) findViewById(R.id.img_web);
		img_weixin = (ImageView) findViewById(R.id.img_weixin);

		the_pay_money.setText("合计：￥" + allPrice);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("在线支付", "付款");
		titleHelper.setBack();

		titleHelper.setRightTvtOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pay_method.equals("6")) {
					reqDan();
				} else {
					reqDanWeiXin();
				}

			}
		});
	}

	private void setOnClick() {
		mRel_select_web.setOnClickListener(this);
		mRel_select_weixin.setOnClickListener(this);
	}

	/**
	 * Each row swaps the two check images so that only one looks selected, then records its method
	 * code.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_web:
			img_web.setImageDrawable(getResources().getDrawable(
					R.drawable.xuanze));
			img_weixin.setImageDrawable(getResources().getDrawable(
					R.drawable.weixuan));
			pay_method = "6";

			break;
		case R.id.pay_weixin:
			img_weixin.setImageDrawable(getResources().getDrawable(
					R.drawable.xuanze));
			img_web.setImageDrawable(getResources().getDrawable(
					R.drawable.weixuan));
			pay_method = "7";

			break;

		default:
			break;
		}

	}

	// 请求提交订单
	private void reqDan() {
		// The order fields go into value0 through value5 in this fixed order, with pay_method in
		// value2. reqDanWeiXin fills them the same way, so the chosen method reaches the server
		// only through value2.
		RequestBean req = new RequestBean();
		req.value0 = jsonCarts;
		req.value1 = addressId;
		req.value2 = pay_method;
		req.value3 = remarks;
		req.value4 = fapiaoType;
		req.value5 = fapiaoHead;
		req.requestDingdan();
		requestDan(req);
	}

	private void requestDan(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {
			public void callback(String result) {
				// On success, the payment page URL comes from the static ResponsePay.Url field
				// rather than from res, and the server message is shown as a toast first.
				ResponsePay res = (ResponsePay) ResponsePay.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);

					Intent intent = new Intent(mActivity, WebView_Pay.class);
					intent.putExtra("web_url", ResponsePay.Url);
					mActivity.startActivity(intent);

				} else {
					UIHelper.showToast(mActivity, res.msg);
				}

			}

		});
	}

	// 请求提交订单
	private void reqDanWeiXin() {
		RequestBean req = new RequestBean();
		req.value0 = jsonCarts;
		req.value1 = addressId;
		req.value2 = pay_method;
		req.value3 = remarks;
		req.value4 = fapiaoType;
		req.value5 = fapiaoHead;
		req.requestDingdan();
		requestDanWeiXin(req);
	}

	private void requestDanWeiXin(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {
			public void callback(String result) {
				// Every PayReq field except packageValue is copied from static fields of
				// ResponsePayWeixin after parsing. packageValue is the fixed string "Sign=WXPay"
				// and does not come from the response.
				ResponsePayWeixin res = (ResponsePayWeixin) ResponsePayWeixin.parse(result);
				if (res.isOk()) {
					PayReq req = new PayReq();
					req.appId = ResponsePayWeixin.appid;
					req.partnerId = ResponsePayWeixin.partnerid;
					req.prepayId = ResponsePayWeixin.prepayid;
					req.packageValue = "Sign=WXPay";
					req.nonceStr = ResponsePayWeixin.noncestr;
					req.timeStamp = ResponsePayWeixin.timestamp;
					req.sign = ResponsePayWeixin.sign;

					// The app is registered again before sending, so the request goes out under
					// APP_ID.
					msgApi.registerApp(APP_ID);
					msgApi.sendReq(req);

					System.out.println("微信支付参数：\n" + "request.appId:" + req.appId
							+ "\nrequest.partnerId:" + req.partnerId
							+ "\nrequest.prepayId:" + req.prepayId
							+ "\nrequest.packageValue:" + req.packageValue
							+ "\nrequest.nonceStr:" + req.nonceStr
							+ "\nrequest.timeStamp:" + req.timeStamp
							+ "\nrequest.sign:" + req.sign);

				} else {
					UIHelper.showToast(mActivity, res.msg);
				}

			}

		});
	}

	/**
	 * The page start and session resume here pair with the page end and session pause of the same
	 * name in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
