/*
 * Shows one product's detail screen. It reads business and product ids from the launching intent,
 * posts a detail request and a first-page comment request, and fills the views from each response
 * in its own callback. Click handlers are attached only after the detail response succeeds, so
 * every handler that reads mShopin runs with it set. Buy, add-to-cart and cart actions check login
 * first. When the user is not logged in, they open the login screen for a result, and
 * onActivityResult replays the chosen action. Response data is read from static fields on the
 * response classes, not from the parsed instance.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.evdalin.ecuntao.activity.CommentListActivity;
import com.evdalin.ecuntao.activity.DetailBuyActivity;
import com.evdalin.ecuntao.activity.DetailShopinTuiActivity;
import com.evdalin.ecuntao.activity.LoginActivity2;
import com.evdalin.ecuntao.activity.WebView_Detail;
import com.evdalin.ecuntao.adapter.ComItemAdapter;
import com.evdalin.ecuntao.adapter.ShopinItemTuiAdapter;
import com.evdalin.ecuntao.bean.Bean_CartShopin;
import com.evdalin.ecuntao.bean.Bean_Comment;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseComList;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean.ResponseShare;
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

public class DetailShopinShowActivity extends Activity implements View.OnClickListener {
	private static final String	TAG	= "ShopinDetailActivity";
	private Activity mActivity;
	
	private RelativeLayout mRel_detail;				//查看详情
	private ImageView detail_pic,sale_over;					//活动图片
	private TextView shopin_name;						//商品名称
	private TextView shopin_price,shopin_old_price;					//活动价格
	private TextView mTvt_saled;					//销量
	private TextView detail_com_nums,title_center,mTvt_addr;			//评论数目，商家地址
	private TextView detail_buy_shopin,mTvt_add;			//购买
	private LinearLayout detail_more_comments,mRel_tuijian;	//查看更多评论
	
	private TextView title_left,title_right,share_right;
	
	private ListView mList_comment,mList_tui;
	private TextView mTvt_call;
	private RelativeLayout mRel_titlebar;
	
	private ImageView img_right;
	
	private ImageCacheManager mImageCacheManager;
	
	private RelativeLayout mRel_bottom;
	private LinearLayout mLin_left_back;
	
	/**
	 * Detail loaded by requestData; null until that response succeeds, which is why click
	 * listeners are wired only then.
	 */
	private Bean_Shopin mShopin;
	/**
	 * Ids from the launching intent, 0 when the extras are absent; they key the detail, comment,
	 * share and cart requests.
	 */
	private int businessId,productIds;
	
	/**
	 * Request codes passed to the login screen with startActivityForResult; onActivityResult
	 * switches on them to resume the action that needed login.
	 */
	private static final int RESULT_ADD=0;//添加购物车
	private static final int RESULT_TO_CARTLIST=1;//到达购物车
	private static final int RESULT_BUY=2;//点击购买
	/**
	 * Set in setData from the loaded product and used as the image and title of the share sheet.
	 */
	private String Share_Title, Img_url;
	/**
	 * Intent extra; the value "no" hides the bottom purchase bar and the cart icon.
	 */
	private String bottom="";
	/**
	 * Non-empty when the intent carries the jpush_intent extra; onKeyDown then opens
	 * PersonCenterActivity on back.
	 */
	private String contenttype;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_shoppin2);
		
		mActivity=this;
		// Image cache that setADPic uses to load the poster into detail_pic.
		mImageCacheManager=ImageCacheManager.getCacheManager(mActivity,0,"oldbaby");
		init();
	}
	
	private void init() {
		// Extras must be read first: findView checks bottom, and both requests send the ids.
		getBundle();
		findView();
		
		reqData();
		reqCommentList();
	}

	private void getBundle() {
		Intent intent =mActivity.getIntent();
		businessId=intent.getIntExtra("businessId", 0);
		productIds=intent.getIntExtra("productId", 0);
		contenttype=intent.getStringExtra("jpush_intent");
		bottom = intent.getStringExtra("bottom");
	}

	private void findView() {
		detail_pic=(ImageView) findViewById(R.id.detail_pic);
		sale_over=(ImageView) findViewById(R.id.sale_over);
		shopin_price=(TextView) findViewById(R.id.shopin_price);
		mTvt_saled=(TextView) findViewById(R.id.sale_nums);
		mTvt_addr=(TextView) findViewById(R.id.shopin_addr);
		mTvt_call=(TextView) findViewById(R.id.detail_call);
		detail_com_nums=(TextView) findViewById(R.id.detail_com_nums);
		detail_buy_shopin=(TextView) findViewById(R.id.detail_buy_shopin);
		mTvt_add=(TextView) findViewById(R.id.detail_add_shopin);
		
		mRel_detail = (RelativeLayout) findViewById(R.id.rel_to_detail);
		detail_more_comments=(LinearLayout) findViewById(R.id.detail_more_comments);
		mRel_bottom=(RelativeLayout) findViewById(R.id.rel_bottom);
		
		mList_comment = (ListView) findViewById(R.id.listview_comment);
		mList_tui=(ListView) findViewById(R.id.list_tui);
		mRel_titlebar = (RelativeLayout) findViewById(R.id.titlebar);
		img_right = (ImageView) findViewById(R.id.img_right);
		img_right.setVisibility(View.GONE);
		title_left=(TextView) findViewById(R.id.title_left);
		title_center=(TextView) findViewById(R.id.title_center);
		title_right=(TextView) findViewById(R.id.title_right);
		shopin_name=(TextView) findViewById(R.id.shopin_name);
		shopin_old_price=(TextView) findViewById(R.id.shopin_old_price);
		share_right=(TextView) findViewById(R.id.share_right);
		share_right.setVisibility(View.VISIBLE);
		mRel_tuijian=(LinearLayout) findViewById(R.id.rel_tuijian);
		
		mLin_left_back=(LinearLayout) findViewById(R.id.left_back);
		
		// The isEmpty check keeps equals from running on a null extra.
		if(!StringUtils.isEmpty(bottom))
			if(bottom.equals("no")){
				mRel_bottom.setVisibility(View.GONE);
				img_right.setVisibility(View.GONE);
			}
		
	}
	/**
	 * Called from the detail callback, not from findView, so no handler can dereference mShopin
	 * before it is set.
	 */
	private void setOnClick() {
		mRel_detail.setOnClickListener(this);
		mTvt_call.setOnClickListener(this);
		detail_buy_shopin.setOnClickListener(this);
		mTvt_add.setOnClickListener(this);
		detail_more_comments.setOnClickListener(this);
		img_right.setOnClickListener(this);
		title_left.setOnClickListener(this);
		title_center.setOnClickListener(this);
		title_right.setOnClickListener(this);
		mLin_left_back.setOnClickListener(this);
		share_right.setOnClickListener(this);
	}
	/**
	 * Used when the product's vprice is 0: hides the price, the sales count and the bottom buy
	 * bar.
	 */
	private void setHead_zero(){
		
		shopin_price.setVisibility(View.GONE);
		mTvt_saled.setVisibility(View.GONE);
		mRel_bottom.setVisibility(View.GONE);
	}
	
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
			if(MyApp.hasLogined()){
				
				// Builds a one-item order with quantity 1, so the total equals the unit price. It
				// hands the order to DetailBuyActivity through the app-wide pay list rather than
				// the intent.
				List<Bean_CartShopin> list = new ArrayList<Bean_CartShopin>();
				Bean_CartShopin shopin = new Bean_CartShopin();
				
				shopin.productId = mShopin.id;
				shopin.quantity = 1;
				shopin.businessId = mShopin.businessId;
				shopin.poster = mShopin.posterC;
				shopin.productName = mShopin.productName;
				shopin.unitPrice = mShopin.vprice;
				shopin.totalPrice = mShopin.vprice;
				shopin.postPrice=(int) mShopin.postPrice;
				list.add(shopin);
				
				MyApp.instance.setPayList(list);
				
				intent = new Intent(mActivity,DetailBuyActivity.class);
				mActivity.startActivity(intent);
			}else{
				intent = new Intent(mActivity,LoginActivity2.class);//登录
				// RESULT_BUY makes onActivityResult click this button again after a successful
				// login.
				mActivity.startActivityForResult(intent, RESULT_BUY);
				}
			
			break;
		case R.id.detail_add_shopin:
			if(MyApp.hasLogined()){
				reqAdd();
				}else{
					intent = new Intent(mActivity,LoginActivity2.class);//登录
				    mActivity.startActivityForResult(intent, RESULT_ADD);
					}
			break;
		case R.id.title_center:
			// Title center and the detail row both open the product's HTML description; title
			// right and the more-comments row both open the full comment list.
			intent = new Intent(mActivity,WebView_Detail.class);
			intent.putExtra("html", mShopin.productDesc);
			mActivity.startActivity(intent);
			break;
		case R.id.title_right:
			intent = new Intent(mActivity,CommentListActivity.class);//更多评价
			intent.putExtra("productId", productIds);
			mActivity.startActivity(intent);
			break;
		case R.id.rel_to_detail://详情
			intent = new Intent(mActivity,WebView_Detail.class);
			intent.putExtra("html", mShopin.productDesc);
			mActivity.startActivity(intent);
			break;
		case R.id.detail_more_comments://更多评论
			intent = new Intent(mActivity,CommentListActivity.class);
			intent.putExtra("productId", productIds);
			mActivity.startActivity(intent);
			break;
		case R.id.img_right://购物车
			if(MyApp.hasLogined()){
				intent = new Intent(mActivity,CartListActivity.class);//购物车
				mActivity.startActivity(intent);
				}else{
					intent = new Intent(mActivity,LoginActivity2.class);//登录
				    mActivity.startActivityForResult(intent, RESULT_TO_CARTLIST);
					}
			break;
		case R.id.share_right:
			// Img_url and Share_Title are already set here, because this listener is attached only
			// after setData has run.
			reqShare(productIds + "");
			
			break;
		default:
			break;
		}
	}
	//=======================================分享
		private void reqShare(String pid){
			// Packs the product id into a share RequestBean; requestShare posts it and handles the
			// reply.
			RequestBean req=new RequestBean();
			req.value0=pid;
			
			req.requestShare();
			requestShare(req);
		}
		private void requestShare(RequestBean request) {
			Request req = new Request(mActivity);
			
			req.setHttpMethod("post");
	
			req.load(request, new ICallback() {
				@Override
				public void callback(String result) {
					ResponseShare res = (ResponseShare) ResponseShare.parse(result);
					if (res.isOk()) {
						
						// The share URL comes from a static field on ResponseShare; an empty one
						// is reported as a system error instead of opening the share sheet.
						if(!StringUtils.isEmpty(ResponseShare.shareUrl)){
							UIHelper.setShare(mActivity, ResponseShare.shareUrl, Img_url, Share_Title);
						}else{
							UIHelper.showToast(mActivity, "系统错误，请重试！");
						}
						
					} else {
						UIHelper.showToast(mActivity, res.msg);
					}
				}
			});
		}
	
	private void setADPic(final ImageView view,final String urls){
		try{
			// The tag is cleared first and then set to the requested url. ImgCacheCallback draws
			// only while the tag still equals its url, so a slower earlier load cannot overwrite a
			// newer image. An empty url leaves only the empty tag, and any exception is ignored.
			view.setTag("");
			if (!StringUtils.isEmpty(urls)) {	
				view.setTag(urls);
				mImageCacheManager.getFromCache(urls, new ImgCacheCallback(urls,view));	
			}
			}catch(Exception e){}
	}

	// =======================================购物车
	private void reqAdd(){
		
		String value="";
		
		// The cart item is sent as a JSON array holding one object, URL-encoded as UTF-8 into
		// value0. Business and product ids come from the intent, while type, poster, name and
		// price come from mShopin.
		JSONObject json=new JSONObject();
		JSONArray json_list=new JSONArray();
		
		try {
			json.put("type", mShopin.productType);
			json.put("businessId", businessId);
			json.put("productId", productIds);
			json.put("poster", mShopin.posterC);
			json.put("productName", mShopin.productName);
			json.put("unitPrice", mShopin.vprice);
			json.put("quantity", "1");
			json.put("totalPrice", mShopin.vprice);
			json_list.put(json);
			
			try {
				value=URLEncoder.encode(json_list.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}
		} catch (JSONException e) {	
			e.printStackTrace();
		}
				
		RequestBean req=new RequestBean();
		req.value0=value;
		// value1 carries the logged-in user's stored password, so this runs only after the login
		// check in onClick or onActivityResult.
		req.value1=MyApp.instance.mUser.userPassword;
		
		req.requestAddToChe();
		requestResult(req);
	}
	
	private void requestResult(RequestBean request) {
		Request req = new Request(mActivity);
		req.setHttpMethod("post");
		// Shows a progress indicator while posting, then toasts the server message whether the add
		// succeeded or not.
		req.setProgressShow(true);

		req.load(request, new ICallback() {
				@Override
				public void callback(String result) {
				ResponseObject res=ResponseObject.parse(result);
				
				if(res.isOk()){
					UIHelper.showToast(mActivity,res.msg);
				}else{
					UIHelper.showToast(mActivity,res.msg);	
					}
			}
		});
	}

	//===============================================================
	private void reqData() {
		RequestBean req=new RequestBean();
		// Ids are sent as strings, so missing extras are sent as "0".
		req.value0=businessId+"";
		req.value1=productIds+"";
		req.requestShopinDetail();
		requestData(req);
	}
	private void requestData(RequestBean request) {
		Request req = new Request(mActivity);
		
		req.setHttpMethod("post");
		req.setProgressShow(true);

		req.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				Log.e("DetailShopinShowActivity", result);
				ResponseShopinDetail res = (ResponseShopinDetail) ResponseShopinDetail.parse(result);
				if (res.isOk()) {
					// setData runs before setOnClick, so the share title and image are set by the
					// time share becomes clickable.
					mShopin = ResponseShopinDetail.shopin;
					setData(ResponseShopinDetail.shopin);
					setOnClick();
					UIHelper.showToast(mActivity, res.msg);
					
				} else {
					UIHelper.showToast(mActivity, res.msg);
					// A failed detail load closes the screen, since none of its actions work
					// without mShopin.
					mActivity.finish();
				}
			}
		});
	}
	
	//==============================================================评论列表
	private void reqCommentList(){
		RequestBean req=new RequestBean();
		req.value0=productIds+"";
		// Asks for page 1 of the comments with no progress indicator. Only that page is listed
		// here; the full list is in CommentListActivity.
		req.value1="1";
		req.requestComList();
		requestCom(req);
	}
	
	private void requestCom(RequestBean request) {
		Request req = new Request(mActivity);
	
		req.setHttpMethod("post");
		req.setProgressShow(false);

		req.load(request, new ICallback() {
				@Override
				public void callback(String result) {
				ResponseComList res=(ResponseComList) ResponseComList.parse(result);
				
				if(res.isOk()){
					// The total count and the list both come from static fields on
					// ResponseComList.
					detail_com_nums.setText("更多评论（"+ResponseComList.total+"）");
					setComAdapter(ResponseComList.list_shopin);
					UIHelper.showToast(mActivity,res.msg);
				}else{
					UIHelper.showToast(mActivity,res.msg);	
					}
			}
		});
	}
	
	private void setComAdapter(List<Bean_Comment> list) {
		ComItemAdapter adapter=new ComItemAdapter(mActivity, list);
		mList_comment.setAdapter(adapter);
	}
		
		private void setData(final Bean_Shopin shopin) {
			
			Img_url = shopin.posterC;
			Share_Title = shopin.productName;
			String sale_count=UIHelper.getWan(shopin.saleCount);
			
			shopin_old_price.setText("原价￥"+shopin.price);
			// OR-ing the strike-through flag into the current paint flags keeps the flags already
			// set.
			shopin_old_price.getPaint().setFlags(shopin_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				
			shopin_name.setText(shopin.productName);	
			shopin_price.setText("￥"+shopin.vprice);
			mTvt_saled.setText("销量："+sale_count);
			mTvt_addr.setText(shopin.posterDesc);
			
			if(shopin.vprice==0)
				setHead_zero();

			// Treated as sold out when sales reach stock. For example, saleCount 50 with count 50
			// shows the sold-out badge and hides the buy bar.
			if(shopin.saleCount>=shopin.count){//已售完
				sale_over.setVisibility(View.VISIBLE);
				mRel_bottom.setVisibility(View.GONE);}
			
			setADPic(detail_pic, shopin.posterC);
			
			if(shopin.tui_nums>0){
				ViewGroup.LayoutParams p = mList_tui.getLayoutParams();
				// The list height is two title-bar heights per recommended item plus 10 px. For
				// example, a 48 px title bar and 3 items give 48*3*2+10 = 298 px.
				p.height=(mRel_titlebar.getHeight() * shopin.tui_nums * 2)+10;
				mList_tui.setLayoutParams(p);
				
				ShopinItemTuiAdapter adapter=new ShopinItemTuiAdapter(mActivity, shopin.list_tui);
				mList_tui.setAdapter(adapter);
				mList_tui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(mActivity,
								DetailShopinTuiActivity.class);
						
						// The position indexes shopin.list_tui, the same list the adapter shows.
						intent.putExtra("businessId", shopin.list_tui.get(position).tui_businessId);
						intent.putExtra("productId", shopin.list_tui.get(position).tui_id);
						
						mActivity.startActivity(intent);
					}
							
				});
			}else
				mRel_tuijian.setVisibility(View.GONE);
			
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Intent intent;
			// Only a successful login (RESULT_OK) resumes the pending action; a cancelled login
			// leaves the screen as it was.
			if(resultCode==Activity.RESULT_OK){
				switch (requestCode) {
				case RESULT_ADD:
					reqAdd();
					break;
				case RESULT_TO_CARTLIST:
					intent = new Intent(mActivity,CartListActivity.class);//购物车
					mActivity.startActivity(intent);
					break;
				case RESULT_BUY:
					// performClick reruns the buy branch, which now finds the user logged in.
					detail_buy_shopin.performClick();//购买
					break;
				default:
					break;
				}
			}
		}
		
		private void setImgHeight(){
		}
		
		@Override
		public void onResume() {
			super.onResume();
			setImgHeight();
			MobclickAgent.onPageStart("SplashScreen");
			MobclickAgent.onResume(this);
			
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("SplashScreen");
			MobclickAgent.onPause(this);
			
		}
		
		/**
		 * Sets a delivered bitmap on the view only if the view's tag still matches the url and the
		 * soft reference has not been cleared.
		 */
		private class ImgCacheCallback implements ImageCacheManager.ICallback {
			private ImageView iv = null;

			public ImgCacheCallback(final String url,final ImageView iv) {
				this.iv = iv;
			}

			@Override
			public void callback(String url, SoftReference<Bitmap> bmp) {
				if (iv != null) {
					if (iv.getTag().toString().equals(url)) { // 防止视图复用导致的重复问题
						if (bmp != null && bmp.get() != null) {
							iv.setImageBitmap(bmp.get());
						} 
					}
				}
				
			}

		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result;
	
			// Handles only the first back-press event (repeat count 0); key repeats and other keys
			// go to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
				// When the screen was opened with the jpush_intent extra, back also starts
				// PersonCenterActivity before finishing.
				if (!TextUtils.isEmpty(contenttype)) {

					Intent intent = new Intent(mActivity, PersonCenterActivity.class);
					startActivity(intent);
					
				}
				finish();
				
					// Returning true consumes the event, so the default back handling does not
					// also run.
					result = true;
			} else {
	
				result = super.onKeyDown(keyCode, event);
	
			}
	
			return result;
		}
}
