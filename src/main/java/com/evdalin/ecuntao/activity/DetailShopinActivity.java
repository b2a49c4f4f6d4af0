/*
 * Shows a product detail screen. It reads the business and product ids from the launching intent,
 * binds the views, then sends two POST requests: one for the product detail and one for its
 * comments. Click listeners are attached only after the detail response arrives, because several
 * handlers read mShopin, which is null until then. Buying, adding to the cart and opening the cart
 * require login; without it the login screen is started for a result, and onActivityResult repeats
 * the action chosen by the request code. The poster image loads through an image cache, and the
 * view's tag is used to drop results meant for an earlier URL.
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

// 商品详情页面
public class DetailShopinActivity extends Activity implements View.OnClickListener {
	private final static String TAG = "ShopinDetailActivity";
	private Activity mActivity;

	private ImageCacheManager mImageCacheManager;

	/**
	 * Both ids default to 0 when the intent lacks the extra, and they are sent to the server in
	 * that form.
	 */
	private int businessId; // 商家ID
	private int productIds; // 商品ID
	/**
	 * When the intent passes exactly "no", findView hides the bottom purchase bar and the cart
	 * icon.
	 */
	private String bottom = "";

	private Bean_Shopin mShopin;

	private RelativeLayout mRel_detail;
	private LinearLayout mRel_comments;
	private LinearLayout mRel_tuijian;

	private RelativeLayout mRel_bottom;

	private TextView mTvt_ac_price, mTvt_addr, shopin_name, shopin_old_price;
	private TextView mTvt_saled, mTvt_call, mTvt_com_nums;
	private TextView mTvt_buy, mTvt_add;

	private ImageView mImg_ac_pic;
	private ImageView sale_over;

	private ListView mList_comment, mList_tui;

	private ImageView img_right;
	private TextView title_left, title_center, title_right;
	private RelativeLayout titleHelper;
	private LinearLayout mLin_left_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_shoppin2);
		mActivity = this;

		// Obtained once per activity; setADPic uses it to fetch the poster bitmap asynchronously.
		mImageCacheManager = ImageCacheManager.getCacheManager(mActivity, 0, "oldbaby");

		init();
	}

	/**
	 * Order matters: getBundle fills the ids that both requests send, and findView must bind the
	 * views before any response callback writes to them.
	 */
	private void init() {
		getBundle();
		findView();
		reqData();
		reqCommentList();
	}

	private void getBundle() {
		Intent intent = mActivity.getIntent();
		businessId = intent.getIntExtra("businessId", 0);
		productIds = intent.getIntExtra("productId", 0);
		bottom = intent.getStringExtra("bottom");
	}

	private void findView() {
		mImg_ac_pic = (ImageView) findViewById(R.id.detail_pic);

		sale_over = (ImageView) findViewById(R.id.sale_over);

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

		titleHelper = (RelativeLayout) findViewById(R.id.titlebar);
		img_right = (ImageView) findViewById(R.id.img_right);
		title_left = (TextView) findViewById(R.id.title_left);
		title_center = (TextView) findViewById(R.id.title_center);
		title_right = (TextView) findViewById(R.id.title_right);

		shopin_name = (TextView) findViewById(R.id.shopin_name);
		shopin_old_price = (TextView) findViewById(R.id.shopin_old_price);
		mRel_tuijian = (LinearLayout) findViewById(R.id.rel_tuijian);

		mLin_left_back = (LinearLayout) findViewById(R.id.left_back);

		// The emptiness check runs before equals, so a missing "bottom" extra keeps the bar
		// visible.
		if (!StringUtils.isEmpty(bottom) && bottom.equals("no")) {
			mRel_bottom.setVisibility(View.GONE);
			img_right.setVisibility(View.GONE);
		}
	}

	/**
	 * Called from the detail response callback rather than onCreate, so taps before the product
	 * loads do nothing and cannot hit a null mShopin.
	 */
	private void setOnClick() {
		mRel_detail.setOnClickListener(this);
		mTvt_call.setOnClickListener(this);
		mTvt_buy.setOnClickListener(this);
		mTvt_add.setOnClickListener(this);
		mRel_comments.setOnClickListener(this);

		img_right.setOnClickListener(this);
		title_left.setOnClickListener(this);
		title_center.setOnClickListener(this);
		title_right.setOnClickListener(this);

		mLin_left_back.setOnClickListener(this);
	}

	/**
	 * Applied when the discounted price is 0. It hides the price, the sales count and the bottom
	 * bar, so a zero-priced product cannot be bought from this screen.
	 */
	private void setHead_zero() {
		mTvt_ac_price.setVisibility(View.GONE);
		mTvt_saled.setVisibility(View.GONE);
		mRel_bottom.setVisibility(View.GONE);
	}

	/**
	 * Request codes for the login screen; onActivityResult uses them to decide which action to
	 * repeat after a successful login.
	 */
	private static final int RESULT_ADD = 0x00;
	private static final int RESULT_TO_CARTLIST = 0x01;
	private static final int RESULT_BUY = 0x02;

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.left_back:
			mActivity.finish();
			break;
		case R.id.detail_call:
			UIHelper.onCall(mActivity);
			break;
		case R.id.detail_buy_shopin:
			if (MyApp.hasLogined()) {
				// Builds a one-item pay list with quantity 1, so the total equals the unit price.
				// It is stored on the application object for DetailBuyActivity to read.
				List<Bean_CartShopin> list = new ArrayList<Bean_CartShopin>();
				Bean_CartShopin bean = new Bean_CartShopin();
				bean.productId = mShopin.id;
				bean.quantity = 1;
				bean.businessId = mShopin.businessId;
				bean.poster = mShopin.posterC;
				bean.productName = mShopin.productName;
				bean.unitPrice = mShopin.vprice;
				bean.totalPrice = mShopin.vprice;
				bean.postPrice = (int) mShopin.postPrice;
				list.add(bean);

				MyApp.instance.setPayList(list);

				intent = new Intent(mActivity, DetailBuyActivity.class);
				mActivity.startActivity(intent);
			} else {
				intent = new Intent(mActivity, LoginActivity2.class);
				// Not logged in: RESULT_BUY makes onActivityResult click the buy button again once
				// login returns RESULT_OK.
				mActivity.startActivityForResult(intent, RESULT_BUY);
			}
			break;
		case R.id.detail_add_shopin:
			if (MyApp.hasLogined()) {
				reqAdd();
			} else {
				intent = new Intent(mActivity, LoginActivity2.class);
				mActivity.startActivityForResult(intent, RESULT_ADD);
			}
			break;
		case R.id.title_center:
			intent = new Intent(mActivity, WebView_Detail.class);
			intent.putExtra("html", mShopin.productDesc);
			mActivity.startActivity(intent);
			break;
		case R.id.title_right:
			intent = new Intent(mActivity, CommentListActivity.class);
			// Uses the id from the intent rather than mShopin, so this branch does not depend on
			// the loaded product.
			intent.putExtra("productId", productIds);
			mActivity.startActivity(intent);
			break;
		case R.id.rel_to_detail:
			intent = new Intent(mActivity, WebView_Detail.class);
			intent.putExtra("html", mShopin.productDesc);
			mActivity.startActivity(intent);
			break;
		case R.id.detail_more_comments:
			intent = new Intent(mActivity, CommentListActivity.class);
			intent.putExtra("productId", productIds);
			mActivity.startActivity(intent);
			break;
		case R.id.img_right:
			if (MyApp.hasLogined()) {
				intent = new Intent(mActivity, CartListActivity.class);
				mActivity.startActivity(intent);
			} else {
				intent = new Intent(mActivity, LoginActivity2.class);
				mActivity.startActivityForResult(intent, RESULT_TO_CARTLIST);
			}
			break;
		default:
			break;
		}
	}

	private void setADPic(ImageView imageView, String img0) {
		try {
			// Clearing the tag first means a callback still pending for an earlier URL no longer
			// matches. An empty URL then leaves the image unchanged. Any exception is swallowed.
			imageView.setTag("");

			if (!StringUtils.isEmpty(img0)) {
				imageView.setTag(img0);
				mImageCacheManager.getFromCache(img0, new ImgCacheCallback(img0, imageView));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends one cart entry as a JSON array, URL-encoded as UTF-8, with the user's password as the
	 * second value. The type, poster, name and price come from the loaded product, while the two
	 * ids come from the intent. If building or encoding fails, json_str stays "" and the request
	 * is still sent.
	 */
	private void reqAdd() {
		String json_str = "";
		JSONObject json = new JSONObject();
		JSONArray json_list = new JSONArray();
		try {
			json.put("type", mShopin.productType);
			json.put("businessId", businessId);
			json.put("productId", productIds);
			json.put("poster", mShopin.posterC);
			json.put("productName", mShopin.productName);
			json.put("unitPrice", mShopin.vprice);

			// Quantity is put as the string "1", while totalPrice is simply the unit price because
			// only one item is added.
			json.put("quantity", "1");
			json.put("totalPrice", mShopin.vprice);
			json_list.put(json);

			try {
				json_str = URLEncoder.encode(json_list.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBean request = new RequestBean();
		request.value0 = json_str;
		request.value1 = MyApp.instance.mUser.userPassword;
		request.requestAddToChe();

		requestResult(request);
	}

	/**
	 * Both outcomes only show the server's message; nothing on screen changes after an add.
	 */
	private void requestResult(RequestBean request) {
		Request req = new Request(mActivity);
		req.setHttpMethod("post");
		req.setProgressShow(true);
		req.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject response = ResponseObject.parse(result);
				if (response.isOk()) {
					UIHelper.showToast(DetailShopinActivity.this.mActivity, response.msg);
				} else {
					UIHelper.showToast(DetailShopinActivity.this.mActivity, response.msg);
				}
			}
		});
	}

	private void reqData() {
		RequestBean request = new RequestBean();

		// Ids go out as decimal strings, for example 0 when an extra was missing.
		request.value0 = businessId + "";
		request.value1 = productIds + "";

		request.requestShopinDetail();

		requestData(request);
	}

	private void requestData(RequestBean request) {
		Request req = new Request(mActivity);
		req.setHttpMethod("post");
		req.setProgressShow(true);
		req.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				// The product is read from a static field on the response class, not from the
				// response instance. A failed response shows the message and closes the activity,
				// because the screen cannot work without the product.
				ResponseShopinDetail response = (ResponseShopinDetail) ResponseShopinDetail.parse(result);
				if (response.isOk()) {
					mShopin = ResponseShopinDetail.shopin;
					setData(ResponseShopinDetail.shopin);
					// Listeners are attached only here, after mShopin is set; see setOnClick.
					setOnClick();
					UIHelper.showToast(DetailShopinActivity.this.mActivity, response.msg);
				} else {
					UIHelper.showToast(DetailShopinActivity.this.mActivity, response.msg);
					mActivity.finish();
				}
			}
		});
	}

	private void reqCommentList() {
		RequestBean request = new RequestBean();

		request.value0 = productIds + "";
		request.value1 = "1";

		request.requestComList();

		requestCom(request);
	}

	private void requestCom(RequestBean request) {
		Request req = new Request(mActivity);
		req.setHttpMethod("post");
		// No progress dialog here, so only the detail request shows one while both load in
		// parallel.
		req.setProgressShow(false);
		req.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseComList response = (ResponseComList) ResponseComList.parse(result);
				if (response.isOk()) {
					// The total count also comes from a static field on the response class and is
					// shown in the "more comments" label.
					mTvt_com_nums.setText("更多评论（" + ResponseComList.total + "）");
					setComAdapter(ResponseComList.list_shopin);
					UIHelper.showToast(DetailShopinActivity.this.mActivity, response.msg);
				} else {
					UIHelper.showToast(DetailShopinActivity.this.mActivity, response.msg);
				}
			}
		});
	}

	private void setComAdapter(List<Bean_Comment> list) {
		ComItemAdapter adapter = new ComItemAdapter(mActivity, list);
		mList_comment.setAdapter(adapter);
	}

	private void setData(final Bean_Shopin shopin) {
		String sale_count = UIHelper.getWan(shopin.saleCount);

		shopin_old_price.setText("原价￥" + shopin.price);
		// ORs the strike-through flag into the existing paint flags, so other flags such as
		// antialiasing are kept.
		shopin_old_price.getPaint().setFlags(shopin_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		shopin_name.setText(shopin.productName);
		mTvt_ac_price.setText("￥" + shopin.vprice);
		mTvt_saled.setText("销量：" + sale_count);
		mTvt_addr.setText(shopin.posterDesc);

		// The zero-price check runs before the sold-out check; both can hide the bottom bar.
		if (shopin.vprice == 0) {
			setHead_zero();
		}
		// Sold out when sales reach the stock count. For example, with count 50 and saleCount 50
		// the overlay shows and buying is hidden.
		if (shopin.saleCount >= shopin.count) {
			sale_over.setVisibility(View.VISIBLE);
			mRel_bottom.setVisibility(View.GONE);
		}

		setADPic(mImg_ac_pic, shopin.posterC);

		// 推荐列表
		if (shopin.tui_nums > 0) {
			ViewGroup.LayoutParams p = mList_tui.getLayoutParams();
			// Gives the list a fixed pixel height of twice the title bar height per recommended
			// item, plus 10. With a 48 px title bar and 3 items: 48 × 3 × 2 + 10 = 298. If the
			// title bar has not been laid out yet, its height is 0 and the list gets 10 px.
			p.height = (titleHelper.getHeight() * shopin.tui_nums * 2) + 10;
			mList_tui.setLayoutParams(p);
			ShopinItemTuiAdapter adapter = new ShopinItemTuiAdapter(mActivity, shopin.list_tui);
			mList_tui.setAdapter(adapter);
			mList_tui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent3 = new Intent(mActivity, DetailShopinTuiActivity.class);
					// Opens the recommendation detail screen with that item's own business and
					// product ids, taken by list position.
					intent3.putExtra("businessId", shopin.list_tui.get(position).tui_businessId);
					intent3.putExtra("productId", shopin.list_tui.get(position).tui_id);
					mActivity.startActivity(intent3);
				}
			});
		} else {
			// No recommendations: the whole recommendation section is hidden, not just the list.
			mRel_tuijian.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled login does nothing. On success the request code picks the pending action.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_ADD:
				reqAdd();
				break;
			case RESULT_TO_CARTLIST:
				intent = new Intent(mActivity, CartListActivity.class);
				mActivity.startActivity(intent);
				break;
			case RESULT_BUY:
				// Replays the buy click; hasLogined is checked again, so the buy branch runs only
				// if login took effect.
				mTvt_buy.performClick();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sets the bitmap only if the view's tag still equals the URL it was requested for, so a late
	 * result cannot overwrite a newer image.
	 */
	private class ImgCacheCallback implements ImageCacheManager.ICallback {
		private ImageView iv;

		public ImgCacheCallback(String url, ImageView imageView) {
			this.iv = imageView;
		}

		@Override
		public void callback(String url, SoftReference<Bitmap> bmp) {
			// setADPic always sets the tag before requesting, to "" or the URL, so getTag is
			// non-null here.
			if (iv != null && iv.getTag().toString().equals(url)) {
				// The soft reference may already be cleared, and then the image is left as it was.
				if (bmp != null && bmp.get() != null) {
					iv.setImageBitmap(bmp.get());
				}
			}
		}
	}

	private void setImgHeight() {
	}

	@Override
	public void onResume() {
		super.onResume();
		setImgHeight();

		// The page start here and the page end in onPause use the same page name, so analytics
		// records the time between resume and pause.
		MobclickAgent.onPageStart("SplashScreen"); // 友盟
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
