/*
 * Builds a product listing from a title, a price, a rich-text body with inline images and a cover
 * image, then posts it to the server. Tapping the cover opens a popup that leads to the camera or
 * the album, then to a wide crop saved in temp_crop.jpg, which is shown and uploaded at once. The
 * server's reply is kept in mbean. The photo and camera icons instead lead to a square crop whose
 * bitmap is saved under mImgPath, uploaded through UploadDialog, and inserted into the editor.
 * Every picker and crop result comes back through onActivityResult and is routed by request code,
 * so the codes 0, 1, 2, 100, 200 and 301 must stay distinct. Submitting validates the three fields
 * and sends the text fields together with whatever cover data mbean holds.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.Map;

public class AddShopinActivity extends Activity implements View.OnClickListener {

	private ImageView photo, camera;
	private EditText etTitle, edt_price;
	private RichEditor mEditor;
	private LinearLayout left_back, rl_type;
	private int type;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static Uri photoUri;
	/**
	 * Target file for the next body image; it is set just before each launch so the result
	 * handlers later save or read the same path.
	 */
	private String mImgPath;
	/**
	 * Per-launch working folder, deleted in onDestroy, so body image files do not outlive the
	 * screen.
	 */
	private String mPath;
	private String paramE;
	private ImageView ivFace;
	private PopupWindow window = null;
	private View v_up;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private final static int RESULT_CAMERA_ONLY = 100;
	private final static int RESULT_PHOTO_ONLY = 200;
	/**
	 * Cover file path sent by reqUpDate; it is assigned only after a crop result has decoded
	 * successfully.
	 */
	private String picPath = "";

	private Uri imageUri;
	/**
	 * Holds the cover upload response; it starts with no data, so requestFaBu leaves value1 to
	 * value3 unset until a cover upload succeeds.
	 */
	private BeanFengMian mbean = new BeanFengMian();
	private Uri imageCropUri;
	/**
	 * Request code for the cover crop; 0, 1 and 2 are used as literal codes elsewhere in this
	 * class.
	 */
	private static final int RESULT_CAMERA_CROP_PATH_RESULT = 301;
	private TextView submit;
	private TextView complete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edt_shipin);
		// Keeps the soft keyboard from opening on entry, so the title field does not grab input
		// immediately.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The timestamp suffix gives each launch its own folder name.
		mPath = GlobalFunction.getFolder(7,
				"recipe" + System.currentTimeMillis());
		GlobalFunction.createRootPath();
		initImageLoader(this);

		paramE = getIntent().getStringExtra("paramE");
		// These fixed paths are reused for every cover attempt, so a new capture or crop
		// overwrites the previous one.
		File tempFile = new File(
				BitmapUtil.getSDCardPath() + "/" + "temp" + ".jpg");
		imageUri = Uri.fromFile(tempFile);
		
		File tempCropFile = new File(
				BitmapUtil.getSDCardPath() + "/" + "temp_crop" + ".jpg");
		imageCropUri = Uri.fromFile(tempCropFile);

		initView();
	}

	private void initView() {
		left_back = (LinearLayout) findViewById(R.id.left_back);
        submit = (TextView) findViewById(R.id.title_right_tvt);
        complete = (TextView) findViewById(R.id.complete);
		etTitle = (EditText) findViewById(R.id.edt_title);
		edt_price = (EditText) findViewById(R.id.edt_price);
		mEditor = (RichEditor) findViewById(R.id.editor);
		photo = (ImageView) findViewById(R.id.photo);
		camera = (ImageView) findViewById(R.id.camera);
		ivFace = (ImageView) findViewById(R.id.img_main);
		rl_type  = (LinearLayout) findViewById(R.id.rl_type);

		photo.setOnClickListener(this);
		camera.setOnClickListener(this);
		left_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		ivFace.setOnClickListener(this);
		complete.setOnClickListener(this);
		initEditor(); // 初始化编辑窗口
	}

	private void initEditor() {
		// Sets the rich editor's size, font and placeholder; its focus listener shows rl_type only
		// while the editor has focus.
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
		mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					rl_type.setVisibility(View.VISIBLE);
				}else{
					rl_type.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobalFunction.delFolder(mPath);
	}
	
	/**
	 * Initializes the ImageLoader singleton on every onCreate, with LIFO loading, a 480x800 memory
	 * limit and JPEG quality 75 for the disk cache.
	 */
	public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheExtraOptions(480, 800)
                .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75, null)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete:
			// Hides the keyboard for whichever view currently holds focus.
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.photo:
			photo(1);
			break;
		case R.id.camera:
			camera(1);
			break;
		case R.id.left_back:
			finish();
			break;
		case R.id.title_right_tvt:
			if(condition()){
				
				requestFaBu();
			}
			break;
		case R.id.img_main:
			MinPhotoPopWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * Both branches open the album the same way and differ only in request code: 200 leads to the
	 * wide cover crop, while 0 leads to the square body-image crop.
	 */
	private void photo(int type) {
		this.type = type;
		if (type == 0) {
			mImgPath = mPath + System.currentTimeMillis() + ".jpg";
			Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
			openAlbumIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			openAlbumIntent.putExtra("type", type);
			startActivityForResult(openAlbumIntent, RESULT_PHOTO_ONLY);
		} else {
			mImgPath = mPath + System.currentTimeMillis() + ".jpg";
			Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
			openAlbumIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			openAlbumIntent.putExtra("type", type);
			startActivityForResult(openAlbumIntent, 0);
		}
	}

	/**
	 * Type 0 captures a cover into temp.jpg. Any other type captures into mImgPath under request
	 * 1, and only when external storage reports MEDIA_MOUNTED.
	 */
	private void camera(int type) {
		this.type = type;
		if (type == 0) {
			takeCameraOnly();
		} else {
			mImgPath = mPath + System.currentTimeMillis() + ".jpg";
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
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
	
	private void takeCameraOnly() {
		Intent intentCamera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra("return-data", false);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intentCamera.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intentCamera.putExtra("noFaceDetection", true);
		startActivityForResult(intentCamera, RESULT_CAMERA_ONLY);
	}
	
	/**
	 * Crops to a 345:170 aspect ratio at 690x340, twice the ratio numbers. The result is written
	 * to imageCropUri rather than returned in the Intent, which is why code 301 is handled even
	 * when data is null.
	 */
	public void cropImg(Uri uri) {

        Intent intentCrop = new Intent("com.android.camera.action.CROP");
        intentCrop.setDataAndType(uri, "image/*");
        intentCrop.putExtra("crop", "true");
        intentCrop.putExtra("aspectX", 345);
        intentCrop.putExtra("aspectY", 170);
        intentCrop.putExtra("outputX", 690);
        intentCrop.putExtra("outputY", 340);
        intentCrop.putExtra("return-data", false);

        intentCrop.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);
        intentCrop.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intentCrop.putExtra("noFaceDetection", true);

        startActivityForResult(intentCrop, RESULT_CAMERA_CROP_PATH_RESULT);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled result ends handling for every request code before any file is read.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		// Camera body image: when the captured file exists at mImgPath, it goes on to the square
		// crop.
		if (requestCode == 1) {
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			File file = new File(mImgPath);
			if (file.exists()) {
				startPhotoZoom(Uri.fromFile(file));
			} else {
				GlobalFunction.showToast(this, "获取图片失败");
			}
			
		}

		// Handled before the null-data check because this capture writes to imageUri and may
		// return no data Intent.
		if (requestCode == RESULT_CAMERA_ONLY) {
			cropImg(imageUri);
		}

		// Every remaining case except 301 reads the returned Intent, so a null one stops here.
		// Code 301 reads its output from imageCropUri instead.
		if (data == null && requestCode != RESULT_CAMERA_CROP_PATH_RESULT)
			return;
		switch (requestCode) {
		case RESULT_CAMERA_CROP_PATH_RESULT:
			if (resultCode == Activity.RESULT_OK) {
				Bitmap bitPicFromCamera;
				InputStream cropStream = null;
				try {
					// Decodes the cropped cover from disk, shows it, and uploads the same file as
					// the cover; the finally block closes the stream on success or failure.
					cropStream = getContentResolver().openInputStream(imageCropUri);
					bitPicFromCamera = BitmapFactory.decodeStream(cropStream);
					ivFace.setImageBitmap(bitPicFromCamera);
					picPath = BitmapUtil.getSDCardPath() + "/"
							+ "temp_crop" + ".jpg";
					reqUpDate();
				} catch (Exception e) {
					e.printStackTrace();
					GlobalFunction.showToast(this, "获取图片失败");
				} finally {
					if (cropStream != null) {
						try {
							cropStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;

		case 0:
			if (resultCode == Activity.RESULT_OK)
				startPhotoZoom(data.getData()); // 相册
			break;
		case RESULT_PHOTO_ONLY:
			if (resultCode == Activity.RESULT_OK)
				cropImg(data.getData());
			break;
		case 2:
			if (data != null) {
				// The square crop returns its bitmap in the extras because it was started with
				// return-data true.
				setPicToView(data); // 保存裁剪后的图片
			} else {
				GlobalFunction.showToast(this, "获取图片失败");
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Replaces any file already at mImgPath with the cropped bitmap and uploads it. If saving
	 * fails, the partial file is removed and a toast is shown; with no extras, nothing happens.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			  Bitmap photo = extras.getParcelable("data"); 
			 
			GlobalFunction.deleteFile(mImgPath);
			if (ImageUtils.saveBitmapToLocal(mImgPath, photo)) {
				uploadPhoto();
			} else {
				GlobalFunction.deleteFile(mImgPath);
				GlobalFunction.showToast(this, "获取图片失败");
			}

		}

	}

	/**
	 * The dialog uploads the file at mImgPath. A result of "failed" means the upload failed; any
	 * other result is inserted into the editor as an image source at its focus. The dialog is
	 * dismissed either way.
	 */
	private void uploadPhoto() {
		Map<String, String> params = new HashMap<String, String>();
		String serverUrl = "http://www.shop.example/file/apps/uploadzhengwen";
		final UploadDialog dlg = new UploadDialog(this,
				serverUrl, mImgPath);
		dlg.setListener(new OnUploadListener() {
			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onCompleted(final String result) {
				if (TextUtils.equals("failed", result)) {
					GlobalFunction.showToast(AddShopinActivity.this, "图片上传失败");
				} else {
					Log.e("uploadPhoto result ", "result = " + result);
					mEditor.requestFocus();
					mEditor.insertImage(result, "");
				}
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	// 裁剪图片方法实现
	public void startPhotoZoom(Uri uri) {
		// Square 1:1 crop at 300x300 whose bitmap comes back in the result extras under request
		// code 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
	
	
	
	/**
	 * Offers album, camera or cancel for the cover, each dismissing the popup. The window is
	 * created on the first call only and reused afterwards, anchored to the bottom of the screen
	 * through ivFace.
	 */
	private void MinPhotoPopWindow() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v_up = inflater.inflate(R.layout.minphoto_pop, null);
		
		btn_take_photo = (Button) v_up.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) v_up.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) v_up.findViewById(R.id.btn_cancel);

		btn_pick_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photo(0);
				window.dismiss();
			}
		});
		
		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				camera(0);
				window.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});
		if (window == null) {
			window = new PopupWindow(v_up, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			window.setAnimationStyle(R.style.popuStyle);
			// A background drawable is set so the focusable popup can be dismissed by touching
			// outside it.
			window.setBackgroundDrawable(new BitmapDrawable());
		}
		window.showAtLocation(ivFace, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Uploads the cover only when picPath names an existing regular file, passing it under key
	 * "file". The "img" tag tells requestUpdate to keep the response in mbean.
	 */
	private void reqUpDate() {

		RequestBean req = new RequestBean();

		if (!StringUtils.isEmpty(picPath)) {
			if (isFile(picPath)) {
			} else {
				Toast.makeText(this, "不是文件", Toast.LENGTH_SHORT).show();
				return;
			}

			req.key0 = "file";
			req.value0 = picPath;
			req.requestFengMian();
			requestUpdate(req,"img");

			Log.e("AddTieActivity-picPath:", picPath);
		} else {
			Toast.makeText(this, "图片路径不存在", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Checks title, then price, then body, in that order; the first empty one gets a toast and the
	 * method returns false, so only one message shows per tap.
	 */
	private boolean condition() {
		boolean result = false;
		if(TextUtils.isEmpty(etTitle.getText().toString())){
			Toast.makeText(this, "您还没有填写商品名称",Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(edt_price.getText().toString())){
			Toast.makeText(this, "商品价格不能为空",Toast.LENGTH_LONG).show();
			
		}
		else if(TextUtils.isEmpty(mEditor.getContent())){
			Toast.makeText(this, "您还没有填写正文",Toast.LENGTH_LONG).show();
		}else{
			result = true;
		}return result;
	}
	private void requestFaBu() {
		RequestBean req = new RequestBean();

		// Summary is cut to its first 40 characters, for example a 55-character summary keeps
		// characters 0 to 39.
		String poster_des = mEditor.getSummary();
		if(poster_des.length()>40){
			poster_des = poster_des.substring(0, 40);
		}
		
		req.value0 = etTitle.getText().toString();
		if(mbean!=null&&mbean.getData()!=null){
			req.value1 = mbean.getData().getPostA();
			req.value2 = mbean.getData().getPostF();
			req.value3 = mbean.getData().getPostC();
			
		}
		// The body markup is sent Base64-encoded in value4.
		req.value4 = StringUtils.getBase64(mEditor.getContent().toString());
		req.value5 = poster_des;
		req.value6 = edt_price.getText().toString();
		
		req.requestFaShopin();
		requestUpdate(req,"");
	}
	
	/**
	 * Posts the request with a progress indicator. On success, tag "img" stores the cover response
	 * in mbean; any other tag treats it as a completed listing, opens the next screen and finishes
	 * this one. On failure the server message is shown.
	 */
	private void requestUpdate(RequestBean request,final String tag) {

		Request requestObj = new Request(this);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(0, request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					Log.e("AddTieActivity-upLoadImg:", result);
					if(tag.equals("img")){
						UIHelper.showToast(AddShopinActivity.this, res.msg);
						mbean = GsonParser.get(result, BeanFengMian.class);
					}else{
						UIHelper.showToast(AddShopinActivity.this, "提交已成功，审核中请稍候");
						// Users with authType 1 or higher go to MyFabuActivity; everyone else,
						// including when no user is loaded, goes to PersonCenterActivity.
						if(MyApp.instance.mUser!=null && MyApp.instance.mUser.authType>=1){
							Intent intent = new Intent(AddShopinActivity.this, MyFabuActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(AddShopinActivity.this, PersonCenterActivity.class);
							startActivity(intent);
						}
						finish();
					}
				} else {
					UIHelper.showToast(AddShopinActivity.this, res.msg);
				}
			}
		});
	}
	/**
	 * Returns true only for a non-empty path that exists and is a regular file; directories and
	 * missing paths give false.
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
