/*
 * Shows the user's shopping cart and keeps a running price total for the selected items. On
 * creation it posts a cart request. When that response is OK, it fills the list, marks every item
 * selected and sums their prices into all_money. The select-all toggle, the adapter's delete
 * callback and the public setHeji_* methods keep all_money, the "合计" label and the buy button's
 * background in step. The pay button passes the selected items to MyApp.instance and opens
 * DetailBuyActivity. setAdapterNoti casts the ListView's adapter, so the methods that call it need
 * setComAdapter to have run first.
 */
package com.evdalin.ecuntao.activity2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.DetailBuyActivity;
import com.evdalin.ecuntao.adapter.CartShopinItemAdapter;
import com.evdalin.ecuntao.bean.Bean_CartShopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseCartShopin;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CartListActivity extends Activity {
	private Activity mActivity;
	private CartListActivity mActivity2;
	private TitlebarHelper titleHelper;
	private ListView mLv_shopin;
	private List<Bean_CartShopin> mList_shopin;
	private RelativeLayout mBtn_pay;
	private LinearLayout if_select_all;
	private ImageView img_select_all;
	private LinearLayout lin_bottom;
	private TextView tvt_buy_shopin;
	private TextView money_heji;
	/**
	 * Total of the selected items' prices. It is updated through BigDecimal values built from
	 * Double.toString, so 1.1 + 2.2 yields 3.3 rather than the plain double result
	 * 3.3000000000000003.
	 */
	private double all_money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cart);
		mActivity = this;
		mActivity2 = this;
		init();
	}
	
	private void init(){
		double first = 1.1;
		double second = 2.2;
		
		double all = first+second;
		for (int x=0;x<10;x++){
			// Logs the plain double sum of the same two values next to the BigDecimal sum, ten
			// times; these locals feed nothing else.
			BigDecimal b1 = new BigDecimal(Double.toString(first));
			BigDecimal b2 = new BigDecimal(Double.toString(second));
			double _total_ = b1.add(b2).doubleValue();
				
			
			System.out.println("~~~~~~~~~~"+(first+second));
			System.out.println("~~~~~~22~~~~"+_total_);
		}
		
		findView();
		setHead();
		reqCartList();
	}
	
	/**
	 * The adapter reports a row position and that row's price. The position indexes mList_shopin
	 * and is kept until the server confirms the delete.
	 */
	CartShopinItemAdapter.ClickItem mClick = new CartShopinItemAdapter.ClickItem() {
		
		@Override
		public void clickDelete(int position,double total_price) {
			reqDelete(mList_shopin.get(position),position,total_price);
		}
	};
	
	private void findView(){
		mLv_shopin = (ListView)findViewById(R.id.cart_list_shopin);
		mBtn_pay = (RelativeLayout)findViewById(R.id.detail_buy_shopin);
		money_heji = (TextView)findViewById(R.id.money_heji);
		tvt_buy_shopin = (TextView)findViewById(R.id.tvt_buy_shopin);
		img_select_all = (ImageView)findViewById(R.id.img_select_all);
		lin_bottom = (LinearLayout)findViewById(R.id.lin_bottom);
		if_select_all = (LinearLayout)findViewById(R.id.if_select_all);
		// The tag under R.id.ac_addr_dong holds the select-all state as "yes" or "no". It starts
		// as "yes" because setComAdapter selects every item once the cart loads.
		if_select_all.setTag(R.id.ac_addr_dong, "yes");
		if_select_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Going from "yes" to "no" clears every selection and zeroes the total. Going from
				// "no" to "yes" reselects everything and recomputes the sum.
				if(if_select_all.getTag(R.id.ac_addr_dong).equals("yes")){
					if_select_all.setTag(R.id.ac_addr_dong, "no");
					img_select_all.setImageDrawable(getResources().getDrawable(R.drawable.weixuan));
					setHeji_zero();
				}else{
					if_select_all.setTag(R.id.ac_addr_dong, "yes");
					img_select_all.setImageDrawable(getResources().getDrawable(R.drawable.xuanze));
					setHeji_all();
				}
			}
		});
		mBtn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Collects the items whose select_tag is 1. The list is stored on MyApp.instance
				// even when it is empty, replacing any earlier pay list, but only a non-empty list
				// opens DetailBuyActivity; otherwise a toast asks the user to choose goods.
				List<Bean_CartShopin> list_shopin = new ArrayList<Bean_CartShopin>();
				for(int x=0;x<mList_shopin.size();x++){
					if(mList_shopin.get(x).select_tag==1){
						list_shopin.add(mList_shopin.get(x));
						UIHelper.printLog("--------"+mList_shopin.get(x).postPrice);
					}
				}
				
				MyApp.instance.setPayList(list_shopin);
				if(list_shopin.size()>0){
					Intent intent = new Intent(mActivity,DetailBuyActivity.class);
					mActivity.startActivity(intent);
				}else{
					UIHelper.showToast(mActivity, "请选择商品");
				}
			}
		});
	}
	
	private void setHead(){
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("购物车");
		titleHelper.setBack();
	}
	
	/*******************************网络请求区*****************************************/
	private  void reqCartList() {
		RequestBean req = new RequestBean();
       
       req.requestMyCart();
       requestCart(req);
	}
	
	/**
	 * On success, the items are read from the static ResponseCartShopin.list_shopin rather than
	 * from res. On failure the activity finishes and the server message is shown.
	 */
	private void requestCart(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseCartShopin res = (ResponseCartShopin) ResponseCartShopin.parse(result);
				if (res.isOk()) {
					mList_shopin = ResponseCartShopin.list_shopin;
					setComAdapter(mList_shopin);
					UIHelper.showToast(mActivity, res.msg);
				} else {
					mActivity.finish();
					UIHelper.showToast(mActivity,  res.msg);
				}
			}
		});
	}
	
	/**
	 * Builds a one-element JSON array describing the item, with final_nums as the quantity and
	 * final_allPrice as the total price. It URL-encodes the array as UTF-8 into value0 and puts
	 * the user's password field in value1. If JSON building or encoding throws, value stays empty
	 * and the request is still sent.
	 */
	private void reqDelete(Bean_CartShopin mShopin,final int position,final double total_price) {
		String value = "";
		JSONObject json = new JSONObject();
		JSONArray json_list = new JSONArray();
		try {  
            json.put("type", mShopin.type);
            json.put("businessId", mShopin.businessId);
			json.put("productId", mShopin.productId);
			json.put("poster", mShopin.poster);
			json.put("productName", mShopin.productName);
			json.put("unitPrice", mShopin.unitPrice);
			json.put("quantity", mShopin.final_nums);
			json.put("totalPrice", mShopin.final_allPrice);
			json_list.put(json);
			try {
				value = URLEncoder.encode(json_list.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        RequestBean req = new RequestBean();
		req.value0 = value;
		req.value1 = MyApp.instance.mUser.userPassword;
       req.requestDeleteFromChe();
       requestResult(req,position,total_price);
	}
	
	/**
	 * Only after the server answers OK does this remove the row at the captured position, refresh
	 * the list and subtract total_price from the total; a failure just shows the message.
	 */
	private void requestResult(RequestBean request,final int position,final double total_price) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					mList_shopin.remove(position);
					setAdapterNoti();
					setHeji_delete(total_price);
					UIHelper.showToast(mActivity, res.msg);
				} else {
					UIHelper.showToast(mActivity,  res.msg);
				}
			}
		});
	}
	/*-------------------商品列表适配器---------------------*/
	private void setComAdapter(List<Bean_CartShopin> list){
		
		// Sizes the list to the content height minus twice the bottom bar height minus 20 px, e.g.
		// 1600 - 2*100 - 20 = 1380. It then attaches the adapter and selects all items through
		// setHeji_all.
		View view_content = getWindow().findViewById(android.R.id.content);
		int con_height = view_content.getHeight();
		int lin_height = lin_bottom.getHeight();
		
	    int height = con_height - lin_height * 2 -20;
		
		ViewGroup.LayoutParams p = mLv_shopin.getLayoutParams();
	    
		p.height = height;
	    mLv_shopin.setLayoutParams(p);
		
		
		
		
		CartShopinItemAdapter adapter = new CartShopinItemAdapter(mActivity2,list,mClick);
		mLv_shopin.setAdapter(adapter);
		setHeji_all();
		
	}
	
	/**
	 * 当前所有下单价格
	 */
	public void setHeji_all() {
		// Recomputes the total from scratch while marking every item selected. An empty cart
		// leaves 0, which turns the buy button gray.
		all_money = 0;
		for(int i=0;i<mList_shopin.size();i++){
			mList_shopin.get(i).select_tag=1;
			
			BigDecimal b1 = new BigDecimal(Double.toString(all_money));
			BigDecimal b2 = new BigDecimal(Double.toString(mList_shopin.get(i).totalPrice));
			all_money = b1.add(b2).doubleValue();
		}
		
		setAdapterNoti();
		
		money_heji.setText("合计：￥"+all_money);
		setButton();
	}
	
	/**
	 * Clears every item's select_tag; the total is set straight to 0 instead of being recomputed.
	 */
	public void setHeji_zero() {
		for(int i=0;i<mList_shopin.size();i++){
			mList_shopin.get(i).select_tag=0;
		}
		
		setAdapterNoti();
		
		all_money = 0;
		money_heji.setText("合计：￥"+all_money);
		setButton();
	}
	
	/**
	 * Adjusts the current total by one amount without touching any item's select_tag, e.g. 3.3 +
	 * 1.1 = 4.4.
	 */
	public void setHeji_add(double money) {
		BigDecimal b1 = new BigDecimal(Double.toString(all_money));
		BigDecimal b2 = new BigDecimal(Double.toString(money));
		all_money = b1.add(b2).doubleValue();
		money_heji.setText("合计：￥"+all_money);
		setButton();
	}
	
	/**
	 * The subtraction counterpart of setHeji_add, e.g. 4.4 - 1.1 = 3.3. It is used after a
	 * confirmed delete.
	 */
	public void setHeji_delete(double money) {
		BigDecimal b1 = new BigDecimal(Double.toString(all_money));
		BigDecimal b2 = new BigDecimal(Double.toString(money));
		all_money = b1.subtract(b2).doubleValue();
		money_heji.setText("合计：￥"+all_money);
		setButton();
	}
	
	/**
	 * Only switches the select-all state and icon to unselected; items and the total stay as they
	 * are.
	 */
	public void edtDan() {
		if_select_all.setTag(R.id.ac_addr_dong, "no");
		img_select_all.setImageDrawable(getResources().getDrawable(R.drawable.weixuan));
	}
	
	
	private void setButton(){
		// An exact comparison with 0 picks the gray background; any other total, including a
		// negative one, picks blue.
		if(all_money == 0){
			tvt_buy_shopin.setBackground(getResources().getDrawable(R.drawable.shape_yuan_coner_gray_2));
		}else{
			tvt_buy_shopin.setBackground(getResources().getDrawable(R.drawable.shape_yuan_coner_blue_3));
		}
	}
	
	private void setAdapterNoti() {
		// Assumes the adapter set in setComAdapter is attached to the list.
		CartShopinItemAdapter adapter = (CartShopinItemAdapter) mLv_shopin.getAdapter();
		adapter.notifyDataSetChanged();

	}
	
	@Override
	public void onResume() {
        super.onResume();
        // The page is reported as "SplashScreen", matching the onPageEnd name in onPause.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
	
}
