/*
 * Lets the user complete their profile. On create it requests the person data, and the callback
 * fills the avatar, sex, age and bio fields from MyApp.instance.mUser. Tapping the avatar opens a
 * bottom popup to take or pick a photo; the returned bitmap is saved to a file, and that file's
 * path becomes picPath. The title bar's save action requires a non-empty age, then posts sex, age,
 * bio and either the new file or the existing avatar URL, and closes the screen on success. mSex
 * is shared by the sex toggles, setData and the upload.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean.ResponsePersonData;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.BitmapUtil;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * @Description: 个人信息详细
 */
public class DetailPersonActivity extends Activity implements View.OnClickListener {

	private Activity mActivity;
	private static final String TAG = "PersonDetailActivity";

	// title
	private TitlebarHelper titleHelper;

	private ImageView person_img, select_left, select_right;
	private EditText mTvt_age, mEdt_comment;
	private LinearLayout mLin_select_left, mLin_select_right;

	// data
	private PopupWindow window = null;
	/**
	 * An empty value means no new photo has been chosen, so reqUpDate resends the current avatar
	 * URL under "headerIcon" instead of uploading a file.
	 */
	private String picPath = "";
	/**
	 * 1 matches the left choice and 0 the right one. It stays 1 unless a toggle or setData sets 0.
	 */
	private int mSex=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detail);
		mActivity = this;
		init();
	}

	private void init() {
		// findView runs before the request, because the request callback writes into the fields it
		// looks up.
		findView();
		setHead();
		reqData();
	}

	private void findView() {
		person_img = (ImageView) findViewById(R.id.person_pic);
		select_left = (ImageView) findViewById(R.id.if_select_left);
		select_right = (ImageView) findViewById(R.id.if_select_right);
		mTvt_age = (EditText) findViewById(R.id.person_age);
		mLin_select_left = (LinearLayout) findViewById(R.id.sex_left);
		mLin_select_right = (LinearLayout) findViewById(R.id.sex_right);
		mEdt_comment = (EditText) findViewById(R.id.person_jianjie);

		person_img.setOnClickListener(this);
		mLin_select_left.setOnClickListener(this);
		mLin_select_right.setOnClickListener(this);

	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("个人信息完善", "保存");
		// Saving goes through condition() first, so nothing is sent while the age field is empty.
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (condition()) {
					reqUpDate();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_pic:
			MinPhotoPopWindow();
			break;
		// Each sex choice sets mSex and swaps the two indicator drawables, so exactly one side
		// shows as selected.
		case R.id.sex_left:
			mSex = 1;
			select_right.setImageDrawable(getResources().getDrawable(
					R.drawable.weixuan));
			select_left.setImageDrawable(getResources().getDrawable(
					R.drawable.xuanze));
			break;
		case R.id.sex_right:
			mSex = 0;
			select_right.setImageDrawable(getResources().getDrawable(
					R.drawable.xuanze));
			select_left.setImageDrawable(getResources().getDrawable(
					R.drawable.weixuan));

			break;
		default:
			break;
		}
	}

	private void setData() {
		// Each field is filled only when the stored value is non-empty. A user whose sex is not 0
		// keeps the default left selection and mSex of 1.
		if (!StringUtils.isEmpty(MyApp.instance.mUser.userHeadImgURL)) {
			UIHelper.setADPic(mActivity, person_img,
					MyApp.instance.mUser.userHeadImgURL);
		}
		if (MyApp.instance.mUser.userSex == 0) {
			mSex = 0;
			select_right.setImageDrawable(getResources().getDrawable(
					R.drawable.xuanze));
			select_left.setImageDrawable(getResources().getDrawable(
					R.drawable.weixuan));
		}
		// The age field is filled from the stored birthday value, and only when both emptiness
		// checks pass.
		if (!StringUtils.isEmpty(String.valueOf(MyApp.instance.mUser.birthday))
				&& !StringUtils.isEmpty(MyApp.instance.mUser.birthday)) {
			mTvt_age.setText(MyApp.instance.mUser.birthday);
		}
		if (!StringUtils.isEmpty(MyApp.instance.mUser.comment)) {
			mEdt_comment.setText(MyApp.instance.mUser.comment);
		}
	}

	private void reqData() {
		RequestBean req = new RequestBean();
		req.requestPersonData();
		requestData(req);
	}

	/**
	 * Shows progress while loading. On an OK status it fills the fields from the stored user; on
	 * failure it shows the message and leaves the fields as laid out.
	 */
	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponsePersonData res = (ResponsePersonData) ResponsePersonData.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					setData();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}

		});
	}

	/**
	 * Only age is required; the bio and the photo are optional.
	 */
	private Boolean condition() {
		if (StringUtils.isEmpty(mTvt_age.getText().toString())) {
			UIHelper.showToast(mActivity, "请输入年龄！");
			return false;
		}
		return true;
	}

	/**
	 * Sex is sent as "1" or "0", age as the raw field text and the bio as typed. key0 chooses the
	 * avatar source: "file" with the local picPath when a photo was saved, otherwise "headerIcon"
	 * with the user's current URL.
	 */
	private void reqUpDate() {
		RequestBean req = new RequestBean();
		req.value1 = String.valueOf(mSex);
		req.value2 = mTvt_age.getText().toString();
		req.value3 = mEdt_comment.getText().toString();

		if (!StringUtils.isEmpty(picPath)) {
			req.key0 = "file";
			req.value0 = picPath;
		} else {
			req.key0 = "headerIcon";
			req.value0 = MyApp.instance.mUser.userHeadImgURL;
		}

		req.requestUpdatePerson();
		requestUpdate(req);
	}

	/**
	 * A successful update closes the screen. On failure the screen stays open with the entered
	 * values, so the user can save again.
	 */
	private void requestUpdate(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {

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
	 * Picking a photo uses ACTION_GET_CONTENT for images with PICK_PHOTO. Taking one uses
	 * ACTION_IMAGE_CAPTURE with TAKE_PHOTO and no output URI, so the camera returns only a small
	 * bitmap in the "data" extra. Each button dismisses the popup after starting its activity.
	 */
	private void MinPhotoPopWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		v_up = inflater.inflate(R.layout.minphoto_pop, null);
		btn_take_photo = (Button) v_up.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) v_up.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) v_up.findViewById(R.id.btn_cancel);
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_GET_CONTENT, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, PICK_PHOTO);
				window.dismiss();
			}
		});
		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, TAKE_PHOTO);
				window.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// The window is built once and reused. A background drawable is set because PopupWindow
		// needs one to close on outside touches and back presses on older Android versions.
		if (window == null) {
			window = new PopupWindow(v_up,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);// 显示大小
			window.setAnimationStyle(R.style.popuStyle);// 动画
			window.setBackgroundDrawable(new BitmapDrawable());
		}
		window.showAtLocation(
				(View) findViewById(R.id.person_pic),
				Gravity.BOTTOM, 0, 0);// 设置窗口的显示位置
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or gallery activity returns early and leaves picPath unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == TAKE_PHOTO) {
			UIHelper.printLog("--------TAKE_PHOTO--------");
			// The camera branch requires mounted external storage before saving; otherwise it
			// shows a toast and stops.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
			} else {
				UIHelper.showToast(mActivity, "---SD卡不可用--");
				return;
			}
			if (data != null) {
				Bundle bundle = data.getExtras();

				if (bundle != null) {
					Bitmap bitmap = (Bitmap) bundle.get("data");
					savePic(bitmap, person_img);
				}
			} else {
				UIHelper.showToast(mActivity, "内存故障。。。");
			}
		}
		if (data != null) {
			if (requestCode == PICK_PHOTO) {
				Bitmap bmp;
				try {
					// The gallery branch loads the full bitmap from the returned content Uri. A
					// missing or unreadable file shows the get_photo_failure toast.
					bmp = MediaStore.Images.Media.getBitmap(
							getContentResolver(), data.getData());
					savePic(bmp, person_img);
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

	private void savePic(Bitmap photos, ImageView view) {
		// The bitmap is saved as "tem.jpg", and the toast reports whether the save succeeded.
		// picPath is assigned from BitmapUtil.path after the if/else, on success and failure
		// alike.
		boolean bo = BitmapUtil.saveBitmap2file(photos, "tem.jpg", view);
		if (bo)
			Toast.makeText(getApplicationContext(), R.string.photo_success, Toast.LENGTH_SHORT)
					.show();
		else
			Toast.makeText(getApplicationContext(), R.string.photo_failure, Toast.LENGTH_SHORT)
					.show();
			picPath=BitmapUtil.path;
	}

	/**
	 * Request codes that tell camera results from gallery results in onActivityResult.
	 */
	private static int TAKE_PHOTO = 1;
	private static int PICK_PHOTO = 2;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private View v_up;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;

	@Override
	public void onResume() {
		super.onResume();
    	// Umeng page tracking is paired: each onResume starts the page record that the matching
    	// onPause ends.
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
	 * Indicates whether the specified action can be used as an intent. This
	 * method queries the package manager for installed packages that can
	 * respond to an intent with the specified action. If no suitable package is
	 * found, this method returns false.
	 * 
	 * @param context
	 *            The application's environment.
	 * @param intent
	 *            The Intent action to check for availability.
	 * 
	 * @return True if an Intent with the specified action can be sent and
	 *         responded to, false otherwise.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY counts only activities that declare the DEFAULT category, which is
		// the set startActivity can launch for an implicit intent.
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

}
