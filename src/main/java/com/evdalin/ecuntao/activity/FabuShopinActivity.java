/*
 * Runs a publish form for a service or product listing: type, category, sales region, address,
 * stock, price, optional agent price, postage and up to three photos. Taps open either a
 * photo-source popup or child screens started for a result, and onActivityResult copies each
 * result into its field. Saved photo paths are kept per slot, and CURRENT_PIC picks the slot. The
 * title bar's right action runs condition() and, only if it passes, reqUpDate() fills a
 * RequestBean that requestUpdate() posts. A successful response opens the user's listing list and
 * closes this screen.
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
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

public class FabuShopinActivity extends Activity implements OnClickListener {
	private ImageView mImg_pic,mImg_pic1,mImg_pic2;
	private RelativeLayout img_jieshao;
	private TextView  mEdt_leixing,mEdt_place,mEdt_around ,mLine_agentPrice;
	private EditText mEdt_name,mEdt_price,mEdt_count,mEdt_youfei,mEdt_dai_price;
	private EditText mEdt_xuqiu; 
	private ImageView mImg_type_product,mImg_type_fuwu;
	private RelativeLayout mRel_daili,mRel_post_price,mRel_hu_addr;
	private ImageView mImg_dai_yes,mImg_dai_no;  
	/**
	 * Index (0, 1 or 2) of the picture slot the popup was opened for. onClick sets it before the
	 * popup shows, and the photo result later reads it to choose the ImageView, the file name and
	 * the path field.
	 */
	private int CURRENT_PIC=0;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private PopupWindow window = null;  
    private Button btn_take_photo,btn_pick_photo,btn_cancel;
    /**
     * Request codes for camera and gallery; the category, address and region screens use the
     * literal codes 4, 5 and 6.
     */
    private static int TAKE_PHOTO=1;
    private static int PICK_PHOTO=2;
    private View v_up;
	private TitlebarHelper titleHelper;  
	private Activity mActivity;
	/**
	 * Saved photo path for each slot, empty until that slot gets a photo; condition() refuses to
	 * publish while picPath (slot 0) is empty.
	 */
	private String picPath="",picPath1="",picPath2="";
	/**
	 * "1" for a service and "2" for a product; service is the starting choice, and the value is
	 * passed to TypeListActivity.
	 */
	private String mType="1";
	/**
	 * Filled from the location screen's result (request code 5).
	 */
	private String lat = "",lng ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabu_shopin_fuwu);
		mActivity = this;
		init();
	}

	private void init(){
		findView();
		setHead();
	}

	private void findView(){
		//图片
		mImg_pic = (ImageView) findViewById(R.id.user_pic);  
		mImg_pic1 = (ImageView) findViewById(R.id.user_pic1);  
		mImg_pic2 = (ImageView) findViewById(R.id.user_pic2);  
		
		//介绍
		img_jieshao=(RelativeLayout)findViewById(R.id.img_jieshao);
		//编辑
		mEdt_name = (EditText) findViewById(R.id.shopin_name);        //名称
		mEdt_leixing=(TextView)findViewById(R.id.shopin_type);        //类型
		
		mLine_agentPrice = ( TextView)findViewById(R.id.line_daili);
		mEdt_price=(EditText)findViewById(R.id.shopin_price);          //价格
		mEdt_around=(TextView) findViewById(R.id.shopin_round);        //销售区域
		mEdt_count=(EditText) findViewById(R.id.shopin_count);         //库存
		
		mEdt_youfei=(EditText)findViewById(R.id.shopin_vprice);        //邮费
		mEdt_place=(TextView) findViewById(R.id.shiphu_addr);    //地址
		       
		//需要代理
		mImg_dai_yes=(ImageView)findViewById(R.id.lezi_yed);
		mImg_dai_no=(ImageView)findViewById(R.id.lezi_nod);
		// xuanze marks the chosen option and weixuan the other, so the form opens with "no agent"
		// and "service" selected.
		mImg_dai_yes.setImageResource(R.drawable.weixuan);
		mImg_dai_no.setImageResource(R.drawable.xuanze);
		//商品服务 
		mImg_type_product= (ImageView)findViewById(R.id.type_product);
		mImg_type_product.setImageResource(R.drawable.weixuan);

		mImg_type_fuwu= (ImageView)findViewById(R.id.type_service);
		mImg_type_fuwu.setImageResource(R.drawable.xuanze);
		//代理价
		mRel_daili = (RelativeLayout) findViewById(R.id.rel_daili);
		mRel_post_price = (RelativeLayout) findViewById(R.id.rel_post_price);
		// Service layout to start: the postage row is hidden and the address row is shown.
		mRel_post_price.setVisibility(View.GONE);
		//商户地址
		mRel_hu_addr = (RelativeLayout) findViewById(R.id.rel_addr);
		mRel_hu_addr.setVisibility(View.VISIBLE);
		
		mEdt_dai_price =(EditText)findViewById(R.id.shopin_dprice);     //代卖价
		mEdt_xuqiu =(EditText)findViewById(R.id.shopin_request);
		
		mRel_daili.setVisibility(View.GONE);  
		mLine_agentPrice.setVisibility(View.GONE);
		
		mEdt_name.setOnFocusChangeListener(focuseListener);
		mEdt_place.setOnFocusChangeListener(focuseListener);
		mEdt_around.setOnFocusChangeListener(focuseListener);
		mEdt_xuqiu.setOnFocusChangeListener(focuseListener);
		
		mImg_pic.setOnClickListener(this); 
		mImg_pic1.setOnClickListener(this); 
		mImg_pic2.setOnClickListener(this); 
		
		mImg_type_product.setOnClickListener(this);
		mImg_type_fuwu.setOnClickListener(this);
		
		mImg_dai_yes.setOnClickListener(this);
		mImg_dai_no.setOnClickListener(this);
		
		mEdt_place.setOnClickListener(this);
		mEdt_around.setOnClickListener(this);
		mEdt_leixing.setOnClickListener(this);
		img_jieshao.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Picture slots record their index and open the popup; the type, agent and picker views
		// swap the marker images, toggle rows or start child screens.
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
		// Product: shows postage and hides the address. The chosen category is cleared on screen
		// and in preferences, since the category list is asked for per mType.
		case R.id.type_product:  
			mImg_type_product.setImageResource(R.drawable.xuanze);
			mImg_type_fuwu.setImageResource(R.drawable.weixuan);
			mRel_post_price.setVisibility(View.VISIBLE);
			mRel_hu_addr.setVisibility(View.GONE);
			cleanType();
			mEdt_leixing.setText("");
			mType = "2";
			break;
		case R.id.type_service:  
			mImg_type_fuwu.setImageResource(R.drawable.xuanze);
			mImg_type_product.setImageResource(R.drawable.weixuan);
			mRel_post_price.setVisibility(View.GONE);
			// Postage is cleared as well, so reqUpDate sends "0" for a service.
			mEdt_youfei.setText("");
			cleanType();
			mEdt_leixing.setText("");
			mType = "1";
			mRel_hu_addr.setVisibility(View.VISIBLE);
			break;
		case R.id.shopin_type:  
			Intent mIntent_type = new Intent(mActivity,TypeListActivity.class);
			mIntent_type.putExtra("mType", mType);
			// The category comes back through preferences, not through the returned intent; see
			// request code 4 in onActivityResult.
			mActivity.startActivityForResult(mIntent_type, 4);
			break;
		case R.id.shopin_round:  
			Intent mIntent_city = new Intent(mActivity,CityListActivity.class);
			mActivity.startActivityForResult(mIntent_city, 6);
			break;
		case R.id.shiphu_addr:  
			Intent mIntent_Loc = new Intent(mActivity,LocationActivity.class);
			mActivity.startActivityForResult(mIntent_Loc, 5);
			break;
		// Clearing the agent price makes reqUpDate send isAgent "0".
		case R.id.lezi_nod:  
			mImg_dai_no.setImageResource(R.drawable.xuanze);
			mImg_dai_yes.setImageResource(R.drawable.weixuan);
			mRel_daili.setVisibility(View.GONE);  
			mLine_agentPrice.setVisibility(View.GONE);
			mEdt_dai_price.setText("");
			break;
		case R.id.lezi_yed:  
			mImg_dai_yes.setImageResource(R.drawable.xuanze);
			mImg_dai_no.setImageResource(R.drawable.weixuan);
			// This only shows the agent price field; isAgent becomes "1" only once a price is
			// typed into it.
			mRel_daili.setVisibility(View.VISIBLE);  
			mLine_agentPrice.setVisibility(View.VISIBLE);
			break; 
		case R.id.img_jieshao:  
			Intent mIntent = new Intent(mActivity,WebView_Test.class);
			mIntent.putExtra("web_url", "http://www.market-app.example/app/to/help/fabuhelp");
			mIntent.putExtra("title", "发布帮助");
			mActivity.startActivity(mIntent);
			break; 
		default:
			break;
		}
	}
	
	/**
	 * Clears the three preference keys that the category result is read from. This runs on every
	 * type switch and after a successful publish.
	 */
	private void cleanType(){
		MyApp.instance.save("type1","");
		MyApp.instance.save("type2","");
		MyApp.instance.save("typeName","");
	}
	
	/**
	 * 设置标题框
	 */
   private void setHead(){
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("我要发布","发布");
		titleHelper.setRightTvtOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(condition()){
					reqUpDate();
				}
			}
		});
	}
	
	/**
	 * 条件
	 */
	private Boolean condition(){
		// Checks run in a fixed order, and only the first failure is shown as a toast; the result
		// is true only when every check passes. Example: with a photo, name, category, price 20,
		// region, stock 5, no agent price and the address row hidden, every check passes.
		String name = mEdt_name.getText().toString();
		String leixing =mEdt_leixing.getText().toString();
		String price = mEdt_price.getText().toString();
		String counts = mEdt_count.getText().toString();
		String around = mEdt_around.getText().toString();
		String price_dai =  mEdt_dai_price.getText().toString();
		String place = mEdt_place.getText().toString();
		
		double price_dais =0;
		double prices =0;
		int count = 0;
		
		// Empty numeric fields count as 0 here. With no agent price, price_dais is 0, so the price
		// must be above 0: a price of 0 fails the agent-fee check. A price of 10 with an agent
		// price of 10 also fails. An unparsable price (e.g. ".") counts as -1 and an unparsable
		// agent price as the largest double, so the negative-price or agent-fee message shows.
		if(!StringUtils.isEmpty(price_dai)){
			try {
				price_dais =Double.valueOf(price_dai);
			} catch (NumberFormatException e) {
				price_dais = Double.MAX_VALUE;
			}
		}
		if(!StringUtils.isEmpty(price)){
			try {
				prices =Double.valueOf(price);
			} catch (NumberFormatException e) {
				prices = -1;
			}
		}
		if(!StringUtils.isEmpty(counts)){count =Integer.valueOf(counts);}
		
		Boolean b =false;
		if (StringUtils.isEmpty(picPath)) {
			UIHelper.showToast(mActivity, "必须添加首页展示图");
		} else if (StringUtils.isEmpty(name)) {
			UIHelper.showToast(mActivity, "请输入商品名称");
		} else if (StringUtils.isEmpty(leixing)) {
			UIHelper.showToast(mActivity, "请选择商品类型");
		} else if (StringUtils.isEmpty(price)) {
			UIHelper.showToast(mActivity, "请输入商品价格");
		} else if (prices<0) {
			UIHelper.showToast(mActivity, "价格不能小于零");
		} else if (StringUtils.isEmpty(around)) {
			UIHelper.showToast(mActivity, "请输入销售区域");
		} else if (StringUtils.isEmpty(counts)) {
			UIHelper.showToast(mActivity, "请输入商品库存量");
		} else if(count<=0){
			UIHelper.showToast(mActivity, "库存量不能小于1");
		}else if(prices<=price_dais){
				UIHelper.showToast(mActivity, "代理费用不可大于单价");
		}else if (!(mRel_hu_addr.getVisibility()==View.GONE)){
			  if (StringUtils.isEmpty(place)) {
				  UIHelper.showToast(mActivity, "请选择地址");
			  }else{
				  b=true;
			  }
		} else {
			b=true;
		}
		return b;
	}
	
	/**
	 * 请求 上传
	 */
	private void reqUpDate() {
		// The fields are read again here instead of reusing condition()'s values, so the text that
		// was checked and the text that is sent are read at the same moment.
		String name = mEdt_name.getText().toString();
		String leixing =mEdt_leixing.getText().toString();
		String price = mEdt_price.getText().toString();
		String counts = mEdt_count.getText().toString();
		String place = mEdt_place.getText().toString();
		String around = mEdt_around.getText().toString();
		String price_dai =  mEdt_dai_price.getText().toString();
		String post_price = mEdt_youfei.getText().toString();
		String xuqiu = mEdt_xuqiu.getText().toString();
		
		// Agent status comes from whether an agent price was typed, not from the yes/no markers.
		String isAgent = "1";    //是否代理
		if(StringUtils.isEmpty(price_dai)){
			isAgent = "0";
		}
		if(StringUtils.isEmpty(post_price)){
			post_price = "0";
		}
		// Empty numeric fields are sent as "0" rather than as empty strings.
		if(StringUtils.isEmpty(price_dai)){
			price_dai = "0";
		}
		// A hidden address row means a product listing, which sends an empty place.
		if(mRel_hu_addr.getVisibility()==View.GONE){
			place ="";
		}
		// Values go into numbered slots by position. Category ids come from the preference keys
		// type1 and type2 and the category name from typeName, not from the on-screen text.
		// requestFabuLezi() is called on the filled bean before it is handed to requestUpdate().
		RequestBean req = new RequestBean();
		req.value0 = name;
		req.value1 = MyApp.instance.mPreference.getString("type1", "");
		req.value2 = MyApp.instance.mPreference.getString("typeName", "");
		req.value3 = around;   //销售区域
		req.value4 = xuqiu;  //描述
		
		req.value5 = price;
		req.value6 = counts;
		
		req.value7 = MyApp.instance.mPreference.getString("type2", "");
		req.value8 = place;   //服务地址需要
		req.value9 = isAgent;
		req.value10=price_dai;  // 代理价
		
		req.value11=post_price;  //邮费
		req.value12 = picPath;
		req.value13 = picPath1;
		req.value14 = picPath2;
		// Coordinates come from MyApp.instance, and the empty string turns them into text.
		req.value15 = MyApp.instance.lat+"";
		req.value16 = MyApp.instance.lng+"";
		req.requestFabuLezi();

		requestUpdate(req);
	}

	/**发布上传请求*/
	private void requestUpdate(RequestBean request) {
		// A POST with a progress indicator; the callback parses the reply with ResponseObject and
		// shows its msg in both outcomes.
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) { 
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					
					// The listing list is started before finish(), so the user lands on it after
					// publishing.
					Intent mIntent_put = new Intent(mActivity,MineFabuListActivity.class);
		    		mActivity.startActivity(mIntent_put);

					cleanType();
					mActivity.finish();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
				// The stored category is cleared only after a successful response, so a retry
				// keeps it.
			}
		});
	}

	/**
	 * 选择图片
	 */
	private void MinPhotoPopWindow() {
		// Offers camera, gallery or cancel, and each button dismisses the popup. The PopupWindow
		// is created on the first call only and then reused. It is shown at the bottom of the
		// screen, anchored to the first picture view.
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
		v_up=mInflater.inflate(R.layout.minphoto_pop, null);  
		btn_take_photo=(Button)v_up.findViewById(R.id.btn_take_photo);
		btn_pick_photo=(Button)v_up.findViewById(R.id.btn_pick_photo);
		btn_cancel=(Button)v_up.findViewById(R.id.btn_cancel);
		
		btn_pick_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for any image type; the chosen URI comes back to onActivityResult under
				// PICK_PHOTO.
				Intent intent=new Intent(Intent.ACTION_GET_CONTENT,null);
		          intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PICK_PHOTO);
				window.dismiss();
			}
		});
		
		btn_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // With no output URI given, the camera returns a small Bitmap in the "data"
				 // extra, which is read in onActivityResult.
				 Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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

		if(window==null){
			window=new PopupWindow(v_up,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);  
			window.setAnimationStyle(R.style.popuStyle);
			// Setting a background lets the focusable popup close on a touch outside it.
			window.setBackgroundDrawable(new BitmapDrawable());  
		}
		window.showAtLocation((View) findViewById(R.id.user_pic), Gravity.BOTTOM , 0, 0);  
	}
	
	/**
	 * 拍照或选择相片后调用
	 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // RESULT_OK guards only codes 4, 5 and 6. The photo branches below check requestCode and
		 // data, not resultCode.
		 if(resultCode==RESULT_OK){   
			if (requestCode == 4) {
				String Type1 = MyApp.instance.mPreference.getString("type1", "");
				String Type2 = MyApp.instance.mPreference.getString("type2", "");
				// Shows the sub-category when one was chosen, otherwise the top-level category.
				// Example: type1 set and type2 empty shows type1.
				if (StringUtils.isEmpty(Type2)) {
					mEdt_leixing.setText(Type1);
				} else {
					mEdt_leixing.setText(Type2);
				}
			} else if(requestCode == 5){
				// The location screen also returns lat and lng as strings.
				String address =data.getStringExtra("address");
				lat = data.getStringExtra("lat");
				lng = data.getStringExtra("lng");
				if (!StringUtils.isEmpty(address)) {
					mEdt_place.setText(address);
				} else {
					// An empty address leaves the field's text as it was and only changes its
					// hint.
					mEdt_place.setHint("请重新获取地址");
				}
			}else if(requestCode == 6){
				String city =data.getStringExtra("city");
				if (!StringUtils.isEmpty(city)) {
					mEdt_around.setText(city);
				} else {
					mEdt_around.setHint("请重新获取销售区域");
				}
			}
		 }    
		    
		 if(requestCode==TAKE_PHOTO){   
			 UIHelper.printLog("--------TAKE_PHOTO--------");
			 // Without mounted external storage, this returns early, before the super call at the
			 // end.
			 if(!Environment.getExternalStorageState()
		                .equals(Environment.MEDIA_MOUNTED)){
		            UIHelper.showToast(mActivity, "---SD卡不可用--");
		            return;
		        }
		        if (data != null) {
		            Bundle bundle = data.getExtras();
		             if (bundle != null) {
		            	 // The camera thumbnail goes to the slot that CURRENT_PIC recorded when
		            	 // the popup opened.
		            	 Bitmap bitmap=(Bitmap) bundle.get("data"); 
		 				if(CURRENT_PIC==0){
		 					savePic(bitmap,mImg_pic);
		 				}else if(CURRENT_PIC==1){
		 					savePic(bitmap,mImg_pic1);
		 				}else if(CURRENT_PIC==2){
		 					savePic(bitmap,mImg_pic2);
		 				}
		            }
		        } else {
		            UIHelper.showToast(mActivity, "内存故障。。。");
		        }
		    }
		    
		    if(data!=null){
			    if(requestCode==PICK_PHOTO){   
			    	try {
						// The gallery image is loaded from the returned URI. I/O failures are logged
						// and reported to the user, and the slot keeps its previous picture.
						Bitmap photo=MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
						if(CURRENT_PIC==0){
							savePic(photo,mImg_pic);
						}else if(CURRENT_PIC==1){
							savePic(photo,mImg_pic1);
						}else if(CURRENT_PIC==2){
							savePic(photo,mImg_pic2);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), R.string.get_photo_failure, Toast.LENGTH_SHORT).show();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), R.string.get_photo_failure, Toast.LENGTH_SHORT).show();
					}  
			    }  
		    	// The super call is made only when the result carried data.
		    	super.onActivityResult(requestCode, resultCode, data);
		    }
	}


	/**
	 * 图片处理
	 */
   private void savePic(Bitmap photo,ImageView view){
	   // Slots 0, 1 and 2 save to file1.jpg, file2.jpg and file3.jpg. BitmapUtil.saveBitmap2file
	   // also receives the ImageView, and its boolean result picks the toast. The path is then
	   // read from the static BitmapUtil.path, so that read has to come straight after the save.
	   boolean bo=false;
	   if(CURRENT_PIC==0){
		      bo=BitmapUtil.saveBitmap2file(photo, "/file1.jpg",view);
	   }else if(CURRENT_PIC==1){
		      bo=BitmapUtil.saveBitmap2file(photo, "/file2.jpg",view);
	   }else if(CURRENT_PIC==2){
		      bo=BitmapUtil.saveBitmap2file(photo, "/file3.jpg",view);
	   }
	   if(bo){ 
		   Toast.makeText(getApplicationContext(), R.string.photo_success, Toast.LENGTH_SHORT).show();
	   }else{ 
		   Toast.makeText(getApplicationContext(), R.string.photo_failure, Toast.LENGTH_SHORT).show(); 
	   }
	   
	   if(CURRENT_PIC==0){
		    picPath =BitmapUtil.path;
	   }else if(CURRENT_PIC==1){
		    picPath1 =BitmapUtil.path;
	   }else if(CURRENT_PIC==2){
		    picPath2 =BitmapUtil.path;
	   }
   }
   
	/**
	 * 输入框获取焦点改变
	 */
	View.OnFocusChangeListener focuseListener = new OnFocusChangeListener() {
		// Clears the hint when a field gains focus; the hint is not put back when focus leaves.
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText edt = (EditText) v;
			if (hasFocus) {
				edt.setHint("");
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page start and end are paired in onResume and onPause, under the page name
		// "SplashScreen".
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
