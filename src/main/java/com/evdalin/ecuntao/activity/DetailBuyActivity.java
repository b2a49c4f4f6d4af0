/*
 * Shows the items about to be paid for. On creation it turns the app's pay list into JSON and
 * posts it to the server. The response fills in the item list, the postage, a default address and
 * the totals. The user can choose another address in a child screen, pick an invoice type (none,
 * personal, or company with a required title) and enter a remark. Paying sends the server-returned
 * items, the address id, the remark, the invoice fields and the total with postage to the
 * pay-method screen. The running totals are kept in allPrice and allQuantity; the server response
 * and the public add/delete methods both change them.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.ShopinSureItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Addr;
import com.evdalin.ecuntao.bean.Bean_CartShopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseDanShopin;
import com.evdalin.ecuntao.business.Load;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DetailBuyActivity extends Activity implements OnClickListener {

	// 商品数量
	private int num = 1;

	private DetailBuyActivity mActivity;

	private TextView heji_price, post_price, shopin_nums, name, phone, addr;
	private EditText mEdt_msg;

	private ListView mLv_shopin;

	private TitlebarHelper titleHelper;
	private RelativeLayout mBtn_Pay, mRel_addr;

	// 地址id
	private int addrId;

	/**
	 * Items read from the app's pay list in jsonCarts; used only to build the first request.
	 */
	private List<Bean_CartShopin> mList;
	/**
	 * Items returned by the server, replaced on each successful response and used for the adapter,
	 * the totals and the JSON sent to payment; it starts empty, so jsonCarts2 gives "[]" before
	 * any response arrives.
	 */
	private List<Bean_CartShopin> mList_shopin;
	private Load mLoad;

	private RelativeLayout mRel_bukai, mRel_geren, mRel_comp;

	private ImageView img_bukai, img_geren, img_comp;

	/**
	 * Checkmarks in the order none, personal, company; setImgSelect indexes 0 to 2 into this list,
	 * so the adds in findView must keep that order.
	 */
	private List<ImageView> img_list = new ArrayList<ImageView>();

	/**
	 * Must hold one of the three literals set in onClick, because btn_pay and setIntent compare it
	 * with the company value to decide whether a title is needed.
	 */
	private String fapiaoType = "不开发票";

	private EditText mEdt_fapiao;

	/**
	 * Postage from the server response, added to allPrice to get the amount passed to payment.
	 */
	private double postPrice = 0d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_buy);
		mActivity = this;

		mList_shopin = new ArrayList<Bean_CartShopin>();
		init();
	}

	/**
	 * Views are looked up first because setHead, setOnClick and the response callback all use the
	 * fields set in findView.
	 */
	private void init() {
		findView();
		setHead();
		setOnClick();
		setReq();
	}

	private void setReq() {
		// 把待支付商品信息转化为json，并向服务器请求
		String jsonCarts = jsonCarts();

		RequestBean req = new RequestBean();
		req.value0 = jsonCarts;
		req.requestGetDan();
		requestDan(req);
	}

	private void findView() {
		heji_price = (TextView) findViewById(R.id.heji_price);
		post_price = (TextView) findViewById(R.id.post_price);
		shopin_nums = (TextView) findViewById(R.id.shopin_nums);
		mLv_shopin = (ListView) findViewById(R.id.list_shopin);

		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		addr = (TextView) findViewById(R.id.addr);
		mEdt_msg = (EditText) findViewById(R.id.edt_msg);

		mBtn_Pay = (RelativeLayout) findViewById(R.id.btn_pay);

		mRel_addr = (RelativeLayout) findViewById(R.id.rel_addr);

		// Clears the remark hint once the field gains focus; see focuseListener.
		mEdt_msg.setOnFocusChangeListener(focuseListener);

		mRel_bukai = (RelativeLayout) findViewById(R.id.rel_bukai);
		mRel_geren = (RelativeLayout) findViewById(R.id.rel_geren);
		mRel_comp = (RelativeLayout) findViewById(R.id.rel_comp);

		img_bukai = (ImageView) findViewById(R.id.img_bukai);
		img_geren = (ImageView) findViewById(R.id.img_geren);
		img_comp = (ImageView) findViewById(R.id.img_comp);
		img_list.add(img_bukai);
		img_list.add(img_geren);
		img_list.add(img_comp);

		mEdt_fapiao = (EditText) findViewById(R.id.fapiao_comp);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);

		titleHelper.setTitle_Left("确认订单");
		titleHelper.setLeftImgOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.setResult(Activity.RESULT_OK, getIntent());
				mActivity.finish();
			}
		});
	}

	private void setOnClick() {
		mBtn_Pay.setOnClickListener(this);

		mRel_bukai.setOnClickListener(this);
		mRel_geren.setOnClickListener(this);
		mRel_comp.setOnClickListener(this);

		mRel_addr.setOnClickListener(this);

		// Focusing the company title field selects the company invoice option, so a title can't be
		// typed while the type is still none or personal.
		mEdt_fapiao.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mRel_comp.performClick();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 0 is matched in onActivityResult to read the chosen address.
		case R.id.rel_addr:
			Intent intent2 = new Intent(mActivity, AddrChooseListActivity.class);
			mActivity.startActivityForResult(intent2, 0);
			break;
		case R.id.rel_bukai:
			setImgSelect(0);

			// Moves focus off the company title field, which setImgSelect has just cleared.
			mEdt_msg.requestFocus();

			fapiaoType = "不开发票";
			break;
		case R.id.rel_geren:
			setImgSelect(1);

			mEdt_msg.requestFocus();

			fapiaoType = "个人";

			break;
		case R.id.rel_comp:
			setImgSelect(2);
			mEdt_fapiao.requestFocus();

			fapiaoType = "公司";

			break;
		// A company invoice needs a non-empty title before going on; the other types go straight
		// to payment.
		case R.id.btn_pay:
			if (fapiaoType.equals("公司")) {
				if (!StringUtils.isEmpty(mEdt_fapiao.getText().toString())) {

					setIntent();
				} else {
					UIHelper.showToast(mActivity, "请输入公司抬头");
				}
			} else {
				setIntent();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the payment intent from the server-returned items and the current selections; addrId
	 * is sent as text and is still 0 if no address was ever set.
	 */
	private void setIntent() {
		// 把商品信息转化为json
		String jsonCarts = jsonCarts2();

		String remarks = mEdt_msg.getText().toString();
		Intent intent = new Intent(mActivity, PayMethodActivity.class);
		intent.putExtra("jsonCarts", jsonCarts);
		intent.putExtra("addressId", addrId + "");
		intent.putExtra("remarks", remarks);
		intent.putExtra("fapiaoType", fapiaoType);
		// The total is the item sum plus postage, e.g. 58.0 + 12.0 = 70.0.
		intent.putExtra("allprice", allPrice + postPrice);
		String fapiaoHead = "";
		if (fapiaoType.equals("公司")) {
			fapiaoHead = mEdt_fapiao.getText().toString();
		}
		intent.putExtra("fapiaoHead", fapiaoHead);

		// The pay-method screen opens only for a positive amount; 0.0 + 0.0 shows a toast instead.
		if (allPrice + postPrice > 0d) {
			mActivity.startActivity(intent);
		} else {
			UIHelper.showToast(mActivity, "价格为零无需支付！");
		}
	}

	/**
	 * Resets all three checkmarks to unselected, then marks the one at position; position must be
	 * 0, 1 or 2.
	 */
	private void setImgSelect(int position) {
		for (int i = 0; i < 3; i++) {

			img_list.get(i).setImageDrawable(
					getResources().getDrawable(R.drawable.weixuan));
		}

		img_list.get(position).setImageDrawable(
				getResources().getDrawable(R.drawable.xuanze));

		// 不开发票或个人发票时清空公司抬头输入框
		if ((position == 0) || (position == 1)) {
			mEdt_fapiao.setText("");
		}
	}

	/**
	 * 向服务器请求，商品详情
	 * 
	 * @param request
	 */
	private void requestDan(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseDanShopin res = (ResponseDanShopin) ResponseDanShopin
						.parse(result);
				if (res.isOk()) {

					// The parsed data is read from static fields of ResponseDanShopin, not from
					// the res instance.
					mList_shopin = ResponseDanShopin.list_shopin;
					postPrice = ResponseDanShopin.postPrice;

					if (ResponseDanShopin.list_addr.size() > 0) {

						// The first address with addrStatus 1 is shown; if none has it, the
						// address views and addrId keep their previous values.
						for (int i = 0; i < ResponseDanShopin.list_addr.size(); i++) {
							if (ResponseDanShopin.list_addr.get(i).addrStatus == 1) {

								setAddr(ResponseDanShopin.list_addr.get(i));
								break;
							}
						}
					} else {

						UIHelper.showToast(mActivity, "请先编辑收获地址");
					}

					if (mList_shopin.size() > 0) {

						ShopinSureItemAdapter adapter = new ShopinSureItemAdapter(
								mActivity, mList_shopin);
						mLv_shopin.setAdapter(adapter);
					}

					else {
						UIHelper.showToast(mActivity, "数据出错，请重试。。。");
					}

					// Runs even when the list is empty, in which case the totals stay as they were
					// and only the labels are refreshed.
					setAllPrice(mList_shopin);

				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});

	}

	/**
	 * 支付总价
	 */
	private double allPrice = 0d;
	private int allQuantity = 0;

	/**
	 * Adds one unit price and counts one more item. Going through BigDecimal of each double's
	 * decimal string keeps the sum exact, e.g. 0.1 + 0.2 gives 0.3 rather than
	 * 0.30000000000000004.
	 */
	public void addTotalPrice(double money) {
		BigDecimal b1 = new BigDecimal(Double.toString(allPrice));
		BigDecimal b2 = new BigDecimal(Double.toString(money));
		allPrice = b1.add(b2).doubleValue();

		allQuantity++;

		heji_price.setText("合计：￥" + allPrice);

		shopin_nums.setText("共" + allQuantity + "件商品");
	}

	/**
	 * Reverse of addTotalPrice: subtracts one unit price with the same BigDecimal step and counts
	 * one item fewer.
	 */
	public void deleteTotalPrice(double money) {

		BigDecimal b1 = new BigDecimal(Double.toString(allPrice));
		BigDecimal b2 = new BigDecimal(Double.toString(money));
		allPrice = b1.subtract(b2).doubleValue();

		allQuantity--;

		heji_price.setText("合计：￥" + allPrice);
		shopin_nums.setText("共" + allQuantity + "件商品");
	}

	/**
	 * Adds each item's totalPrice and quantity onto the current totals rather than replacing them,
	 * e.g. items (quantity 2, 20.0) and (1, 9.5) from zero give 29.5 and 3 items.
	 */
	private void setAllPrice(List<Bean_CartShopin> list) {
		for (int i = 0; i < list.size(); i++) {

			BigDecimal b1 = new BigDecimal(Double.toString(allPrice));
			BigDecimal b2 = new BigDecimal(
					Double.toString(list.get(i).totalPrice));
			allPrice = b1.add(b2).doubleValue();
			// 数量相加
			allQuantity = allQuantity + list.get(i).quantity;
		}

		heji_price.setText("合计：￥" + allPrice);
		post_price.setText("邮费：￥" + postPrice);
		shopin_nums.setText("共" + allQuantity + "件商品");
	}

	/**
	 * Shows the address and keeps its id for the payment intent.
	 */
	private void setAddr(Bean_Addr bean) {
		name.setText(bean.userName);
		phone.setText(bean.phoneNum);
		addr.setText(bean.street);

		addrId = bean.id;
	}

	/**
	 * 把商品信息 转化为json
	 * 
	 * @return
	 */
	private String jsonCarts() {
		// The pay list is read from the app-wide instance; a null list produces "[]".
		mList = MyApp.instance.getPayList();

		JSONArray json = new JSONArray();

		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {

				json.put(mList.get(i).toJson());
			}
		}

		return json.toString();
	}

	/**
	 * 把商品信息 转化为json
	 * 
	 * @return
	 */
	private String jsonCarts2() {

		// Serializes the items the server returned, so payment gets those rather than the original
		// pay list.
		JSONArray json = new JSONArray();

		for (int i = 0; i < mList_shopin.size(); i++) {

			json.put(mList_shopin.get(i).toJson());
		}

		return json.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. Only request code 0 is handled, and an id of 0 or less
		// leaves the current address; 0 is also the default when "addrId" is absent.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				Bean_Addr bean = new Bean_Addr();
				bean.userName = data.getStringExtra("name");
				bean.phoneNum = data.getStringExtra("phone");
				bean.street = data.getStringExtra("addr");
				bean.id = data.getIntExtra("addrId", 0);

				if (bean.id > 0) {
					setAddr(bean);
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// A first back press ends the screen with RESULT_OK and the incoming intent, like the
		// title-bar back icon; repeats from a held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			mActivity.setResult(Activity.RESULT_OK, getIntent());

			this.mActivity.finish();

			result = true;

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Clears the hint on focus and doesn't restore it when focus leaves; the cast requires it to
	 * be attached only to EditText views.
	 */
	OnFocusChangeListener focuseListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			EditText edt = (EditText) v;
			if (hasFocus) {
				edt.setHint("");
			}
		}
	};

	/**
	 * Analytics page start and resume, paired with the end and pause calls in onPause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
