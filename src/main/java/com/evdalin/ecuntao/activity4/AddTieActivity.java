/*
 * Lets the user write a post with a title and a rich-text body, optionally add a cover image, and
 * then publish it. Body images follow one path: the gallery (code 0) or the camera (code 1) leads
 * to a square crop (code 2), and the image is uploaded through UploadDialog and inserted into the
 * editor. Cover images follow a separate path: the gallery (RESULT_PHOTO_ONLY) or the camera
 * (RESULT_CAMERA_ONLY) leads to a wide crop (RESULT_CAMERA_CROP_PATH_RESULT), then a request whose
 * response is kept in mbean. Publishing sends the title, the cover fields from mbean, the Base64
 * body and a summary.
 */
package com.evdalin.ecuntao.activity4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean2.BeanFengMian;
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

/**
 * One onClick handles six views: the title-bar buttons, the keyboard "complete" button, the body
 * photo and camera icons, and the cover image.
 */
public class AddTieActivity extends Activity implements OnClickListener {

	private LinearLayout left_back;
	private TextView submit,complete;

	public static Uri photoUri;
	public static final String IMAGE_UNSPECIFIED = "image/*";

	private ImageView ivFace;
	private EditText etTitle;

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	/**
	 * Empty until a wide crop finishes, after which it points at the temp_crop.jpg file; reqUpDate
	 * refuses to send while it is empty.
	 */
	private String picPath = "";
	private PopupWindow window = null;

	/**
	 * Stays null until a cover upload succeeds; requestFaBu then leaves value1 to value3 unset, so
	 * a post can go out without a cover.
	 */
	private BeanFengMian mbean = null;
	private View v_up;

	private RichEditor mEditor;
	private ImageView photo, camera;
	/**
	 * Per-image target path in mPath, with the current milliseconds in the name; the camera writes
	 * the full photo here, and setPicToView later replaces it with the cropped bitmap that
	 * uploadPhoto sends.
	 */
	private String mImgPath;
	private String mPath;
	/**
	 * Taken from the launching intent and passed unchanged as value6 when publishing; it is null
	 * if the extra is absent.
	 */
	private String paramE;
	private LinearLayout rl_type;
	
