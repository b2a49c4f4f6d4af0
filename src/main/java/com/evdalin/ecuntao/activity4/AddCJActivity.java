/*
 * Lets the user compose a post made of a cover image and a rich-text body, then submits it. Cover
 * images come from the gallery or the camera, pass through a wide crop, are read back from a fixed
 * crop file and uploaded at once, and the server's reply is kept in mbean. Body images pass
 * through a square crop, are saved under mPath and sent through an upload dialog, and the address
 * it returns is inserted into the editor. onActivityResult routes every result by request code.
 * Submission goes ahead only once condition finds an uploaded cover and a non-empty body.
 */
package com.evdalin.ecuntao.activity4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean2.BeanFengMianKFS;
import com.evdalin.ecuntao.net.GsonParser;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.BitmapUtil;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.welbedor.richeditordemo.utils.GlobalFunction;
import com.welbedor.richeditordemo.utils.ImageUtils;
import com.welbedor.richeditordemo.utils.OnUploadListener;
import com.welbedor.richeditordemo.utils.RichEditor;
import com.welbedor.richeditordemo.utils.UploadDialog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AddCJActivity extends Activity implements OnClickListener {

	private LinearLayout left_back;
	private TextView submit;
	/**
	 * Request codes for the cover flow are this one (capture), RESULT_PHOTO_ONLY (pick) and
	 * RESULT_CAMERA_CROP_PATH_RESULT (crop). The literals 0, 1 and 2 used elsewhere serve
	 * body-image pick, capture and crop.
	 */
	private static final int RESULT_CAMERA_ONLY = 100;
	private static final int RESULT_PHOTO_ONLY = 200;
	public static Uri photoUri;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private TextView complete;
	private RichEditor mEditor;
	private ImageView photo;
	private ImageView camera;
	private int type;
	/**
	 * Destination file for the current body image; each body pick or capture picks a fresh
	 * timestamped name under mPath, and setPicToView writes the cropped bitmap there.
	 */
	private String mImgPath;
	/**
	 * Working folder for body images, named with the creation time and deleted in onDestroy.
	 */
	private String mPath;
	private ImageView ivFace;
	private View v_up;
	private Button btn_pick_photo;
	private Button btn_take_photo;
	private Button btn_cancel;
	/**
	 * Path of the cropped cover file; empty until a cover crop succeeds, and condition treats
	 * empty as no cover.
	 */
	private String picPath = "";
	/**
	 * Built on the first cover tap and reused on later taps.
	 */
	private PopupWindow window = null;
	/**
	 * Replaced by the parsed reply of a successful cover upload; requestFaBu reads its data when
	 * submitting.
	 */
	private BeanFengMianKFS mbean = new BeanFengMianKFS();
	/**
	 * Fixed temp.jpg file that every cover shot from the camera overwrites.
	 */
	private Uri imageUri;
	private static final int RESULT_CAMERA_CROP_PATH_RESULT = 301;
	/**
	 * Fixed temp_crop.jpg file that the cover crop writes into and case
	 * RESULT_CAMERA_CROP_PATH_RESULT reads back.
	 */
	private Uri imageCropUri;
	/**
	 * Formatting bar, shown only while the editor has focus.
	 */
	private LinearLayout rl_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edt_cj);
		// Keeps the keyboard from opening on its own when the screen starts.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mPath = GlobalFunction.getFolder(7,
				"recipe" + System.currentTimeMillis());
		GlobalFunction.createRootPath();
		initImageLoader(this);
		String sdcardPath = BitmapUtil.getSDCardPath();
		File imgFile = new File(sdcardPath + "/temp.jpg");
		// The capture and crop targets are fixed paths on external storage, so each new cover
		// overwrites the previous files.
		imageUri = Uri.fromFile(imgFile);

		File cropimgFile = new File(BitmapUtil.getSDCardPath() + "/temp_crop.jpg");
		imageCropUri = Uri.fromFile(cropimgFile);
		initView();
	}

	private void initView() {
		left_back = (LinearLayout) findViewById(R.id.left_back);
		submit = (TextView) findViewById(R.id.title_right_tvt);
		complete = (TextView) findViewById(R.id.complete);
		mEditor = (RichEditor) findViewById(R.id.editor);
		photo = (ImageView) findViewById(R.id.photo);
		camera = (ImageView) findViewById(R.id.camera);
		ivFace = (ImageView) findViewById(R.id.img_main);
		rl_type = (LinearLayout) findViewById(R.id.rl_type);
		photo.setOnClickListener(this);
		camera.setOnClickListener(this);
		left_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		ivFace.setOnClickListener(this);
		complete.setOnClickListener(this);
		initEditor();

	}

	private void initEditor() {

		// Editor height 200, font size 22, black text and "正文" as placeholder.
		mEditor.setEditorHeight(200);
		mEditor.setEditorFontSize(22);
		mEditor.setEditorFontColor(Color.BLACK);
		mEditor.setPadding(10, 10, 10, 10);
		mEditor.setPlaceholder("正文");
		mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
			@Override
			public void onTextChange(String text) {
				System.out.println(text);
			}
		});
		mEditor.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rl_type.setVisibility(View.VISIBLE);
				} else {
					rl_type.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the body-image folder, including crops that were already uploaded.
		GlobalFunction.delFolder(mPath);
	}

	/**
	 * Configures the shared ImageLoader: LIFO loads the newest request first, and the disc cache
	 * holds hashed names with JPEG quality 75 at up to 480x800.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800, CompressFormat.JPEG, 75, null)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete:
			((InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.photo:
			// Argument 1 selects the body-image path; the popup passes 0 for the cover.
			photo(1);
			break;
		case R.id.camera:
			camera(1);
			break;
		case R.id.left_back:
			finish();
			break;
		case R.id.title_right_tvt:
			// Publishing runs only when condition finds both a cover and body text.
			if (condition()) {
				requestFaBu();
			}
			break;
		case R.id.img_main:
			MinPhotoPopWindow();
			break;
		}
	}

	/**
	 * Type 0 is the cover pick (request RESULT_PHOTO_ONLY); any other value is the body pick
	 * (request 0). Only the body flow later reads mImgPath.
	 */
	private void photo(int type) {
		this.type = type;
		if (type == 0) {
			mImgPath = mPath + System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_UNSPECIFIED);
			intent.putExtra("type", type);
			startActivityForResult(intent, RESULT_PHOTO_ONLY);
		} else {
			mImgPath = mPath + System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_UNSPECIFIED);
			intent.putExtra("type", type);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Type 0 captures a cover into the fixed imageUri. Otherwise the camera writes straight to
	 * mImgPath under request 1, but only when external storage is mounted.
	 */
	private void camera(int type) {
		this.type = type;
		if (type == 0) {
			takeCameraOnly();
		} else {
			mImgPath = mPath + System.currentTimeMillis() + ".jpg";
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(mImgPath)));
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(intent, 1);
			} else {
				GlobalFunction.showToast(this, "请确认已经插入SD卡。");
			}
		}
	}

	/**
	 * Asks the camera to write into imageUri rather than return a bitmap; the result arrives as
	 * RESULT_CAMERA_ONLY.
	 */
	private void takeCameraOnly() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, RESULT_CAMERA_ONLY);
	}

	/**
	 * Cover crop: the 345:170 box and the 690x340 output keep the same ratio, since each output
	 * side is exactly twice its aspect term. With return-data false, the image goes to
	 * imageCropUri and not into the result intent.
	 */
	public void cropImg(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 345);
		intent.putExtra("aspectY", 170);

		intent.putExtra("outputX", 690);
		intent.putExtra("outputY", 340);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every cancelled pick, capture or crop stops here.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		// Body capture: the camera wrote to mImgPath, so the file is checked rather than the
		// intent. Execution then continues; null data returns below, and otherwise no case
		// matches.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				File imgFile = new File(mImgPath);
				if (imgFile.exists()) {
					startPhotoZoom(Uri.fromFile(imgFile));
				} else {
					GlobalFunction.showToast(this, "获取图片失败");
				}
			} else {
				return;
			}
		}

		if (requestCode == RESULT_CAMERA_ONLY) {
			// A cover shot always goes on to the wide crop, since cancels have already returned.
			cropImg(imageUri);
		}

		// The cover crop result is exempt because its image is read from file, not from data.
		if (data == null && requestCode != RESULT_CAMERA_CROP_PATH_RESULT) {
			return;

		}
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// A body pick leads to the square crop, whose result returns as request 2.
				startPhotoZoom(data.getData());
			}
			break;
		case RESULT_PHOTO_ONLY:
			if (resultCode == RESULT_OK) {
				cropImg(data.getData());
			}
			break;
		case 2:
			if (data != null) {
				// The body crop asked for return-data true, so the bitmap rides in the intent
				// extras.
				setPicToView(data);
			} else {
				GlobalFunction.showToast(this, "获取图片失败");
			}
			break;
		// The cropped image is decoded from the imageCropUri file, not from the extras, because
		// cropImg asks for return-data false. Only the result code is checked; data may be null.
		case RESULT_CAMERA_CROP_PATH_RESULT:
			// 对需要截图的结果进行处理提交
			if (resultCode == RESULT_OK) {
				try {
					InputStream in = getContentResolver()
							.openInputStream(imageCropUri);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream gives null when the file is not a readable image; break leaves
					// picPath unchanged.
					if (bitmap == null) {
						GlobalFunction.showToast(this, "获取图片失败");
						break;
					}
					ivFace.setImageBitmap(bitmap);
					// Points picPath at the file just decoded, so the upload sends what the
					// preview shows.
					picPath = BitmapUtil.getSDCardPath() + "/temp_crop.jpg";
					reqUpDate();
				} catch (Exception e) {
					e.printStackTrace();
					GlobalFunction.showToast(this, "获取图片失败");
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			// The 300x300 bitmap from startPhotoZoom; when the bundle is null, nothing is saved or
			// uploaded.
			Bitmap photo = bundle.getParcelable("data");
			// Deletes any old file first, so the save starts from a fresh file.
			GlobalFunction.deleteFile(mImgPath);

			boolean ret = ImageUtils.saveBitmapToLocal(mImgPath, photo);
			if (ret) {
				uploadPhoto();
			} else {
				GlobalFunction.deleteFile(mImgPath);
				GlobalFunction.showToast(this, "获取图片失败");
			}
		}
	}

	/**
	 * Posts the file at mImgPath to the body-image endpoint through a dialog that shows while the
	 * upload runs.
	 */
	private void uploadPhoto() {
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://www.app-server.example/file/apps/uploadzhengwen";
		final UploadDialog dlg = new UploadDialog(this, url, mImgPath);
		dlg.setListener(new OnUploadListener() {

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onCompleted(String result) {
				// The literal "failed" marks a failed upload; any other result is taken as the
				// image's address.
				if (TextUtils.equals("failed", result)) {
					GlobalFunction.showToast(AddCJActivity.this, "图片上传失败");
				} else {
					Log.e("uploadPhoto result ", "result = " + result);
					// Focus comes first so the image is inserted into this editor.
					mEditor.requestFocus();
					mEditor.insertImage(result, "");
				}
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	/**
	 * Square body-image crop, 1:1 and 300x300 output, answered as request 2.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);

		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * Popup for the cover source: the pick button calls photo(0), the capture button calls
	 * camera(0), and every button dismisses the window.
	 */
	private void MinPhotoPopWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v_up = mLayoutInflater.inflate(R.layout.minphoto_pop, null);

		btn_take_photo = (Button) v_up.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) v_up.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) v_up.findViewById(R.id.btn_cancel);

		btn_pick_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				photo(0);
				window.dismiss();
			}
		});
		btn_take_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				camera(0);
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
			window.setAnimationStyle(R.style.popuStyle);
			window.setBackgroundDrawable(new BitmapDrawable());
		}
		// Shown along the bottom of the screen, anchored to the cover view's window.
		window.showAtLocation(ivFace, Gravity.BOTTOM, 0, 0);
	}

	private void reqUpDate() {
		RequestBean req = new RequestBean();
		// picPath is set just before this call, so the isFile check is what can fail in practice.
		if (!StringUtils.isEmpty(picPath)) {
			if (!isFile(picPath)) {
				Toast.makeText(this, "不是文件", Toast.LENGTH_SHORT).show();
				return;
			}
			req.key0 = "file";
			req.value0 = picPath;
			// The tag "img" makes the callback store the reply in mbean instead of closing the
			// screen.
			req.requestFengMianCJ();
			requestUpdate(req, "img");
			Log.e("AddTieActivity-picPath:", picPath);
		} else {
			Toast.makeText(this, "图片路径不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both an uploaded cover and body content are required. picPath is set before the cover upload
	 * answers, so a failed upload leaves it set with mbean still empty.
	 */
	private boolean condition() {

		boolean flag = false;
		if (TextUtils.isEmpty(picPath) || null == mbean || null == mbean.getData()) {
			Toast.makeText(this, "您还没有上传封面图", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(mEditor.getContent())) {
			Toast.makeText(this, "您还没有填写正文", Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}

		return flag;
	}

	private void requestFaBu() {
		// value0 and value1 come from the cover upload reply; value2 is the editor content,
		// Base64-encoded.
		RequestBean req = new RequestBean();
		if (null != mbean && null != mbean.getData()) {
			req.value0 = mbean.getData().getPostD();
			req.value1 = mbean.getData().getPostF();
		}
		req.value2 = StringUtils.getBase64(mEditor.getContent().toString());
		req.requestFaKFS();
		// An empty tag means a successful reply closes the screen.
		requestUpdate(req, "");

	}

	/**
	 * Sends a POST with a progress indicator. The tag picks the handling: "img" shows the server
	 * message and keeps the parsed cover reply, and any other tag reports success and finishes. A
	 * failed reply only shows the message, leaving mbean untouched.
	 */
	private void requestUpdate(RequestBean request, final String tag) {
		Request req = new Request(this);
		req.setHttpMethod("post");
		req.setProgressShow(true);
		req.load(0, request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					Log.e("AddTieActivity-upLoadImg:", result);
					if (tag.equals("img")) {
						UIHelper.showToast(AddCJActivity.this, res.msg);
						mbean = GsonParser.get(result,
								BeanFengMianKFS.class);
					} else {
						UIHelper.showToast(AddCJActivity.this, "提交成功");
						finish();
					}
				} else {
					UIHelper.showToast(AddCJActivity.this, res.msg);
				}
			}
		});
	}

	/**
	 * False for an empty path, a missing path or a directory; true only for an existing regular
	 * file.
	 */
	public static boolean isFile(String path) {
		boolean flag = false;
		if (!StringUtils.isEmpty(path)) {
			File f = new File(path);
			if (f.exists() && f.isFile()) {
				flag = true;
			}
		}
		return flag;
	}
}
