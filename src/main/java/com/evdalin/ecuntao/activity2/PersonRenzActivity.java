/*
 * Lets the signed-in user edit a profile (picture, sex, age, nickname, description) and posts it
 * to the server. onCreate wires the views, sets the title bar and fills the fields from
 * MyApp.instance.mUser.doc. Tapping the picture opens a bottom popup that starts either the camera
 * or a gallery picker. onActivityResult turns the returned image into a Bitmap, and savePic writes
 * it through BitmapUtil and records the resulting path in picPath. The confirm button builds a
 * RequestBean from mSex, the three text fields and either picPath or the stored header icon, and
 * the screen closes when the server answers OK.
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
import android.util.Log;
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
import android.widget.TextView;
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
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The activity itself is the click listener only for the two sex images; every other button gets
 * an anonymous listener in findView.
 */
public class PersonRenzActivity extends Activity implements OnClickListener{
	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private ImageView	   person_img;
	private TextView	   btn_cancle;//left
	private TextView	   btn_sure;//right
	private LinearLayout   btn_jiben;
	/**
	 * Toggled by btn_jiben: GONE becomes VISIBLE, and any other state, INVISIBLE included, becomes
	 * GONE on the next tap.
	 */
	private LinearLayout   lin_jiben;//隐藏信息
	private EditText	   edt_addr_nike;//昵称
	private EditText	   edt_addr_age;//年龄
	private EditText	   edt_addr_detail;//个人描述
	private ImageView      select_right;//女
	private ImageView      select_left;//男
	
	
	/**
	 * 摄影相关
	 */
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View v_up;
	private PopupWindow window = null;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; they
	 * only have to differ from each other within this activity.
	 */
	private static int TAKE_PHOTO = 10;// 拍照标识
	private static int PICK_PHOTO = 20;// 选择照片标识
	
	/**
	 * Set by savePic after every save attempt; while it is still empty, reqUpDate sends the stored
	 * header icon instead of a file.
	 */
	private String picPath = "";// 本地图片Path
	
