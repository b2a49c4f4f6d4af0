/*
 * Lets the user take or pick a photo and upload it as a certification picture, using the title
 * bar's right-hand text as the save action. Tapping the image opens a bottom popup that starts the
 * camera or a gallery picker. onActivityResult decodes the result, and savePic stores it through
 * BitmapUtil and records the path in picPath. Saving sends either that path, after checking that
 * it is an existing file, or the user's stored userHeadImgURL, and the screen closes when the
 * server replies OK.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.BitmapUtil;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PicRenzActivity extends Activity{
	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private ImageView	   person_img;
	/**
	 * 摄影相关
	 */
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View v_up;
	private PopupWindow window = null;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes 1 and 2 link each launched intent to its branch in onActivityResult.
	 */
	private static int TAKE_PHOTO = 1;// 拍照标识
	private static int PICK_PHOTO = 2;// 选择照片标识
	
	/**
	 * Filled by savePic; while empty, reqUpDate falls back to the stored head image URL.
	 */
	private String picPath = "";// 本地图片Path
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_renz);
		mActivity = this;
		init();
	}
	
	private void init() {
		findView();
		setHead();
	}
	
	private void findView() {
		person_img = (ImageView) findViewById(R.id.img_pic);
		
		person_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MinPhotoPopWindow();
			}
		});
	}
	
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("医师认证", "保存");
		titleHelper.setBack();
		// Tapping this right-hand title text is the only way an upload starts.
		titleHelper.setRightTvtOnClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reqUpDate();
			}
		});
	}
	
	/**
	 * 判断是否是文件，并且存在
	 * @param path 绝对路径
	 */
	public static boolean isFile(String path) {
		// An empty path returns false before any File is built. An existing directory also returns
		// false, because both exists and isFile must hold.
		if (StringUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.isFile();
	}
	
	private void reqUpDate() {
		RequestBean req = new RequestBean();
		
		// A non-empty path is sent as the "file" part only if it still points to a real file.
		if (!StringUtils.isEmpty(picPath)) {
			// The check shows a toast and the request is not sent.
			if (!isFile(picPath)) {
				Toast.makeText(mActivity, "不是文件", Toast.LENGTH_SHORT).show();
				return;
			}
			req.key0 = "file";//个人形象照
			req.value0 = picPath;
		} else {
			req.key0 = "headerIcon";//个人形象照
			// Uses userHeadImgURL from the top-level user object, not a field of the user's doc.
			req.value0 = MyApp.instance.mUser.userHeadImgURL;
		}
		req.requestPicRenz();
		requestUpdate(req);
	}
	
	/**
	 * Posts with a progress indicator and shows the server's msg either way. The activity finishes
	 * only when isOk is true, so a rejected upload can be retried.
	 */
	private void requestUpdate(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(0, request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					mActivity.finish();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}
	
	/**
	 * The popup content is inflated and its listeners set on every call, while the PopupWindow
	 * itself is created once and then reused.
	 */
	private void MinPhotoPopWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v_up = mLayoutInflater.inflate(R.layout.minphoto_pop, null);
		btn_take_photo = (Button) v_up.findViewById(R.id.btn_take_photo);// 拍照
		btn_pick_photo = (Button) v_up.findViewById(R.id.btn_pick_photo);// 从相册中选择
		btn_cancel = (Button) v_up.findViewById(R.id.btn_cancel);// 取消
		btn_pick_photo.setOnClickListener(new OnClickListener() {// 从相册中获取
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				// 如果朋友们要限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
				// 所有类型则写 "image/*"
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PICK_PHOTO);
				window.dismiss();
			}
		});
		btn_take_photo.setOnClickListener(new OnClickListener() {// 拍照获取
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						startActivityForResult(intent, TAKE_PHOTO);
						window.dismiss();
					}
				});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		if (window == null) {
			window = new PopupWindow(v_up, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			window.setAnimationStyle(R.style.popuStyle);// 添加弹入弹出动画
			// A background drawable together with focusable true lets a tap outside the popup
			// close it.
			window.setBackgroundDrawable(new BitmapDrawable());// 按钮以外的区域点击为可触
		}
		window.showAtLocation((View) findViewById(R.id.img_pic), // 指定父控件的id。
				Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The method returns here, before the super call.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// The camera reply carries a small Bitmap under "data"; it is saved only when external
		// storage is mounted and both the intent and its extras are present.
		if (requestCode == TAKE_PHOTO) {// 拍照获取图片
			UIHelper.printLog("--------TAKE_PHOTO--------");
			String status = Environment.getExternalStorageState();
			if (!status.equals(Environment.MEDIA_MOUNTED)) {
				UIHelper.showToast(mActivity, "---SD卡不可用--");
				return;
			}
			if (data != null) {
				Bundle bundle = data.getExtras();
				if(bundle != null){
					Bitmap bitmap = (Bitmap) bundle.get("data"); // 获取相机返回的数据，并转换为Bitmap图片格式
					savePic(bitmap, person_img);
				}
				
			} else {
				UIHelper.showToast(mActivity, "内存故障。。。");
			}
		}
		// super.onActivityResult runs only inside this branch, so when data is null it is never
		// called.
		if (data != null) {
			if (requestCode == PICK_PHOTO) {
				Bitmap photo = null;
				try {
					// A decode failure is printed and reported to the user, and picPath keeps its old value.
					photo = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), data.getData());
					savePic(photo, person_img);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), R.string.get_photo_failure,
							Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), R.string.get_photo_failure,
							Toast.LENGTH_SHORT).show();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Toasts success or failure from BitmapUtil's boolean, but picPath is copied from
	 * BitmapUtil.path in both cases.
	 */
	private void savePic(Bitmap photos, ImageView view) {
		boolean bo = BitmapUtil.saveBitmap2file(photos, "tem.jpg", view);
		if (bo) {
			Toast.makeText(getApplicationContext(), R.string.get_photo_success,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.get_photo_failure,
					Toast.LENGTH_SHORT).show();
		}
		picPath = BitmapUtil.path;
	}
	
}