	/**
	 * imageUri and imageCropUri are fixed files at the SD card root, so every cover photo and
	 * cover crop overwrites the previous one.
	 */
	private Uri imageUri;;
	private Uri imageCropUri;;
	/**
	 * Request codes for the cover flow. The body flow uses the literal codes 0, 1 and 2, so new
	 * codes must not collide with any of these.
	 */
	private static final int RESULT_CAMERA_ONLY = 100;
	private static final int RESULT_PHOTO_ONLY = 200;
	private static final int RESULT_CAMERA_CROP_PATH_RESULT = 301;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fatie);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// mPath is a folder named with the current time, created per activity instance, and
		// deleted again in onDestroy.
		mPath = GlobalFunction.getFolder(7,
				"recipe" + System.currentTimeMillis());
		GlobalFunction.createRootPath();
		// Reconfigures the shared ImageLoader singleton each time this screen is created.
		initImageLoader(AddTieActivity.this);
		paramE=getIntent().getStringExtra("paramE");
		
		String path=BitmapUtil.getSDCardPath();
		File file = new File(path + "/temp.jpg");
		imageUri = Uri.fromFile(file);
		File cropFile = new File(BitmapUtil.getSDCardPath() +"/temp_crop.jpg");
		imageCropUri = Uri.fromFile(cropFile);
		initView();
	}

	private void initView() {
		left_back = (LinearLayout) findViewById(R.id.left_back);
		submit = (TextView) findViewById(R.id.title_right_tvt);
		complete = (TextView) findViewById(R.id.complete);

		etTitle = (EditText) findViewById(R.id.edt_title);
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

		// The formatting bar rl_type is visible only while the editor holds focus.
		mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
		// 退出应用先删除旧文件
		GlobalFunction.delFolder(mPath);
	}

	/**
	 * Memory-cached images are limited to 480x800, and disk-cached images are re-encoded as JPEG
	 * at quality 75 within the same bounds.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG,
						75, null).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete:
			// Hides the soft keyboard from the window of the currently focused view.
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			break;
		case R.id.photo:
			// Type 1 selects the body-image flow; the cover popup calls the same methods with type
			// 0.
			photo(1);
			break;
		case R.id.camera:
			camera(1);
			break;

		case R.id.left_back:
			finish();
			break;
		case R.id.title_right_tvt:
			// Publishing is sent only when both the title and the body are non-empty.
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
	 * Mode chosen by the last photo or camera call: 0 for the cover, anything else for the body.
	 */
	private int type;

	/**
	 * Both branches launch the same gallery picker; only the request code differs, which routes
	 * the result to the wide cover crop (200) or the square body crop (0).
	 */
	private void photo(int type) {
		this.type = type;
		if (type == 0) {
			 mImgPath = mPath + System.currentTimeMillis() + ".jpg";
			 // 激活系统图库，选择一张图片
			 Intent intent = new Intent(Intent.ACTION_PICK,null);
			 intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			 intent.putExtra("type", type);
			 startActivityForResult(intent, RESULT_PHOTO_ONLY);
		} else {
			mImgPath = mPath + System.currentTimeMillis() + ".jpg";
			// 激活系统图库，选择一张图片
			Intent intent = new Intent(Intent.ACTION_PICK,null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			intent.putExtra("type", type);
			// 请求码 0：从图库选图
			startActivityForResult(intent, 0);
		}
	}
	
	//只启动相机
	private void takeCameraOnly(){
		// The full-size photo goes to imageUri, and RESULT_CAMERA_ONLY then crops that same file.
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentFromCapture.putExtra("return-data", false);
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intentFromCapture.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
		intentFromCapture.putExtra("noFaceDetection", true);
		startActivityForResult(intentFromCapture, RESULT_CAMERA_ONLY);
	}
	
	/**
	 * 图像裁剪
	 * 
	 * @param uri
	 */
	public void cropImg(Uri uri) {
		// The aspect ratio is 345:170, and the output of 690x340 is exactly twice both values. The
		// crop is written to imageCropUri instead of being returned in the intent.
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
		intent.putExtra("noFaceDetection", true);
		// 开启系统裁剪图片的应用程序
		startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
	}

	private void camera(int type) {
		this.type = type;
		if (type == 0) {
			takeCameraOnly();
		} else {
			mImgPath = mPath + System.currentTimeMillis() + ".jpg";
			// Only the body branch checks that external storage is mounted; the cover branch
			// launches the camera directly.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to mImgPath, and result code 1 checks that this file exists
				// before cropping.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(mImgPath)));
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				// 请求码 1：拍照
				startActivityForResult(intent, 1);
			} else {
				GlobalFunction.showToast(AddTieActivity.this, "请确认已经插入SD卡。");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result skips all handling, including the call to super.
		if (resultCode != Activity.RESULT_CANCELED) {
			// 拍照获取并裁切图片
			if (requestCode == 1) {
				if (resultCode != Activity.RESULT_OK)
					return;
				File file = new File(mImgPath);
				if (file.exists()) {
					startPhotoZoom(Uri.fromFile(file));
				} else {
					GlobalFunction.showToast(AddTieActivity.this, "获取图片失败");
				}
			}			
		     // Any result other than a cancel, not only RESULT_OK, sends the fixed temp.jpg to the
		     // wide crop.
		     if (requestCode == RESULT_CAMERA_ONLY){
			      cropImg(imageUri);
		     }
			Uri photoUri = null;
			// Returns early, which also skips super, when there is no data intent. The wide crop
			// is exempt because its bitmap is read from imageCropUri.
			if (data == null && requestCode != RESULT_CAMERA_CROP_PATH_RESULT)
				return;
			switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					// The picked gallery Uri goes to the square crop, whose result arrives as code
					// 2.
					photoUri = data.getData();
					startPhotoZoom(photoUri);
				}
				break;
			case 2:
				if (data != null) {
					setPicToView(data);
				} else {
					GlobalFunction.showToast(AddTieActivity.this, "获取图片失败");
				}
				break;
			case RESULT_PHOTO_ONLY:  
		          // A picked gallery image for the cover goes straight to the wide crop.
		          if (resultCode == RESULT_OK)  
		              cropImg(data.getData());  
		          break;  
			// The bitmap is read from imageCropUri, not from the extras, so only the result code is
			// checked and data may be null. A decode or upload failure is only logged.
			case RESULT_CAMERA_CROP_PATH_RESULT:  
				if (resultCode == RESULT_OK) {
					try {
						InputStream in = getContentResolver().openInputStream(imageCropUri);
						Bitmap image;
						try {
							image = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
						ivFace.setImageBitmap(image);
                      
                        // Points at the same file as imageCropUri so that reqUpDate uploads
                        // exactly the cropped image.
                        picPath=BitmapUtil.getSDCardPath() +"/temp_crop.jpg"; 
                        reqUpDate();
						} catch (Exception e) {  
						e.printStackTrace();  
						}  
				}
				break;
			default:
				break;
		     }  

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The square crop asks for return-data, so the bitmap arrives in the "data" extra. The old
	 * file is deleted first; on a failed save the partial file is removed and a toast is shown. A
	 * null bundle does nothing.
	 */
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();// 从Intent取出裁剪过的图片
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			GlobalFunction.deleteFile(mImgPath);
			if (ImageUtils.saveBitmapToLocal(mImgPath, photo)) {
				uploadPhoto();
			} else {
				GlobalFunction.deleteFile(mImgPath);
				GlobalFunction.showToast(AddTieActivity.this, "获取图片失败");
			}
		}
	}

	/**
	 * UploadDialog uploads the file at mImgPath. A result of "failed" shows a toast; any other
	 * result is inserted into the editor as an image source.
	 */
	private void uploadPhoto() {
		HashMap<String, String> params = new HashMap<String, String>();
		String url = "http://www.app.example/file/apps/uploadzhengwen";
		final UploadDialog dlg = new UploadDialog(AddTieActivity.this, url, mImgPath);
		dlg.setListener(new OnUploadListener() {
			@Override
			public void onProgress(int progress) {
			}
			@Override
			public void onCompleted(String result) {
				if (TextUtils.equals("failed", result)) {
					GlobalFunction.showToast(AddTieActivity.this, "图片上传失败");
				} else {
					Log.e("uploadPhoto result ", "result = " + result);
					// Focus is requested before inserting so the image lands in the editor; the
					// dialog is dismissed in both outcomes.
					mEditor.requestFocus();
					mEditor.insertImage(result,"");
				}
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		// 请求码 2：裁剪结果
		startActivityForResult(intent, 2);
	}

	/**
	 * Buttons are looked up and given listeners on each call, but the PopupWindow itself is
	 * created only on the first call. Each listener dismisses through the window field.
	 */
	private void MinPhotoPopWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		v_up = inflater.inflate(R.layout.minphoto_pop, null);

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
			window = new PopupWindow(v_up, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,true);
			window.setAnimationStyle(R.style.popuStyle);
			window.setBackgroundDrawable(new BitmapDrawable());
		}
		// Shows the chooser at the bottom of the screen, using the cover view for its window
		// token.
		window.showAtLocation(ivFace, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Sends the cropped cover file under key "file" with tag "img", so the response is stored in
	 * mbean instead of finishing the screen.
	 */
	private void reqUpDate() {
		RequestBean req = new RequestBean();
		if (!StringUtils.isEmpty(picPath)) {
			// A path that is not an existing file raises a toast and the request is not sent.
			if (!isFile(picPath)) {
				Toast.makeText(AddTieActivity.this, "不是文件", Toast.LENGTH_SHORT).show();
				return;
			}
			req.key0 = "file";
			req.value0 = picPath;
			req.requestFengMian();
			requestUpdate(req, "img");
			Log.e("AddTieActivity-picPath:", picPath);
		} else {
			Toast.makeText(AddTieActivity.this, "图片路径不存在",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The title is checked first, so when both fields are empty only the title toast appears.
	 */
	private boolean condition() {
		boolean retVal = false;
		if (TextUtils.isEmpty(etTitle.getText().toString())) {
			Toast.makeText(AddTieActivity.this, "您还没有填写标题", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(mEditor.getContent())) {
			Toast.makeText(AddTieActivity.this, "您还没有填写正文", Toast.LENGTH_LONG).show();
		} else {
			retVal = true;
		}
		return retVal;
	}

	private void requestFaBu() {
		RequestBean req = new RequestBean();
		// The summary is cut to its first 40 characters; a 55-character summary keeps characters 0
		// to 39.
		String poster_des = mEditor.getSummary();
		if (!TextUtils.isEmpty(poster_des) && poster_des.length() > 40) {
			poster_des = poster_des.substring(0, 40);
		}
		req.value0 = etTitle.getText().toString();
		if (mbean != null && mbean.getData() != null) {
			req.value1 = mbean.getData().getPostA();
			req.value2 = mbean.getData().getPostF();
			req.value3 = mbean.getData().getPostC();
		}
		// value4 carries the editor HTML encoded with StringUtils.getBase64.
		req.value4 = StringUtils.getBase64(mEditor.getContent().toString());
		req.value5 = poster_des;
		Log.e("AddAcivity_FirstLine:", req.value5);
		req.value6=paramE;
		req.requestFaTie();
		requestUpdate(req, "");
	}

	/**
	 * The tag chooses how a success is handled: "img" stores the cover bean, and any other tag is
	 * treated as a finished post. A failure only shows the server message.
	 */
	private void requestUpdate(RequestBean request, final String tag) {
		Request requestObj = new Request(this);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(0, request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					Log.e("AddTieActivity-upLoadImg:", result);
					if (tag.equals("img")) {
						UIHelper.showToast(AddTieActivity.this, res.msg);
						mbean = GsonParser.get(result, BeanFengMian.class);
					} else {
						UIHelper.showToast(AddTieActivity.this, "提交已成功，审核中请稍候");
						 // Users with authType of 1 or more go to MyFabuActivity, and everyone
						 // else goes to PersonCenterActivity; the compose screen closes in both
						 // cases.
						 if(MyApp.instance.mUser!=null&&MyApp.instance.mUser.authType>=1){
							 Intent intent=new Intent(AddTieActivity.this,MyFabuActivity.class);
							 startActivity(intent);
						 }else{
							 Intent intent=new Intent(AddTieActivity.this,PersonCenterActivity.class);
						     startActivity(intent);
						 }
						finish();
					}
				} else {
					UIHelper.showToast(AddTieActivity.this, res.msg);
				}
			}
		});
	}

	/**
	 * 判断字符串是否是文件
	 */
	public static boolean isFile(String value) {
		boolean result = false;
		if (!StringUtils.isEmpty(value)) {
			File file = new File(value);
			if (file.exists()) {
				if (file.isFile()) {
					result = true;
				}
			}
		}
		return result;
	}

}