	/**
	 * Sent as value1 in reqUpDate. setData sets it from the stored sex; the two sex images in
	 * onClick change it.
	 */
	private int mSex = 1;//默认1男 0女
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_renz);
		mActivity = this;
		init();
	}
	
	/**
	 * findView must run before setData, because setData writes into the views that findView looks
	 * up.
	 */
	private void init() {
		findView();
		setHead();
		setData();
	}
	
	private void findView() {
		btn_cancle = (TextView) findViewById(R.id.btn_cancle);
		btn_sure   = (TextView) findViewById(R.id.btn_sure);
		person_img = (ImageView) findViewById(R.id.img_pic);
		
		btn_jiben  = (LinearLayout) findViewById(R.id.btn_jiben);
		lin_jiben  = (LinearLayout) findViewById(R.id.lin_jiben);
		edt_addr_nike  = (EditText) findViewById(R.id.edt_addr_nike);
		edt_addr_age  = (EditText) findViewById(R.id.edt_addr_age);
		edt_addr_detail  = (EditText) findViewById(R.id.edt_addr_detail);
		select_right   = (ImageView) findViewById(R.id.select_right);
		select_left   = (ImageView) findViewById(R.id.select_left);
		
		select_right.setOnClickListener(this);
		select_left .setOnClickListener(this);
		
		// Expands or collapses the extra information block without touching its contents, so typed
		// text survives collapsing.
		btn_jiben.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (lin_jiben.getVisibility() == View.GONE) {
					lin_jiben.setVisibility(View.VISIBLE);
				}else {
					lin_jiben.setVisibility(View.GONE);
				}
			}
		});
		
		person_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MinPhotoPopWindow();
			}
		});
		
		// Leaves without sending anything, so unsaved edits and a newly taken photo are discarded.
		btn_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		
		btn_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reqUpDate();
			}
		});
	}
	
	/**
	 * Fields whose stored value is empty keep the layout's default text. A userRole of 0 selects
	 * the right image and sets mSex to 0; any other value leaves mSex at its default of 1 and
	 * selects the left image.
	 */
	private void setData(){
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.headerIcon)) {
			UIHelper.setADPic(mActivity, person_img, MyApp.instance.mUser.doc.headerIcon);
		}
		if (MyApp.instance.mUser.doc.userRole == 0) {
			mSex = 0;
			select_right.setImageDrawable(getResources().getDrawable(R.drawable.xuanze));
			select_left.setImageDrawable(getResources().getDrawable(R.drawable.weixuan));
		}else {
			select_right.setImageDrawable(getResources().getDrawable(R.drawable.weixuan));
			select_left.setImageDrawable(getResources().getDrawable(R.drawable.xuanze));
		}
		
		if (!StringUtils.isEmpty(String.valueOf(MyApp.instance.mUser.doc.age)) && !StringUtils.isEmpty(MyApp.instance.mUser.doc.age)) {
			edt_addr_age.setText(MyApp.instance.mUser.doc.age);
		}
		
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.personIntro)) {
			edt_addr_detail.setText(MyApp.instance.mUser.doc.personIntro);
		}
		
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.nickName)) {
			edt_addr_nike.setText(MyApp.instance.mUser.doc.nickName);
		}
	}
	
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("个人信息", "");
		titleHelper.setBack();
	}
	
	/**
	 * Values go out by position: value1 is the sex as "0" or "1", value2 the age, value3 the
	 * description, value4 the nickname, all as typed with no checks here. Example: after tapping
	 * the right image and typing 30 as the age, value1 is "0" and value2 is "30".
	 */
	private void reqUpDate() {
		RequestBean req = new RequestBean();
		req.value1 = String.valueOf(mSex);
		req.value2 = edt_addr_age.getText().toString();
		req.value3 = edt_addr_detail.getText().toString();
		req.value4 = edt_addr_nike.getText().toString();
		
		// A non-empty picPath means a photo was saved on this screen, so its path goes under key0
		// "file"; otherwise the current headerIcon value is sent back unchanged.
		if (!StringUtils.isEmpty(picPath)) {
			req.key0 = "file";//个人形象照
			req.value0 = picPath;
		} else {
			req.key0 = "headerIcon";//个人形象照
			req.value0 = MyApp.instance.mUser.doc.headerIcon;
		}
		Log.e("PersonRenzActivity:picPath:", picPath);
		req.requestUpdatePerson();
		requestUpdate(req);
	}
	
	/**
	 * Posts the bean with a progress indicator. The callback shows the server's msg in both
	 * outcomes but finishes the activity only when isOk is true, so a rejected save leaves the
	 * form open for another try.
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
	 * Each call inflates the popup layout again and sets listeners on its three buttons. The
	 * PopupWindow is built only on the first call and reused afterwards.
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
				// The popup is dismissed right after launching the picker, so it is already gone
				// when the result comes back.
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
			// Passing focusable true, together with the background drawable set below, lets a tap
			// outside the popup close it.
			window = new PopupWindow(v_up, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			window.setAnimationStyle(R.style.popuStyle);// 添加弹入弹出动画
			window.setBackgroundDrawable(new BitmapDrawable());// 按钮以外的区域点击为可触
		}
		// The picture view only supplies the window to attach to; Gravity.BOTTOM with zero offsets
		// puts the popup at the bottom edge.
		window.showAtLocation((View) findViewById(R.id.img_pic), // 指定父控件的id。
				Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Saves the bitmap as tem.jpg through BitmapUtil, passing the target image view along, and
	 * toasts success or failure. picPath then takes BitmapUtil.path whatever the boolean said.
	 */
	private void savePic(Bitmap photos, ImageView view) {
		boolean bo = BitmapUtil.saveBitmap2file(photos, "tem.jpg", view);
		if (bo) {
			Toast.makeText(getApplicationContext(), R.string.photo_success,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.photo_failure,
					Toast.LENGTH_SHORT).show();
		}
		picPath = BitmapUtil.path;
	}

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("SplashScreen"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("SplashScreen"); 
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning here leaves picPath and the image unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// A camera launched without an output file returns only a small Bitmap in the "data"
		// extra, and that bitmap is what gets saved.
		if (requestCode == TAKE_PHOTO) {// 拍照获取图片
			UIHelper.printLog("--------TAKE_PHOTO--------");
			String status = Environment.getExternalStorageState();
			// Without mounted external storage, the camera result is dropped after a toast and
			// picPath stays as it was.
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
		// Also reached after the camera branch, but it only acts on PICK_PHOTO, whose result is a
		// content Uri in data.getData().
		if (data != null) {
			if (requestCode == PICK_PHOTO) {
				Bitmap photo = null;
				try {
					// If decoding fails, the exception is printed and reported to the user, and
					// picPath keeps its previous value.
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
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each case sets mSex and swaps the xuanze and weixuan drawables, so exactly one of the
		// two images shows xuanze. This matches the state that setData sets up.
		switch (v.getId()) {
		case R.id.select_right://女
			mSex = 0;
			select_right.setImageDrawable(getResources().getDrawable(R.drawable.xuanze));
			select_left.setImageDrawable(getResources().getDrawable(R.drawable.weixuan));
			break;
		case R.id.select_left://男
			mSex = 1;
			select_right.setImageDrawable(getResources().getDrawable(R.drawable.weixuan));
			select_left.setImageDrawable(getResources().getDrawable(R.drawable.xuanze));
			break;
		default:
			break;
		}
	}
}
