/*
 * Shows one product's detail page, loads its comments and recommendations, and lets the user call,
 * buy or add the product to the cart. onCreate reads the business and product ids from the Intent
 * and fires two requests: requestData fills the views through setData, and requestCom fills the
 * comment list. Click handlers are attached only after a detail response succeeds, because they
 * read mShopin. Tapping a recommended item swaps the ids and reloads the page in place. Actions
 * that need a login start the login screen with a request code, and onActivityResult replays that
 * action.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.CartListActivity;
import com.evdalin.ecuntao.adapter.ComItemAdapter;
import com.evdalin.ecuntao.adapter.ShopinItemTuiAdapter;
import com.evdalin.ecuntao.bean.Bean_CartShopin;
import com.evdalin.ecuntao.bean.Bean_Comment;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseComList;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean.ResponseShopinDetail;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.java.net.imagecache.ImageCacheManager;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailShopinTuiActivity extends Activity implements View.OnClickListener{
	
	
	
	/*
	 * 页面公有区
	 * 
	 */
	private Activity mActivity;
	private static final String TAG = "DetailShopinTuiActivity";
	private TitlebarHelper titleHelper;

	/**
	 * Supplies the poster bitmap for setADPic.
	 */
	private ImageCacheManager mImageCacheManager;//图片载入内存
	
	/*
	 * 页面业务区
	 * 
	 */
	private int businessId;
	/**
	 * Both ids come from the launching Intent and are replaced when a recommended product is
	 * tapped; the detail, comment and add-to-cart requests read them from here.
	 */
	private int productId;
	private ImageView mImg_ac_pic;
	private ImageView sale_over;
	private TextView mTvt_ac_name;
	private TextView shopin_old_price;
	private TextView mTvt_ac_price;
	private TextView mTvt_saled;
	private TextView mTvt_addr;
	private TextView mTvt_call;
	private TextView mTvt_com_nums;
	private TextView mTvt_buy;
	private TextView mTvt_add;
	private RelativeLayout mRel_detail;
	private LinearLayout mRel_comments;
	private RelativeLayout mRel_bottom;
	private ListView mList_comment;
	private ListView mList_tui;
	private LinearLayout mRel_tuijian;
	
	/**
	 * Null until the first detail response succeeds. The handlers that read it are attached in
	 * setOnClick, which runs only after it is assigned.
	 */
	private Bean_Shopin mShopin;

	
	/*
	 * Activity逻辑区
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_shoppin_tui);
		mActivity = this;
		mImageCacheManager = ImageCacheManager.getCacheManager(mActivity, 0, "oldbaby");
		
		init();
	}


	private void init() {
		// Order matters: the ids must be read before the requests that send them, and the views
		// must be found before setHead and the response callbacks use them.
		getBundle();
		findView();
		setHead();
		reqData();
		reqCommentList();
	}



	




	/**
	 * 得到传入参数，获取页面唯一标识
	 * 
	 */
	private void getBundle() {
		Intent intent = mActivity.getIntent();
		// Missing extras fall back to 0, which is then sent to the server as the string "0".
		businessId = intent.getIntExtra("businessId", 0);
		productId = intent.getIntExtra("productId", 0);
	}



	/**
	 * 获取控件对象
	 */
	private void findView() {
		mImg_ac_pic = (ImageView) findViewById(R.id.detail_pic);
		sale_over = (ImageView) findViewById(R.id.sale_over);
		mTvt_ac_name = (TextView) findViewById(R.id.shopin_name);
		shopin_old_price = (TextView) findViewById(R.id.shopin_old_price);
		mTvt_ac_price = (TextView) findViewById(R.id.shopin_price);
		mTvt_saled = (TextView) findViewById(R.id.sale_nums);
		mTvt_addr = (TextView) findViewById(R.id.shopin_addr);
		mTvt_call = (TextView) findViewById(R.id.detail_call);
		mTvt_com_nums = (TextView) findViewById(R.id.detail_com_nums);
		mTvt_buy = (TextView) findViewById(R.id.detail_buy_shopin);
		mTvt_add = (TextView) findViewById(R.id.detail_add_shopin);
		mRel_detail = (RelativeLayout) findViewById(R.id.rel_to_detail);
		mRel_comments = (LinearLayout) findViewById(R.id.detail_more_comments);
		mRel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);
		mList_comment = (ListView) findViewById(R.id.listview_comment);
		mList_tui = (ListView) findViewById(R.id.list_tui);
		mRel_tuijian = (LinearLayout) findViewById(R.id.rel_tuijian);

	}
	

	/**
	 * 设置页面监听
	 * 
	 */
	private void setOnClick() {
		
		// Clickability is restored explicitly because refresh turns it off while another product
		// loads; setOnClick runs again on each successful response.
		mRel_detail.setClickable(true);
		mTvt_call.setClickable(true);
		mTvt_buy.setClickable(true);
		mTvt_add.setClickable(true);
		mRel_comments.setClickable(true);

		
		mRel_detail.setOnClickListener(this);
		mTvt_call.setOnClickListener(this);
		mTvt_buy.setOnClickListener(this);
		mTvt_add.setOnClickListener(this);
		mRel_comments.setOnClickListener(this);

	}
	

	/**
	 * 设置页面头部信息
	 * 
	 */
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR_cart("详情");
		titleHelper.setRightImgOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a login, this opens login with request code 1 (RESULT_TO_CARTLIST), so
				// onActivityResult opens the cart once login succeeds.
				if (MyApp.hasLogined()) {
					Intent intent = new Intent(mActivity,CartListActivity.class);
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity,LoginActivity2.class);
					mActivity.startActivityForResult(intent, 1);
				}
			}
		});
	}
	
	
	/**
	 * 0元商品时隐藏价格、销量和底部栏
	 * 
	 */
	private void setHead_zero() {
		// These views stay hidden until refresh shows them again before another product loads.
		mTvt_ac_price.setVisibility(View.GONE);
		mTvt_saled.setVisibility(View.GONE);
		mRel_bottom.setVisibility(View.GONE);
		
	}


	/**
	 * 刷新界面(点击推荐商品时使用)
	 * 
	 */
	private void refresh() {
		// Undoes setHead_zero and any hidden recommendation block. It also blocks clicks on the
		// old product until the new detail response calls setOnClick.
		mTvt_ac_price.setVisibility(View.VISIBLE);
		mTvt_saled.setVisibility(View.VISIBLE);
		mRel_bottom.setVisibility(View.VISIBLE);
		mRel_tuijian.setVisibility(View.VISIBLE);
		mRel_detail.setClickable(false);
		mTvt_call.setClickable(false);
		mTvt_buy.setClickable(false);
		mTvt_add.setClickable(false);
		mRel_comments.setClickable(false);
	}
	

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.detail_call:
			UIHelper.onCall(mActivity);
			break;
		case R.id.detail_buy_shopin:
			// Buying skips the cart: a one-item pay list with quantity 1 is stored on MyApp, and
			// total equals unit price, before the purchase screen opens.
			if (MyApp.hasLogined()) {
				List<Bean_CartShopin> list = new ArrayList<Bean_CartShopin>();
				Bean_CartShopin shopin = new Bean_CartShopin();
				shopin.productId = mShopin.id;
				shopin.quantity = 1;
				shopin.businessId = mShopin.businessId;
				shopin.poster = mShopin.posterC;
				shopin.productName = mShopin.productName;
				shopin.unitPrice = mShopin.vprice;
				shopin.totalPrice = mShopin.vprice;
				shopin.postPrice = (int) mShopin.postPrice;
				list.add(shopin);
				MyApp.instance.setPayList(list);
				intent = new Intent(mActivity,DetailBuyActivity.class);
				mActivity.startActivity(intent);
			} else {
				intent = new Intent(mActivity,LoginActivity2.class);
				// Request code 2 is RESULT_BUY; after a successful login, onActivityResult calls
				// performClick on this button to rerun this branch.
				mActivity.startActivityForResult(intent, 2);
			}
			break;
		case R.id.detail_add_shopin:
			if (MyApp.hasLogined()) {
				reqAdd();
			} else {
				intent = new Intent(mActivity,LoginActivity2.class);
				// Request code 0 is RESULT_ADD; after a successful login, reqAdd runs directly.
				mActivity.startActivityForResult(intent, 0);
			}
			break;
		case R.id.rel_to_detail:
			intent = new Intent(mActivity,WebView_Detail.class);
			intent.putExtra("html", mShopin.productDesc);
			mActivity.startActivity(intent);
			break;
		case R.id.rel_tuijian:
			reqData();
			reqCommentList();
			break;
		case R.id.detail_more_comments:
			intent = new Intent(mActivity,CommentListActivity.class);
			// Sends the current productId, which follows any recommendation the user tapped.
			intent.putExtra("productId", productId);
			mActivity.startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	

	/**
	 * 设置广告条图片
	 * 
	 * @param iv
	 * @param url
	 */
	private void setADPic(ImageView iv, String url) {
		try {
			// Resetting the tag first means a callback still pending from an earlier url no longer
			// matches and cannot overwrite this view.
			iv.setTag("");
			if (!StringUtils.isEmpty(url)) {
				iv.setTag(url);
						// The cache may answer later, so ImgCacheCallback checks the view's tag
						// before drawing.
						mImageCacheManager.getFromCache(url, new ImgCacheCallback(
								url, iv));
			}
		} catch (Exception e) {
		}
	}
	
	private class ImgCacheCallback implements ImageCacheManager.ICallback {

		private ImageView iv;

		public ImgCacheCallback(String url, ImageView imageView) {
			iv = imageView;
		}

		@Override
		public void callback(String url, SoftReference<Bitmap> bmp) {
			// 如果当前的对象其tag与url不一致，则说明已经过期
			if (iv != null && iv.getTag().toString().equals(url)) {
				if (bmp != null && bmp.get() != null)
					iv.setImageBitmap(bmp.get());
			}

		}
	}

	/**
	 * These values match the request codes passed to startActivityForResult in onClick and
	 * setHead.
	 */
	private static final int RESULT_ADD = 0;
	private static final int RESULT_TO_CARTLIST = 1;
	private static final int RESULT_BUY = 2;

	/**
	 * 加入购物车
	 * 
	 */
	private void reqAdd() {
		// Stays empty if building the JSON or encoding it fails, and the request is still sent
		// with an empty value.
		String value = "";
		JSONObject json = new JSONObject();
		// The server takes an array of items; this page always sends exactly one.
		JSONArray json_list = new JSONArray();
		try {
			json.put("type", mShopin.productType);
			json.put("businessId", businessId);
			json.put("productId", productId);
			json.put("poster", mShopin.posterC);
			json.put("productName", mShopin.productName);
			json.put("unitPrice", mShopin.vprice);
			json.put("quantity", "1");
			json.put("totalPrice", mShopin.vprice);
			json_list.put(json);
			try {
				// The JSON text is URL-encoded as UTF-8 before being put into the request.
				value = URLEncoder.encode(json_list.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBean req = new RequestBean();
		req.value0 = value;
		// Reads the current user from MyApp, so this runs only after a login check: the click
		// handler or a RESULT_OK login result.
		req.value1 = MyApp.instance.mUser.userPassword;
		req.requestAddToChe();
		requestResult(req);
	}
	
	/**
	 * 请求数据
	 * 
	 * @param request
	 */
	private void requestResult(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					// A successful add closes the detail page; a failure keeps it open with the
					// server message.
					mActivity.finish();
				}else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}
	
	/**
	 * 获取数据
	 * 
	 */
	private void reqData() {
		RequestBean req = new RequestBean();
		// Ids are sent as decimal strings.
		req.value0 = businessId + "";
		req.value1 = productId + "";
		req.requestShopinDetail();
		requestData(req);
	}
	
	/**
	 * 请求数据
	 * 
	 * @param request
	 */
	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			
			@Override
			public void callback(String result) {
				ResponseShopinDetail res = (ResponseShopinDetail) ResponseShopinDetail.parse(result);
				if (res.isOk()) {
					// mShopin is assigned before setOnClick so that no handler can run against the
					// previous or a null product.
					mShopin = res.shopin;
					setData(res.shopin);
					setOnClick();
					UIHelper.showToast(mActivity, res.msg);
				}else {
					UIHelper.showToast(mActivity, res.msg);
					// A failed detail load closes the page, since nothing usable can be shown.
					mActivity.finish();
				}
			}
		});
	}
	
	/**
	 * 获取评论数据
	 * 
	 */
	private void reqCommentList() {
		RequestBean req = new RequestBean();
		req.value0 = productId + "";
		// Only page 1 is shown here; CommentListActivity shows the rest.
		req.value1 = "1";
		req.requestComList();
		requestCom(req);
	}
	
	/**
	 * 请求评论数据
	 * 
	 * @param request
	 */
	private void requestCom(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		// No progress dialog here, so the two requests that run together in init show only the
		// detail request's dialog.
		requestObj.setProgressShow(false);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseComList res = (ResponseComList) ResponseComList.parse(result);
				if (res.isOk()) {
					// Shows the server's total comment count, not the size of the loaded page.
					mTvt_com_nums.setText("更多评论（" + res.total+"）");
					setComAdapter(res.list_shopin);
					UIHelper.showToast(mActivity, res.msg);
				}else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}



	/**
	 * 设置评论适配器
	 * 
	 * @param list
	 */
	private void setComAdapter(List<Bean_Comment> list) {
		ComItemAdapter adapter = new ComItemAdapter(mActivity, list);
		mList_comment.setAdapter(adapter);
		
	}
	
	

	/**
	 * 设置页面信息
	 * 
	 * @param shopin
	 */
	private void setData(Bean_Shopin shopin) {
		String sale_count = UIHelper.getWan(shopin.saleCount);
		mTvt_saled.setText("销量：" + sale_count);
		shopin_old_price.setText("原价￥" + shopin.price);
		// OR-ing in the strike-through flag keeps the paint's existing flags.
		shopin_old_price.getPaint().setFlags(shopin_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		mTvt_ac_name.setText(shopin.productName);
		mTvt_ac_price.setText(shopin.vprice + "");
		mTvt_saled.setText("已售：" + shopin.saleCount);
		mTvt_addr.setText(shopin.posterDesc);
		
		/**
		 * 如果活动0元购
		 */
		if (shopin.vprice == 0) {
			// A price of exactly 0 hides price, sales and the buy/add bar via setHead_zero.
			setHead_zero();
		}
		// Example: count 100 and saleCount 100 shows the sold-out mark; saleCount 99 hides it.
		if (shopin.saleCount >= shopin.count) {
			sale_over.setVisibility(View.VISIBLE);
		} else {
			sale_over.setVisibility(View.GONE);
		}
		setADPic(mImg_ac_pic, shopin.posterC);
		if (shopin.tui_nums> 0) {
			ViewGroup.LayoutParams p = mList_tui.getLayoutParams();
			// Sizes the list to show every row at twice the title bar height plus 10 px. Example:
			// title height 48 and 3 items give 48*3*2+10 = 298.
			p.height = titleHelper.getTitleHight()*shopin.tui_nums*2+10;
			mList_tui.setLayoutParams(p);
			ShopinItemTuiAdapter adapter = new ShopinItemTuiAdapter(mActivity, shopin.list_tui);
			mList_tui.setAdapter(adapter);
			mList_tui.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Reads from the list of the product that was loaded when this listener was
					// set, indexed by the tapped row.
					businessId = shopin.list_tui.get(position).tui_businessId;
					productId = shopin.list_tui.get(position).tui_id;
					refresh();
					reqData();
					reqCommentList();
				}
			});
		}else {
			mRel_tuijian.setVisibility(View.GONE);
		}


	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent;
		// Cancelled or failed logins do nothing; only RESULT_OK replays the action that was
		// waiting.
		if(resultCode==mActivity.RESULT_OK) {
			switch(requestCode) {
			case RESULT_ADD:
				reqAdd();
				break;
			case RESULT_TO_CARTLIST:
				intent = new Intent(mActivity,
				CartListActivity.class);
				mActivity.startActivity(intent);
				break;
			case RESULT_BUY:
				// Replays the buy branch of onClick, which now passes the login check.
				mTvt_buy.performClick();
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 统计时长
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
