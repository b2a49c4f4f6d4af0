/*
 * Edits an existing product or service listing: the business and product IDs come from the
 * launching Intent, the listing detail is fetched, and the form is filled from it. The user can
 * replace up to three pictures through a camera-or-gallery popup, pick a sales city and an address
 * in other activities, and switch agent pricing on or off. Saving first checks the required
 * fields, then posts the form. Each picture slot sends either a newly saved local file under key
 * "files" or the server URL it was loaded with. CURRENT_PIC must be set before the camera or
 * gallery result arrives, and on success the caller receives RESULT_OK.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean.ResponseShopinDetail;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.BitmapUtil;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;

public class UpdateShopinActivity extends Activity implements OnClickListener{

	/**
	 * MIME type sent with the gallery intent so that any image type can be chosen.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes that onActivityResult uses to tell camera and gallery results apart; the city
	 * and address pickers use the literal codes 6 and 5.
	 */
	private static int TAKE_PHOTO = 1; // 资源码，相机
	private static int PICK_PHOTO = 2; // 资源码，相册
	/**
	 * Picture slot (0, 1 or 2) the popup was opened for; onActivityResult and savePic read it to
	 * choose the ImageView, file name and path field.
	 */
	private int CURRENT_PIC = 0; 
	private ImageView mImg_pic,mImg_pic1,mImg_pic2;
	private PopupWindow window = null;
	private Activity mActivity;
	private Button btn_cancel, btn_pick_photo, btn_take_photo;
	private View v_up;
	private TitlebarHelper titleHelper;
	/**
	 * Both default to 0 when the extra is missing; they are sent as strings in the detail request,
	 * and productId is sent again with the update.
	 */
	private int businessId,productId;//商家ID   和商品类型后台生成的ID
	private TextView mEdt_name,mEdt_leixing,mEdt_around,mEdt_place,mLine_agentPrice;
	private EditText mEdt_count,mEdt_youfei,mEdt_dai_price,mEdt_xuqiu,mEdt_price;
	private ImageView mImg_type_product,mImg_type_fuwu,mImg_dai_yes,mImg_dai_no;
	private RelativeLayout mRel_daili,mRel_hu_addr,img_jieshao, mRel_post_price;
	/**
	 * picPath fields hold local paths of newly saved images and stay empty until one is saved;
	 * poster fields hold server URLs from setData and are sent instead for any slot with no new
	 * image.
	 */
	private String picPath="",picPath1="",picPath2="",posterC="",posterD="",posterE="",
			lat="",lng="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_shopin_fuwu);
		mActivity = this;
		// init reads the extras before reqData sends the IDs, and binds the views before the
		// response fills them.
		init();
	}

	private void init() {
		getBundle();
		findView();
		setHead();
		reqData();
	}
	
	private void getBundle() {
		Intent intent = mActivity.getIntent();
		businessId = intent.getIntExtra("businessId", 0);
		productId = intent.getIntExtra("productId", 0);
	}

	private void findView() {
		mImg_pic = (ImageView) findViewById(R.id.user_pic);
		mImg_pic1 = (ImageView) findViewById(R.id.user_pic1);
		mImg_pic2 = (ImageView) findViewById(R.id.user_pic2);
		img_jieshao = (RelativeLayout) findViewById(R.id.img_jieshao);
		mEdt_name = (TextView) findViewById(R.id.shopin_name);
		mEdt_leixing = (TextView) findViewById(R.id.shopin_type);
		mLine_agentPrice = (TextView) findViewById(R.id.line_daili);
		mEdt_price = (EditText) findViewById(R.id.shopin_price);
		mEdt_around = (TextView) findViewById(R.id.shopin_round);
		mEdt_count = (EditText) findViewById(R.id.shopin_count);
		mEdt_youfei = (EditText) findViewById(R.id.shopin_vprice);
		mEdt_place = (TextView) findViewById(R.id.shiphu_addr);
		mImg_dai_yes = (ImageView) findViewById(R.id.lezi_yed);
		mImg_dai_no = (ImageView) findViewById(R.id.lezi_nod);
		// Default radio state is agent "yes" and product type; setData later overrides both from
		// the server data.
		mImg_dai_yes.setImageResource(R.drawable.xuanze);
		mImg_dai_no.setImageResource(R.drawable.weixuan);
		mImg_type_product = (ImageView) findViewById(R.id.type_product);
		mImg_type_product.setImageResource(R.drawable.xuanze);
		mImg_type_fuwu = (ImageView) findViewById(R.id.type_service);
		mImg_type_fuwu.setImageResource(R.drawable.weixuan);
		mRel_daili = (RelativeLayout) findViewById(R.id.rel_daili);
		mRel_post_price = (RelativeLayout) findViewById(R.id.rel_post_price);
		mRel_hu_addr = (RelativeLayout) findViewById(R.id.rel_addr);
		mEdt_dai_price = (EditText) findViewById(R.id.shopin_dprice);
		mEdt_xuqiu = (EditText) findViewById(R.id.shopin_request);

		mImg_pic.setOnClickListener(this);
		mImg_pic1.setOnClickListener(this);
		mImg_pic2.setOnClickListener(this);
		mImg_dai_yes.setOnClickListener(this);
		mImg_dai_no.setOnClickListener(this);
		mEdt_around.setOnClickListener(this);
		mEdt_place.setOnClickListener(this);
		img_jieshao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The three picture views set the slot and then open the same popup. Pairs of image views
		// act as radio buttons by swapping the selected and unselected drawables and showing or
		// hiding the related rows.
		switch (v.getId()) {
		case R.id.user_pic:
			CURRENT_PIC = 0;
			MinPhotoPopWindow();
			break;
		case R.id.user_pic1:
			CURRENT_PIC = 1;
			MinPhotoPopWindow();
			break;
		case R.id.user_pic2:
			CURRENT_PIC = 2;
			MinPhotoPopWindow();
			break;
		case R.id.type_product:
			mImg_type_product.setImageResource(R.drawable.xuanze);
			mImg_type_fuwu.setImageResource(R.drawable.weixuan);
			mRel_post_price.setVisibility(View.VISIBLE);
			break;
		// Choosing service hides the postage row and clears it, so reqUpDate sends "0" as postage.
		case R.id.type_service:
			mImg_type_fuwu.setImageResource(R.drawable.xuanze);
			mImg_type_product.setImageResource(R.drawable.weixuan);
			mRel_post_price.setVisibility(View.GONE);
			mEdt_youfei.setText("");
			break;
		case R.id.shopin_round:
			Intent intent3 = new Intent(mActivity, CityListActivity.class);
			// onActivityResult handles result 6 for the sales area and result 5 (below) for the
			// address.
			mActivity.startActivityForResult(intent3, 6);
			break;
		case R.id.shiphu_addr:
			Intent intent2 = new Intent(mActivity,LocationActivity.class);
			mActivity.startActivityForResult(intent2, 5);
			break;
		// Hiding the agent-price row makes reqUpDate treat the agent price as empty and send
		// isAgent "0".
		case R.id.lezi_nod:
			mImg_dai_no.setImageResource(R.drawable.xuanze);
			mImg_dai_yes.setImageResource(R.drawable.weixuan);
			mRel_daili.setVisibility(View.GONE);
			mLine_agentPrice.setVisibility(View.GONE);
			break;
		case R.id.lezi_yed:
			mImg_dai_yes.setImageResource(R.drawable.xuanze);
			mImg_dai_no.setImageResource(R.drawable.weixuan);
			mRel_daili.setVisibility(View.VISIBLE);
			mLine_agentPrice.setVisibility(View.VISIBLE);
			break;
		case R.id.img_jieshao:
			Intent intent = new Intent(mActivity, WebView_Test.class);
			intent.putExtra("web_url","http://www.shop.example/app/to/help/fabuhelp");
			intent.putExtra("title","发布帮助");
			mActivity.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("我要发布", "保存");
		titleHelper.setRightTvtOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The update is posted only when condition passes; condition shows its own toast
				// when it fails.
				if (condition()) 
					reqUpDate();
			}
		});
	}
	
	/**
	 * The detail request carries both IDs as strings, and its response fills the form through
	 * setData.
	 */
	private void reqData() {
		RequestBean req = new RequestBean();
		req.value0 = businessId + "";
		req.value1 = productId + "";
		req.requestShopinDetail();
		requestData(req);
	
	}
	
	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			public void callback(String result) {
				ResponseShopinDetail res = (ResponseShopinDetail) ResponseShopinDetail
						.parse(result);
				// The listing is read from a static field of ResponseShopinDetail, not from res.
				// On failure the activity closes, because there is nothing to edit.
				if (res.isOk()) {
					setData(ResponseShopinDetail.shopin);
					UIHelper.showToast(mActivity, res.msg);
				} else {
					UIHelper.showToast(mActivity, res.msg);
					mActivity.finish();
				}
			}
		});
	}
	
	private void setData(Bean_Shopin shopin){
		mImg_pic = (ImageView) findViewById(R.id.user_pic);
		mImg_pic1 = (ImageView) findViewById(R.id.user_pic1);
		mImg_pic2 = (ImageView) findViewById(R.id.user_pic2);
		mEdt_name.setText(shopin.productName);
		// Numbers are turned into text with + "", so a count of 12 shows as "12".
		mEdt_price.setText(shopin.vprice + "");
		mEdt_around.setText(shopin.serviceArea);
		mEdt_count.setText(shopin.count + "");
		mEdt_youfei.setText(shopin.postPrice + "");
		mEdt_place.setText(shopin.paramC);
		mEdt_xuqiu.setText(shopin.posterDesc);
		if(!StringUtils.isEmpty(shopin.subType)){
			mEdt_leixing.setText(shopin.subType);
		}
		// paramE is set after subType, so paramE wins when both are non-empty.
		if(!StringUtils.isEmpty(shopin.paramE)){
			mEdt_leixing.setText(shopin.paramE);
		}
		// performClick runs the same onClick branch as a tap, so the agent-price row's visibility
		// matches isAgent. The agent price is filled only when isAgent is 1.
		if(shopin.isAgent == 1){
			mImg_dai_yes.performClick();
			mEdt_dai_price.setText(shopin.agentPrice +"");
		}else{
			mImg_dai_no.performClick();
		}
		// productType 4 shows postage and hides the address. Any other value does the reverse and
		// clears postage. The address row's visibility also decides whether condition requires an
		// address and whether reqUpDate sends it.
		if(shopin.productType == 4){
			mImg_type_product.setImageResource(R.drawable.xuanze);
			mImg_type_fuwu.setImageResource(R.drawable.weixuan);
			mRel_post_price.setVisibility(View.VISIBLE);
			mRel_hu_addr.setVisibility(View.GONE);
		}else{
			mImg_type_fuwu.setImageResource(R.drawable.xuanze);
			mImg_type_product.setImageResource(R.drawable.weixuan);
			mRel_post_price.setVisibility(View.GONE);
			mRel_hu_addr.setVisibility(View.VISIBLE);
			mEdt_youfei.setText("");
		}
		UIHelper.setADPic(mActivity, mImg_pic, shopin.posterC);
		UIHelper.setADPic(mActivity, mImg_pic1, shopin.posterD);
		UIHelper.setADPic(mActivity, mImg_pic2, shopin.posterE);
		UIHelper.printLog("-------shopin.posterD-------"+shopin.posterD);
		// posterD and posterE are copied only when non-empty; otherwise they keep their earlier
		// value, which starts as "".
		posterC = shopin.posterC;		//默认为后台返回的URL，如果不需要修改，将这个URL传回后台
		if(!StringUtils.isEmpty(shopin.posterD)){
			posterD = shopin.posterD;
		}
		if(!StringUtils.isEmpty(shopin.posterE)){
			posterE = shopin.posterE;
		}
	}

	/**
	 * 判断条件,不能为空
	 * @return
	 */
	private Boolean condition() {
		// Checks run in order and only the first failing one shows a toast. For example, with both
		// price and area empty, only the price message appears.
		Boolean b=true;
		String price = mEdt_price.getText().toString();
		String counts = mEdt_count.getText().toString();
		String around = mEdt_around.getText().toString();
		String place = mEdt_place.getText().toString();
		
		if (StringUtils.isEmpty(price)) {
			UIHelper.showToast(mActivity, "请输入商品价格");
			b =  false;
		} else if (StringUtils.isEmpty(around)) {
			UIHelper.showToast(mActivity, "请输入销售区域");
			b =  false;
		}else if(StringUtils.isEmpty(counts)){
			UIHelper.showToast(mActivity, "请输入商品库存量");
			b = false;
		}else if(mRel_hu_addr.getVisibility() == View.VISIBLE){
			if(StringUtils.isEmpty(place)){
				UIHelper.showToast(mActivity, "请输入商家地址");
				b = false;
			}
		}
		return b;
	}
	
	private void reqUpDate() {
		String price = mEdt_price.getText().toString();
		String counts = mEdt_count.getText().toString();
		String place = mEdt_place.getText().toString();
		String around = mEdt_around.getText().toString();
		String price_dai = mEdt_dai_price.getText().toString();
		String post_price = mEdt_youfei.getText().toString();
		String xuqiu = mEdt_xuqiu.getText().toString();
		// isAgent follows the agent-price text. An empty field sends "0" and any text sends "1";
		// while the agent-price row is hidden the field counts as empty.
		if(mRel_daili.getVisibility() == View.GONE) price_dai = "";
		String isAgent = "1";
		if(StringUtils.isEmpty(price_dai)) isAgent = "0";

		// Empty postage and agent price are sent as "0", after isAgent has already been taken from
		// the agent-price text.
		if(StringUtils.isEmpty(post_price)) post_price = "0";
		if(StringUtils.isEmpty(price_dai)) price_dai = "0";
		// When the address row is hidden, an empty place is sent even if the field still has text.
		if(mRel_hu_addr.getVisibility() == View.GONE) place = "";
		
		RequestBean req = new RequestBean();
		req.value0 = around;
		req.value1 = xuqiu;
		req.value2 = price;
		req.value3 = counts;
		req.value4 = place;
		req.value5 = isAgent;
		req.value6 = price_dai;
		req.value7 = post_price;
		// Each image slot is a key paired with a value. The default pairing is key "files" with
		// the local path; the checks below switch it to the poster key and URL.
		req.key0 = "files";
		req.key1 = "files";
		req.key2 = "files";
		req.value8 = picPath;
		req.value9 = picPath1;
		req.value10 = picPath2;
		// Coordinates are read from the application instance when saving.
		req.value11 = MyApp.instance.lat + "";
		req.value12 = MyApp.instance.lng + "";
		req.value13 = productId + "";
		
		// Example: if only the second picture was replaced, slot 0 sends posterC with its URL,
		// slot 1 sends "files" with picPath1, and slot 2 sends posterE with its URL.
		if (StringUtils.isEmpty(picPath)){
			req.key0 = "posterC";
			req.value8 = posterC;
		}
		if(StringUtils.isEmpty(picPath1)){
			req.key1 = "posterD";
			req.value9 = posterD;
		}
		if(StringUtils.isEmpty(picPath2)){
			req.key2 = "posterE";
			req.value10 = posterE;
		}
		req.requestUpdateShopin();
		requestUpdate(req);
	}
	
	private void requestUpdate(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					// The caller receives RESULT_OK together with this activity's own Intent. On
					// failure the activity stays open so that saving can be tried again.
					mActivity.setResult(RESULT_OK, getIntent());
					mActivity.finish();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}
	
	/***
	 * 拍照和从相册选择弹出层
	 */
	private void MinPhotoPopWindow() {
		//实例化布局文件
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// A new view is inflated and its buttons wired on each call, but the PopupWindow is
		// created only once and then reused.
		v_up = inflater.inflate(R.layout.minphoto_pop, null);
		btn_take_photo = (Button) v_up.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) v_up.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) v_up.findViewById(R.id.btn_cancel);

		// 照片
		btn_pick_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_GET_CONTENT with an image type opens a picker; the chosen URI comes back
				// under PICK_PHOTO.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED); // 查看类型
				startActivityForResult(intent, PICK_PHOTO); // 相册
				window.dismiss();
			}
		});
		// 拍照
		btn_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No output URI is given, so the camera returns a small bitmap in the "data"
				// extra.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用照相机
				startActivityForResult(intent, TAKE_PHOTO); // 拍照
				window.dismiss();
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		if (window == null) {
			// The focusable flag plus a background drawable let a touch outside close the popup;
			// the window appears at the bottom of the screen.
			window = new PopupWindow(v_up,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
			window.setAnimationStyle(R.style.popuStyle); // 设置加载动画
			window.setBackgroundDrawable(new BitmapDrawable());
		}
		window.showAtLocation((View) findViewById(R.id.user_pic), Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 4, 5 and 6 and the camera branch depend on RESULT_OK. The gallery branch below
		// runs whatever the result code is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4:
				// Code 4 reads the chosen type from shared preferences and prefers type2 when it
				// is non-empty. For example, with type1 "A" and type2 "", the field shows "A".
				String Type1 = MyApp.instance.mPreference.getString("type1", "");
				String Type2 = MyApp.instance.mPreference.getString("type2", "");
				if(StringUtils.isEmpty(Type2)){
					mEdt_leixing.setText(Type1);
				}else{
					mEdt_leixing.setText(Type2);
				}
				break;
			case 5://获取地址
				String address = data.getStringExtra("address");
				// lat and lng from the address picker are kept in fields.
				lat = data.getStringExtra("lat");
				lng = data.getStringExtra("lng");
				if (!StringUtils.isEmpty(address)) {
					mEdt_place.setText(address);
				} else {
					// An empty address or city keeps the old text and only changes the hint.
					mEdt_place.setHint("请重新获取地址");
				}
				break;
			case 6:
				// 获取选择的城市
				String city = data.getStringExtra("city");
				if (!StringUtils.isEmpty(city)) {
					mEdt_around.setText(city);
				} else {
					mEdt_around.setHint("请重新获取销售区域");
				}
				break;
			default:
				break;
			}
		}
		// The camera returns a small bitmap in the "data" extra. A successful return with null
		// data shows the memory toast.
		if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {// 当选择拍照时调用
			UIHelper.printLog("--------TAKE_PHOTO--------");
			// savePic writes a file, so external storage must be mounted; otherwise the result is
			// dropped after a toast.
			if (!Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				UIHelper.showToast(mActivity,"---SD卡不可用--");
				return;
			}
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bitmap = (Bitmap) bundle.get("data");
					// The slot index picks the target view; a value outside 0 to 2 saves nothing.
					if (CURRENT_PIC == 0)
						savePic(bitmap, mImg_pic);
					else if (CURRENT_PIC ==1)
						savePic(bitmap, mImg_pic1);
					else if(CURRENT_PIC ==2)
						savePic(bitmap, mImg_pic2);
				}
			} else{
				UIHelper.showToast(mActivity, "内存故障。。。");
			}
		}
			
		// The gallery result is read through its content URI. Open or read failures are logged
		// and reported to the user, and the slot keeps its previous image.
		if (data != null) {
			if (requestCode == PICK_PHOTO) { // 当选择相册时调用
				try {
					// getBitmap decodes the full image behind the content URI and throws when it
					// cannot be opened or read.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
					if (CURRENT_PIC == 0)
						savePic(bitmap, mImg_pic);
					else if (CURRENT_PIC ==1)
						savePic(bitmap, mImg_pic1);
					else if(CURRENT_PIC ==2)
						savePic(bitmap, mImg_pic2);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(this.getApplicationContext(), R.string.get_photo_failure,Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this.getApplicationContext(), R.string.get_photo_failure,Toast.LENGTH_SHORT).show();
				}
			}
			// super runs only when data is non-null.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	//保存照片
	private void savePic(Bitmap photo,ImageView view) {
		// Each slot writes its own file name (file1, file2 or file3.jpg), so a new picture for a
		// slot overwrites that slot's earlier file.
		boolean bo =false;
		if(CURRENT_PIC == 0)
			bo = BitmapUtil.saveBitmap2file(photo, "/file1.jpg",view);
		else if(CURRENT_PIC == 1)
			bo = BitmapUtil.saveBitmap2file(photo, "/file2.jpg",view);
		else if(CURRENT_PIC == 2)
			bo = BitmapUtil.saveBitmap2file(photo, "/file3.jpg",view);
		if (bo)
			Toast.makeText(this.getApplicationContext(), R.string.photo_success,Toast.LENGTH_SHORT).show();
		else 
			Toast.makeText(this.getApplicationContext(), R.string.photo_failure,Toast.LENGTH_SHORT).show();
		// The slot's path is copied from BitmapUtil's static path after the call, whether or not
		// the save reported success.
		if(CURRENT_PIC == 0)
			picPath = BitmapUtil.path;
		else if(CURRENT_PIC ==1)
			picPath1 =BitmapUtil.path;
		else if(CURRENT_PIC ==2)
			picPath2 = BitmapUtil.path;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking is started here and ended in onPause, so the two calls must stay
		// paired.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
