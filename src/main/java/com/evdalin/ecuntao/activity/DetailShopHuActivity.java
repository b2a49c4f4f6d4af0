/*
 * Lets a merchant view and edit shop details: name, address, description and a poster image.
 * onCreate binds the views, sets up the title bar and posts a load request. The load callback
 * fills the fields and starts an async poster load through the image cache. Tapping the image
 * opens a bottom popup to take or pick a photo, and onActivityResult saves that bitmap and keeps
 * its path in picPath. The title bar's right action validates the text fields and posts an update,
 * then returns RESULT_OK and finishes.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_ShopHu;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseHuData;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.BitmapUtil;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.java.net.imagecache.ImageCacheManager;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * 商家信息完善
 * 
 */
public class DetailShopHuActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = "DetailShopHuActivity";

	private Activity mActivity;
	private ImageCacheManager mImageCacheManager;

	private ImageView hu_img;
	private EditText mTvt_hu_name, mTvt_hu_addr;
	private EditText mEdt_comment;

	public static final String IMAGE_UNSPECIFIED = "image/*";

	private ImageView select_left, select_right;
	private LinearLayout mLin_select_left, mLin_select_right;
	private RelativeLayout mRel_select_age;

	private TitlebarHelper titleHelper;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;

	private static int TAKE_PHOTO = 1;
	private static int PICK_PHOTO = 2;

	private PopupWindow window = null;
	private View v_up;
	/**
	 * Stays empty until savePic runs; reqUpDate uses it to choose which update variant to send.
	 */
	private String picPath = "";
	/**
	 * Read from the shared preferences when the activity object is constructed, so MyApp.instance
	 * must already exist at that point.
	 */
	private String city = MyApp.instance.mPreference
			.getString("city_handle", "");

	/** 页面加載 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shophu_detail);
		mActivity = this;
		// The cache manager must exist before init, because reqData's callback ends in setADPic,
		// which uses it.
		mImageCacheManager = ImageCacheManager.getCacheManager(mActivity, 0,
				"oldbaby");
		init();
	}

	/** 初始化 */
	private void init() {
		findView();
		setHead();
		reqData();
	}

	/** 获取布局对象 */
	private void findView() {
		hu_img = (ImageView) findViewById(R.id.hu_pic);
		mTvt_hu_name = (EditText) findViewById(R.id.hu_name);
		mTvt_hu_addr = (EditText) findViewById(R.id.hu_addr);

		mEdt_comment = (EditText) findViewById(R.id.hu_jianjie);
		hu_img.setOnClickListener(this);

	}

	/** 标题栏 */
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("商家信息完善", "保存");
		titleHelper.setRightTvtOnClick(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// condition shows a toast for the first empty field and returns false, so no
				// request is sent.
				if (condition())
					reqUpDate();
			}
		});
	}

	/**
	 * 请求数据[商家信息完善]
	 */
	private void reqData() {
		final RequestBean req = new RequestBean();
		req.requestHuData();
		requestData(req);
	}

	/** 加载数据 [我要开店商家信息完善]: */
	private void requestData(final RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseHuData res = (ResponseHuData) ResponseHuData
						.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					// The shop data comes from the static ResponseHuData.mShopHu rather than from
					// res, so this relies on parse having filled that field.
					setData(ResponseHuData.mShopHu);
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	private void setData(Bean_ShopHu mShopHu) {
		mTvt_hu_name.setText(mShopHu.bzName);
		mTvt_hu_addr.setText(mShopHu.addr);

		mEdt_comment.setText(mShopHu.briefIntro);

		setADPic(hu_img, mShopHu.poster);
	}

	private void setADPic(ImageView ad_img, String urls) {
		try {
			// Clears the tag first so a late callback for a previous URL no longer matches; with
			// an empty URL no load starts and the view keeps its current image. Any exception from
			// the lookup is dropped.
			ad_img.setTag("");
			if (!StringUtils.isEmpty(urls)) {
				ad_img.setTag(urls);
				mImageCacheManager.getFromCache(urls, new ImgCacheCallback(urls,
						ad_img));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) { // 事件
		switch (v.getId()) {
		case R.id.hu_pic:// 照片上传
			MinPhotoPopWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * 校验输入
	 * 
	 * @return
	 */
	private Boolean condition() {
		// Checks run in the order name, address, description, and only the first empty one is
		// reported; e.g. name "A" with an empty address shows the address toast and returns false.
		boolean b = true;
		String name = mTvt_hu_name.getText().toString();

		String addr = mTvt_hu_addr.getText().toString();
		String comment = mEdt_comment.getText().toString();

		if (StringUtils.isEmpty(name)) {
			UIHelper.showToast(mActivity, "商铺名称不能为空！");
			b = false;
		} else if (StringUtils.isEmpty(addr)) {
			UIHelper.showToast(mActivity, "商铺地址不能为空！");
			b = false;
		} else if (StringUtils.isEmpty(comment)) {
			UIHelper.showToast(mActivity, "简单描述您的店铺！");
			b = false;
		}
		return b;
	}

	/**
	 * 提交商家信息
	 */
	private void reqUpDate() {
		final String name = mTvt_hu_name.getText().toString();
		final String addr = mTvt_hu_addr.getText().toString();
		final String comment = mEdt_comment.getText().toString();

		final RequestBean req = new RequestBean();
		req.value0 = name;
		req.value1 = addr;
		// Carries the saved photo path, which is empty when no photo was taken or picked.
		req.value6 = picPath;
		req.value2 = comment;
		req.value3 = "30";
		req.value4 = "120";
		req.value5 = "苏州";

		// Variant 0 is sent when no image path is set and variant 1 when one is set.
		if (StringUtils.isEmpty(picPath)) {
			req.requestUpdateHu(0);
		} else {
			req.requestUpdateHu(1);
		}

		requestUpdate(req);
	}

	private void requestUpdate(final RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					// After a successful save, clears MyApp.instance.mShopHu and hands the
					// incoming intent back with RESULT_OK before closing.
					MyApp.instance.mShopHu = null;
					mActivity.setResult(RESULT_OK, getIntent());
					mActivity.finish();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	// 弹出框
	private void MinPhotoPopWindow() {
		// 获取自定义布局文件minphoto_pop.xml的视图
		v_up = ((LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.minphoto_pop, null);

		// Inflated and bound again on every call, so each opening attaches new listeners to a
		// fresh view.
		btn_take_photo = (Button) v_up.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) v_up.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) v_up.findViewById(R.id.btn_cancel);

		// 相册选图
		btn_pick_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PICK_PHOTO);
				window.dismiss();
			}
		});

		// 拍照
		btn_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 启动相机程序
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, TAKE_PHOTO);
				window.dismiss();
			}
		});

		// 取消弹出框
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		// 创建PopupWindow实例,宽度填满,高度自适应
		if (window == null) {
			window = new PopupWindow(v_up, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			window.setAnimationStyle(R.style.popuStyle);
			window.setBackgroundDrawable(new BitmapDrawable()); // 设置允许在外点击消失
		}
		// Shown full width at the bottom of the window that holds the image view.
		window.showAtLocation((View) findViewById(R.id.hu_pic), Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回 - 如果没有执行任何操作
		if (resultCode == RESULT_CANCELED) {
			// A cancelled camera or gallery screen leaves picPath and the image unchanged.
			return;
		}
		if (requestCode == TAKE_PHOTO) {
			UIHelper.printLog("--------TAKE_PHOTO--------");
			// 从照相机获取图片，判断sd卡是否可用
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				UIHelper.showToast(mActivity, "---SD卡不可用--");
				return;
			}

			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// With no output URI given, the camera result carries a small bitmap in the
					// "data" extra.
					Bitmap bitmap = (Bitmap) bundle.get("data");
					savePic(bitmap, hu_img);
				}
			} else {
				UIHelper.showToast(mActivity, "内存故障。。。");
			}
		}

		// For TAKE_PHOTO this block only matters for the super call, because the PICK_PHOTO check
		// skips it; super is reached only when data is non-null.
		if (data != null) {
			// 获取系统相册图片
			if (requestCode == PICK_PHOTO) {
				try {
					// Loads the full image from the content URI the picker returned; a missing
					// file or a read error shows the failure toast instead.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), data.getData());
					savePic(bitmap, hu_img);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), R.string.get_photo_failure, Toast.LENGTH_SHORT)
							.show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), R.string.get_photo_failure, Toast.LENGTH_SHORT)
							.show();
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 保存图片并记录路径
	 * 
	 * @param photos
	 */
	private void savePic(Bitmap photos, ImageView img) {
		// Writes the bitmap as "tem.jpg" and shows it in the image view; picPath is then taken
		// from the static BitmapUtil.path whatever the success flag is.
		boolean bo = BitmapUtil.saveBitmap2file(photos, "tem.jpg", img);
		if (bo) {
			Toast.makeText(getApplicationContext(), R.string.photo_success, Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.photo_failure, Toast.LENGTH_SHORT)
					.show();
		}
		picPath = BitmapUtil.path;
	}

	private class ImgCacheCallback implements ImageCacheManager.ICallback {
		private ImageView iv;

		/**
		 * The url argument is not stored; matching relies on the tag that setADPic set on the
		 * view.
		 */
		public ImgCacheCallback(String url, ImageView imageView) {
			this.iv = imageView;
		}

		@Override
		public void callback(String url, SoftReference<Bitmap> bmp) {
			if (iv != null) {
				// Compares the view's current tag with the URL, so a bitmap arriving for an older
				// request is ignored. A cleared soft reference leaves the image unchanged.
				if (iv.getTag().toString().equals(url)) {
					if (bmp != null && bmp.get() != null) {
						iv.setImageBitmap(bmp.get());
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause, so that each visit's duration is
		// recorded.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 友盟统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); // 统计页面结束
		MobclickAgent.onPause(this);
	}
}
