/*
 * Shows the current user's store page: name, intro, a round avatar, and tiles that open the order,
 * goods, store info and income sections. init() leaves at once if no one is logged in, after
 * picking a locally saved user. Otherwise it shows the store cached in MyApp.instance.mShopHu, or
 * fetches it when the cache is empty. setData() fills the views, and setADPic() loads the avatar
 * through the image cache, using the view's tag so that a late callback only updates a view still
 * waiting for that URL. Coming back from the detail screen refreshes the data in the same way.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.ShopinItemAdapter;
import com.evdalin.ecuntao.bean.Bean_ShopHu;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseHuData;
import com.evdalin.ecuntao.db.UserManager;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.CircUtil;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.java.net.imagecache.ImageCacheManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺
 */
public class ShopHuActivity extends Activity implements View.OnClickListener {

	private Activity mActivity;
	private ImageView Img_dan,Img_shopin,Img_dian,Img_income,
	Img_shophu_pic;
	private RelativeLayout Img_back,img_jieshao;
	private RelativeLayout mRel_dai;
	private RelativeLayout mRel_hu_detail;
	
	private TextView mTvt_name;
	private TextView mTvt_detail;
	
	
	/**
	 * Must be set before init() runs, because init() can reach setData() and then setADPic().
	 */
	private ImageCacheManager mImageCacheManager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shophu_dian);
		
		mActivity = this;
		
		mImageCacheManager = ImageCacheManager.getCacheManager(mActivity, 0, "oldbaby");
		
		init();
	}

	/** 初始化  */
	private void init() {
		
		findView();
		
		setAdapter();
		
		// When no one is logged in, a saved user is chosen from the local database and the page
		// closes without showing store data.
		if(!MyApp.hasLogined()){
			UserManager manager = UserManager.getUserManager(mActivity);
			List<Bean_User> mList = manager.selectAllUser();
			if(mList.size()>0){
				// With one or two saved users the first one is used; with three or more, the last
				// one in the list is used.
				if(mList.size()<=2){
					MyApp.instance.mUser = mList.get(0);
				}else{
					MyApp.instance.mUser = mList.get(mList.size()-1);
				}
				
			}
			// Finishes here so none of the store data or the network request below is touched
			// while logged out.
			mActivity.finish();
			
		}else{
			// The store object cached in MyApp avoids a network request when it was already loaded
			// earlier.
			if(MyApp.instance.mShopHu==null){
				reqData();
			}else{
				setData(MyApp.instance.mShopHu);
			}
		}
	}
	
	/** 查找控件  */
	private void findView() {
		
		Img_back = (RelativeLayout) findViewById(R.id.img_back);
		img_jieshao = (RelativeLayout) findViewById(R.id.img_jieshao);
		Img_shophu_pic = (ImageView) findViewById(R.id.shophu_pic);
		Img_dan = (ImageView) findViewById(R.id.mine_dan);
		Img_shopin = (ImageView) findViewById(R.id.mine_shopin);
		Img_dian = (ImageView) findViewById(R.id.mine_dian);
		Img_income = (ImageView) findViewById(R.id.mine_income);
		
		mTvt_name = (TextView) findViewById(R.id.shophu_name);
		mTvt_detail = (TextView) findViewById(R.id.shophu_comment);
		
		mRel_dai = (RelativeLayout) findViewById(R.id.lin_daixiao);
		
		mRel_hu_detail = (RelativeLayout) findViewById(R.id.rel_hu_detail);
		
		
		Img_back.setOnClickListener(this);
		Img_dan.setOnClickListener(this);
		Img_shopin.setOnClickListener(this);
		Img_dian.setOnClickListener(this);
		Img_income.setOnClickListener(this);
		mRel_dai.setOnClickListener(this);
		mRel_hu_detail.setOnClickListener(this);
		img_jieshao.setOnClickListener(this);
		
    }
	
	private void reqData(){
		RequestBean req = new RequestBean();		
		req.requestHuData();	

		requestData(req);
	}
	
	private void requestData(RequestBean request){
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback(){
  
			@Override
			public void callback(String result) {
				
				// On success the message is shown even though it succeeded, and the parsed store
				// is kept in MyApp so later visits skip the request.
				ResponseHuData res = (ResponseHuData) ResponseHuData.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					MyApp.instance.mShopHu = ResponseHuData.mShopHu;
					setData(MyApp.instance.mShopHu);
					
				}else
					UIHelper.showToast(mActivity, res.msg);
			}});
	}
	
	private void setData(Bean_ShopHu mShopHu){
		mTvt_name.setText(mShopHu.bzName);
		mTvt_detail.setText(mShopHu.briefIntro);
		//头像
		if(mShopHu.poster.length()>29){
			// The first 29 characters of the poster path are dropped and the rest is appended to
			// the site base address; a 40-character path keeps its last 11 characters, and a path
			// of 29 characters or fewer loads no avatar.
			String url = mShopHu.poster.substring(29);
			setADPic(Img_shophu_pic,"http://www.shop.example/"+url);
		}
		
		// The consignment row is only ever made visible here, when authType is 0 or more; it is
		// never hidden again.
		if(mShopHu.authType>-1)
		mRel_dai.setVisibility(View.VISIBLE);
	}
	
	
	/** 设置广告图片  */
	private void setADPic(ImageView iv, String url){
		try {
			// The tag is cleared first so an earlier pending load for this view no longer matches;
			// an empty URL leaves the tag empty and loads nothing.
			iv.setTag("");
			if(!StringUtils.isEmpty(url)){
				iv.setTag(url);
				// The URL stored in the tag is what ImgCacheCallback compares against when the
				// bitmap arrives.
				mImageCacheManager.getFromCache(url, new ImgCacheCallback(url,iv));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// One intent is shared by every branch that sets a target class; the help and back
		// branches do not use it.
		Intent intent = new Intent();
		switch (v.getId()) {
	    
		case R.id.img_back:
    		mActivity.finish();
    		break;
    		
		case R.id.img_jieshao:
			
			Intent helpIntent = new Intent(mActivity,WebView_Test.class);
			helpIntent.putExtra("web_url", "http://www.shop.example/app/to/help/weizhanhelp");
			helpIntent.putExtra("title", "帮助");
			mActivity.startActivity(helpIntent);
			
			break;
		case R.id.rel_hu_detail:
			
			intent.setClass(mActivity, DetailShopHuActivity.class);
			// Request code 0 is the only one onActivityResult handles, so returning from here with
			// RESULT_OK refreshes the page.
			mActivity.startActivityForResult(intent, 0);
			break;
			
		case R.id.shophu_pic:
			
			intent.setClass(mActivity, DetailShopHuActivity.class);
			// Request code 1 has no case in onActivityResult, so nothing is refreshed on return.
			mActivity.startActivityForResult(intent, 1);
			break;
			
		 case R.id.lin_daixiao://代销
			
			 intent.setClass(mActivity, DaixiaoActivity.class);
			 mActivity.startActivity(intent);
			 
			break;
			
		 case R.id.mine_dan://订单菜单
			 
			 // The "tag" extra selects which section MineShopHuActivity opens: dan, shopin, dian
			 // or income.
			 intent.setClass(mActivity, MineShopHuActivity.class);
			 intent.putExtra("tag", "dan");
			 mActivity.startActivity(intent);
			 
			 
				break;
			 
		 case R.id.mine_shopin://商品管理菜单
				
			 intent.setClass(mActivity, MineShopHuActivity.class);
			 intent.putExtra("tag", "shopin");
			 mActivity.startActivity(intent);
			 
				break;
			 
		 case R.id.mine_dian://店铺信息菜单
				
			 intent.setClass(mActivity, MineShopHuActivity.class);
			 intent.putExtra("tag", "dian");
			 mActivity.startActivity(intent);
			 
    
				break;
			 
		 case R.id.mine_income://我的收益菜单
			intent.setClass(mActivity, MineShopHuActivity.class);
			intent.putExtra("tag", "income");
			mActivity.startActivity(intent);
			 
				break;
			
		}
	}
	


	private void setAdapter() {
		
		List<Bean_Shopin> list = new ArrayList<Bean_Shopin>();	
		
		for(int i = 0;i < 5;i++)
			{
			Bean_Shopin bean = new Bean_Shopin();
			list.add(bean);
			}
		
		
		new ShopinItemAdapter(mActivity, list);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so cancelling the detail screen leaves the
		// page as it was.
		if(resultCode == RESULT_OK){
			
			switch (requestCode) {
			// Reuses the cached store if there is one, otherwise fetches it again, just as init()
			// does.
			case 0:
				if(MyApp.instance.mShopHu==null){
					reqData();
				}else{
					setData(MyApp.instance.mShopHu);
				}
				break;
			}
		}
	}

	//友盟统计
	public void onResume() {
        super.onResume();
        
	    MobclickAgent.onPageStart("SplashScreen"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); 
        MobclickAgent.onPause(this);
    }
	
	
	/**
	 * Holds the target view for one cache lookup and applies the bitmap when the image cache
	 * delivers it.
	 */
	private class ImgCacheCallback implements ImageCacheManager.ICallback {
		
        private ImageView iv;

        public ImgCacheCallback(String url,ImageView v) {
        	
        	this.iv = v;
        }

		@Override
		public void callback(String url, SoftReference<Bitmap> bmp) {
			// Only applies the image if the view's tag still equals this URL, so a newer setADPic
			// call is not overwritten by an older result.
			if(iv != null && iv.getTag().toString().equals(url))
			if(bmp != null && bmp.get() != null){
				// Skips the update if the soft reference was already cleared; otherwise the bitmap
				// is cut into a circle before it is shown.
				iv.setImageBitmap(CircUtil.toRoundBitmap(bmp.get()));
			}
		}
        
    }
}
