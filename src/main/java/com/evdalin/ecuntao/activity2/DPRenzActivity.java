/*
 * Lets the signed-in user view and edit a profile (hospital, department, title, names,
 * description, age, sex, service address, avatar) and post it to the server. onCreate binds the
 * views, fills most fields from MyApp.instance.mUser.doc, then fetches the service address in a
 * separate network request. The avatar is replaced through a popup that starts the camera or the
 * gallery; onActivityResult saves the returned bitmap and records its file path in picPath. The
 * confirm button runs the checks in condition() and, only if they pass, saveData() sends every
 * field in one request and closes the screen with RESULT_OK on success. Sex is held in mSex, which
 * is set from the stored role and changed by the two selector images.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.evdalin.ecuntao.bean2.ResponsePersonInfo;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.BitmapUtil;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;

public class DPRenzActivity extends Activity implements OnClickListener{

	/**
	 * Holds this same activity so anonymous listeners and network callbacks can reach it without
	 * qualifying this.
	 */
	private Activity mActivity;
	/**
	 * MIME type given to the gallery intent so that any image type can be picked.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes that tell camera and gallery results apart in onActivityResult; they differ
	 * from codes 1 to 3, which that method uses for the text fields.
	 */
	private static int TAKE_PHOTO = 10;
	private static int PICK_PHOTO = 20;
	private View v_up;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	/**
	 * Stays null until the first call to MinPhotoPopWindow, which creates it; later calls reuse
	 * it.
	 */
	private PopupWindow window = null;
	/**
	 * Path of the last saved avatar file; while it is empty, saveData resends the existing
	 * headerIcon value instead of a file.
	 */
	private String picPath = "";
	private TitlebarHelper titleHelper;
	private EditText tvt_hospital,tvt_doc_keshi,tvt_doc_zhicheng;
	private EditText edt_doc_nicheng,edt_doc_name,edt_doc_introduce, edt_address;
	private EditText edt_addr_nike,edt_addr_age,edt_addr_detail;
	private TextView btn_cancle,btn_sure;
	private ImageView person_img,select_right,select_left;
	private LinearLayout lin_jiben,btn_jiben;

	/**
	 * Starts at 1; setData sets it to 0 when the stored userRole is 0, and taps on the selector
	 * images change it afterwards.
	 */
	private int mSex = 1; // 性别：0 或 1

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dp_renz2);
		mActivity = this;
		init();
	}
	
	/**
	 * Views must be bound before setData writes into them and before the network reply fills the
	 * address field, so findView runs first.
	 */
	private void init() {
		findView();
		setHead();
		setData();
		getPersonInfo();
	}

	private void findView() {
		tvt_hospital = (EditText) findViewById(R.id.tvt_hospital);
		tvt_doc_keshi = (EditText) findViewById(R.id.edt_doc_keshi);
		tvt_doc_zhicheng = (EditText) findViewById(R.id.edt_doc_zhicheng);
		edt_address = (EditText) findViewById(R.id.edt_address);

		btn_cancle = (TextView) findViewById(R.id.btn_cancle);
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		edt_doc_introduce = (EditText) findViewById(R.id.edt_doc_introduce);
		edt_doc_nicheng = (EditText) findViewById(R.id.edt_doc_nicheng);
		edt_doc_name = (EditText) findViewById(R.id.edt_doc_name);
		
		person_img = (ImageView) findViewById(R.id.img_pic);
		btn_jiben = (LinearLayout) findViewById(R.id.btn_jiben);
		lin_jiben = (LinearLayout) findViewById(R.id.lin_jiben);
		
		edt_addr_nike = (EditText) findViewById(R.id.edt_addr_nike);
		edt_addr_age = (EditText) findViewById(R.id.edt_addr_age);
		edt_addr_detail = (EditText) findViewById(R.id.edt_addr_detail);
		select_right = (ImageView) findViewById(R.id.select_right);
		select_left = (ImageView) findViewById(R.id.select_left);
		select_right.setOnClickListener(this);
		select_left.setOnClickListener(this);
		
		// Each tap toggles the basic-info section between VISIBLE and GONE.
		btn_jiben.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lin_jiben.getVisibility() == View.GONE) {
					lin_jiben.setVisibility(View.VISIBLE);
				}else{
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
		
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		
		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent unless every required field passes condition().
				if (condition()) {
					saveData();
				}
			}
		});
	}

	/**
	 * Empty stored values are skipped, so those fields keep what the layout gives them. The avatar
	 * is loaded only when the user, its doc and the header icon are all present.
	 */
	private void setData() {
		if (MyApp.instance.mUser != null 
				&& MyApp.instance.mUser.doc != null
				&& !StringUtils.isEmpty(MyApp.instance.mUser.doc.headerIcon)) {
			UIHelper.setADPic(mActivity, person_img, MyApp.instance.mUser.doc.headerIcon);
		}
		
		// A userRole of 0 selects the right image and sex 0; any other role leaves mSex at 1 and
		// selects the left image, the same pairing that onClick uses.
		if (MyApp.instance.mUser.doc.userRole == 0) {
			mSex = 0;
			select_right.setImageDrawable(getResources().getDrawable(R.drawable.xuanze));
			select_left.setImageDrawable(getResources().getDrawable(R.drawable.weixuan));
		}else {
			select_left.setImageDrawable(getResources().getDrawable(R.drawable.xuanze));
			select_right.setImageDrawable(getResources().getDrawable(R.drawable.weixuan));
		}
		
		if (!StringUtils.isEmpty(String.valueOf(MyApp.instance.mUser.doc.age))
				&& !StringUtils.isEmpty(MyApp.instance.mUser.doc.age)) {
			edt_addr_age.setText(MyApp.instance.mUser.doc.age);
		}

		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.personIntro)) {
			edt_addr_detail.setText(MyApp.instance.mUser.doc.personIntro);
		}	
		
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.nickName)) {
			edt_addr_nike.setText(MyApp.instance.mUser.doc.nickName);
		}
		
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.hospitalAddr)) {
			tvt_hospital.setText(MyApp.instance.mUser.doc.hospitalAddr);
		}
		
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.keshi)) {
			tvt_doc_keshi.setText(MyApp.instance.mUser.doc.keshi);
		}
		
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.doctorTitle)){
			tvt_doc_zhicheng.setText(MyApp.instance.mUser.doc.doctorTitle);
		}
		
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.doctorNickName)) {
			edt_doc_nicheng.setText(MyApp.instance.mUser.doc.doctorNickName);
		}
		
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.realName)) {
			edt_doc_name.setText(MyApp.instance.mUser.doc.realName);
		}
		
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.doctorDesc)) {
			edt_doc_introduce.setText(MyApp.instance.mUser.doc.doctorDesc);
		}
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("个人信息", "");
		titleHelper.setBack();
		// The right title text is set to an empty string, and its click listener does nothing.
		titleHelper.setRightTvtOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * Checks six required fields in a fixed order (nickname, name, hospital, department, title,
	 * specialty) and shows a toast only for the first empty one. For example, with both name and
	 * hospital empty, only the name message appears. Age, self-introduction, the second nickname
	 * and the service address are not checked.
	 */
	private boolean condition() {
		boolean isok = false;
		String nicheng = edt_doc_nicheng.getText().toString();
		String name = edt_doc_name.getText().toString();
		String hospital = tvt_hospital.getText().toString();
		String keshi = tvt_doc_keshi.getText().toString();
		String zhicheng = tvt_doc_zhicheng.getText().toString();
		String intoduce = edt_doc_introduce.getText().toString();
		
		if (StringUtils.isEmpty(nicheng)) {
			Toast.makeText(mActivity, "请输入昵称", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(name)) {
			Toast.makeText(mActivity, "请输入姓名", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(hospital)) {
			Toast.makeText(mActivity, "请选择医院", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(keshi)){
			Toast.makeText(mActivity, "请选择科室", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(zhicheng)){
			Toast.makeText(mActivity, "请选择职称", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(intoduce)){
			Toast.makeText(mActivity, "请填写个人擅长", Toast.LENGTH_LONG).show();
		} else {
			isok = true;
		}
		return isok;
	}

	/** 存储数据 */
	private void saveData() {
		// Reads the form again instead of reusing condition()'s values; each field goes into its
		// own valueN slot of the request, with slot 6 kept for the avatar.
		String nicheng = edt_doc_nicheng.getText().toString();
		String name = edt_doc_name.getText().toString();
		String hospital = tvt_hospital.getText().toString();
		String keshi = tvt_doc_keshi.getText().toString();
		String zhicheng = tvt_doc_zhicheng.getText().toString();
		String intoduce = edt_doc_introduce.getText().toString();

		String address = edt_address.getText().toString();

		RequestBean req = new RequestBean();
		req.value0 = hospital; // 医院
		req.value1 = nicheng; // 昵称
		req.value2 = name; // 姓名
		req.value3 = keshi; // 科室
		req.value4 = zhicheng; // 职称
		req.value5 = intoduce; // 个人介绍
		// mSex starts as the stored sex; tapping select_right makes it 0 and select_left 1.
		req.value7 = String.valueOf(mSex);  //性别
		req.value8 = edt_addr_age.getText().toString();
		req.value9 = edt_addr_detail.getText().toString();
		req.value10 = edt_addr_nike.getText().toString();
		
		req.value11 = address;  // 服务地址
		// key6 names the avatar part: a newly taken or picked photo goes as "file" with its local
		// path, otherwise the current headerIcon is sent again so the avatar stays as it was.
		if (!StringUtils.isEmpty(picPath)) {
			req.key6 = "file";
			req.value6 = picPath; // 图片
		} else {
			req.key6 = "headerIcon";
			req.value6 = MyApp.instance.mUser.doc.headerIcon;
		}
		req.requestUpdateDPRenz();
		requestData(req);
	}
	
	/**
	 * Posts the update with a progress indicator. On success the server message is shown, the
	 * caller receives RESULT_OK with this activity's own intent, and the screen closes. On failure
	 * the message is shown and the form stays open so the user can try again.
	 */
	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(0, request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					mActivity.setResult(RESULT_OK, getIntent());
					mActivity.finish();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}
	
	/**
	 * Builds the photo-source popup, which has buttons for the camera, the gallery and cancel;
	 * each button dismisses the popup after it acts. The window is focusable, is given an empty
	 * background drawable and is shown at the bottom of the screen, anchored on the avatar view.
	 */
	private void MinPhotoPopWindow() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		v_up = inflater.inflate(R.layout.minphoto_pop, null);

		btn_take_photo = (Button) v_up.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) v_up.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) v_up.findViewById(R.id.btn_cancel);

		btn_pick_photo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Opens the gallery picker; its result comes back under PICK_PHOTO and carries the
				// chosen image's content URI.
				Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				innerIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				DPRenzActivity.this.startActivityForResult(innerIntent, PICK_PHOTO);// 采用ForResult打开
				window.dismiss();
			}
		});

		btn_take_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No output file is given, so the camera returns only a small bitmap in the "data"
				// extra, which is read under TAKE_PHOTO.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, TAKE_PHOTO);
				window.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				window.dismiss();
			}
		});

		if (window == null) {
			window = new PopupWindow(v_up, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			window.setAnimationStyle(R.style.popuStyle);
			window.setBackgroundDrawable(new BitmapDrawable());
		}

		window.showAtLocation(
				(View) DPRenzActivity.this.findViewById(R.id.img_pic),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Saves the bitmap as "tem.jpg" through BitmapUtil and shows a success or failure toast;
	 * picPath is then taken from BitmapUtil.path whether or not the save succeeded.
	 */
	private void savePic(Bitmap photos, ImageView view) {
		boolean bo = BitmapUtil.saveBitmap2file(photos, "tem.jpg", view);
		if (bo) {
			Toast.makeText(getApplicationContext(), R.string.photo_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.photo_failure, Toast.LENGTH_SHORT).show();
		}
		picPath = BitmapUtil.path;
	}

	/**
	 * Pairs with onPause: page start and session resume here, page end and pause there, both
	 * logged under the page name "SplashScreen".
	 */
	@Override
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled. Codes 1, 2 and 3 set the hospital, department and
		// title from extras of those names and ignore empty values. The camera and gallery codes
		// fall to default here and are handled below.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				String hos = data.getStringExtra("hospital");
				if (!StringUtils.isEmpty(hos)) {
					tvt_hospital.setText(hos);
				}
				break;
			case 2:
				String keshi = data.getStringExtra("keshi");
				if (!StringUtils.isEmpty(keshi)) {
					tvt_doc_keshi.setText(keshi);
				}
				break;
			case 3:
				String zhicheng = data.getStringExtra("zhicheng");
				if (!StringUtils.isEmpty(zhicheng)) {
					tvt_doc_zhicheng.setText(zhicheng);
				}
				break;
			default:
				break;
			}
			
			if (resultCode != RESULT_CANCELED) {
				// 判断是否是拍照
				if (requestCode == TAKE_PHOTO) {
					UIHelper.printLog("--------TAKE_PHOTO--------");

					// The camera path stops with a toast when external storage is not mounted, so
					// nothing is saved and picPath keeps its earlier value.
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						UIHelper.showToast(mActivity, "---SD卡不可用--");
						return;
					}

					if (data != null) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							// The "data" extra holds the camera thumbnail; when the bundle is
							// null, nothing is saved and no message is shown.
							Bitmap b = (Bitmap) bundle.get("data");
							savePic(b, person_img);
						}
					} else {
						UIHelper.showToast(mActivity, "内存故障。。。");
					}
				}

				if (data != null && requestCode == PICK_PHOTO) {
					try {
						// On either exception the user is told, picPath keeps its earlier value and
						// any earlier picture is still the one sent.
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(
								DPRenzActivity.this.getContentResolver(),
								data.getData());
						savePic(bitmap, person_img);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), R.string.get_photo_failure, Toast.LENGTH_SHORT).show();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), R.string.get_photo_failure, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two sex selector images are handled here: right means 0 and left means 1, and
		// each tap swaps the selected and unselected drawables.
		switch (v.getId()) {
		case R.id.select_right:
			mSex = 0;
			select_right.setImageDrawable(getResources().getDrawable(R.drawable.xuanze));
			select_left.setImageDrawable(getResources().getDrawable(R.drawable.weixuan));
			break;
			
		case R.id.select_left:
			mSex = 1;
			select_right.setImageDrawable(getResources().getDrawable(R.drawable.weixuan));
			select_left.setImageDrawable(getResources().getDrawable(R.drawable.xuanze));
			break;
			
		default:
			break;
		}
	}
	
	/** 获取个人信息 */
	private void getPersonInfo() {
		// Fetches the stored profile, but only the service area from the reply is used, because
		// setData never fills the address field.
		RequestBean req = new RequestBean();
		req.requestGetDPRenz();
		requestInfoData(req);
	}
	
	private void requestInfoData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		// On success the raw reply is logged at error level. The address is read from the static
		// ResponsePersonInfo.bean and is set only when bean exists and its service area is not
		// empty; on failure the server message is shown as a toast.
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponsePersonInfo res = (ResponsePersonInfo) ResponsePersonInfo
						.parse(result);
				if (res.isOk()) {
					Log.e("获取个人信息：", result);
					if (ResponsePersonInfo.bean != null
							&& !TextUtils.isEmpty(ResponsePersonInfo.bean.getServiceArea())) {
						edt_address.setText(ResponsePersonInfo.bean.getServiceArea());
					}
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

}
