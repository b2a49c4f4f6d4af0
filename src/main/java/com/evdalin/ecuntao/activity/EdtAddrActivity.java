/*
 * Lets the user fill in a shipping address (name, phone, zip code, city and street) and send it to
 * the server as either a new address or an update. The "id" extra decides the mode. Above zero,
 * the stored fields are read from the launching intent and shown in the edit boxes; zero or
 * absent, the form starts empty. The title bar's right button validates the form with condition(),
 * then builds a RequestBean in reqAdd or reqUpdata, and both hand it to requestData. On a
 * successful reply the screen returns RESULT_OK to its caller and closes.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * EdtAddrActivity
 * 编辑地址/添加地址
 */
public class EdtAddrActivity extends Activity{
	
	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private EditText	mEdt_name,mEdt_phone,mEdt_zip,mEdt_city,mEdt_street;

    private String city;
    private String zipcode;
    private String street;
    private String userName;
    private String phoneNum;
    private int id;
    private int addrStatus;
	/**
	 * Clears an edit box's hint as soon as it gains focus; nothing puts the hint back when focus
	 * is lost.
	 */
	View.OnFocusChangeListener focuseListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText edt = (EditText) v;
			if (hasFocus) {
				edt.setHint("");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edt_addr);
		mActivity = this;
		init();
	}
	
	private void init(){
		findView();
		setHead();
		Intent intent = mActivity.getIntent();
		Log.d("----EdtAddrActivity------>>", id+"");
		// A missing extra gives 0, which later selects the add request instead of the update.
		id = this.getIntent().getIntExtra("id", 0);
		 
		if(id>0){
			city = intent.getStringExtra("city");
			zipcode=intent.getStringExtra("zipcode");
			street=intent.getStringExtra("street");
			userName=intent.getStringExtra("userName");
			phoneNum=intent.getStringExtra("phoneNum");
			// addrStatus is only filled in edit mode, so an added address always sends "0" for it.
			addrStatus=intent.getIntExtra("addrStatus", 0);
			setData();
		}
	}
	
	/**
	 * findView
	 */
	private void findView(){
		mEdt_name = (EditText)findViewById(R.id.edt_addr_name);
		mEdt_phone = (EditText)findViewById(R.id.edt_addr_phone);
		mEdt_zip = (EditText)findViewById(R.id.edt_addr_zip);
		mEdt_city = (EditText)findViewById(R.id.edt_addr_city);
		mEdt_street = (EditText)findViewById(R.id.edt_addr_street);
		mEdt_name.setOnFocusChangeListener(focuseListener);
		mEdt_phone.setOnFocusChangeListener(focuseListener);
		mEdt_zip.setOnFocusChangeListener(focuseListener);
		mEdt_city.setOnFocusChangeListener(focuseListener);
		mEdt_street.setOnFocusChangeListener(focuseListener);
	}
	
	/**
	 * setHead
	 */
	private void setHead(){
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("编辑地址","保存");
		titleHelper.setBack();
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the add and the update path run condition() before sending.
				if(id == 0){
					if(condition()){
						reqAdd();
					}
				}
				else{
					if(condition()){
						reqUpdata();
					}
				}
			}
		});
	}
    /**
     * Called only from init in edit mode; any extra that was absent arrives as null and leaves its
     * box empty.
     */
    private void setData() {
        mEdt_name.setText(userName);
        mEdt_phone.setText(phoneNum);
        mEdt_zip.setText(zipcode);
        mEdt_city.setText(city);
        mEdt_street.setText(street);
    }
	
	/**
	 * Checks the fields in form order and stops at the first failure, showing one toast for it and
	 * returning false; for example, an empty name together with a bad phone reports only the name.
	 * The phone goes through StringUtils.isPhone, while the other fields are only checked for
	 * emptiness.
	 */
	private Boolean condition(){
		String name = mEdt_name.getText().toString();
		String phone = mEdt_phone.getText().toString();
		String zip = mEdt_zip.getText().toString();
		String city = mEdt_city.getText().toString();
		String street = mEdt_street.getText().toString();
		
		if(StringUtils.isEmpty(name)){
			UIHelper.showToast(mActivity, "请输入收货人姓名！");
			return false;
		}
		if(!StringUtils.isPhone(phone)){
			UIHelper.showToast(mActivity, "请输入正确的手机号！");
			return false;
		}
		if(StringUtils.isEmpty(zip)){
			UIHelper.showToast(mActivity, "请输入邮编！");
			return false;
		}
		if(StringUtils.isEmpty(city)){
			UIHelper.showToast(mActivity, "请输入所在地区！");
			return false;
		}
		if(StringUtils.isEmpty(street)){
			UIHelper.showToast(mActivity, "请输入详细地址！");
			return false;
		}
		return true;
	}
	
	private void reqAdd(){
		String name = mEdt_name.getText().toString();
		String phone = mEdt_phone.getText().toString();
		String zip = mEdt_zip.getText().toString();
		String city = mEdt_city.getText().toString();
		String street = mEdt_street.getText().toString();
		
		RequestBean req = new RequestBean();
		// The fields go in by position: value0 is the name through value4 the street, with value5
		// the status.
		req.value0 = name;
		req.value1 = phone;
		req.value2 = zip;
		req.value3 = city;
		req.value4 = street;
        req.value5 = addrStatus + "";
		req.requestAddAddr();
		
		requestData(req);
	}
	
	/**
	 * Posts the bean with a progress indicator. On success the server's message is shown, the
	 * launching intent is handed back with RESULT_OK and the screen closes. On failure only the
	 * message is shown, so the form stays open for another try.
	 */
	private void requestData(RequestBean request){
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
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
	
	private void reqUpdata(){
        String name = mEdt_name.getText().toString();
        String phone = mEdt_phone.getText().toString();
        String zip = mEdt_zip.getText().toString();
        String city = mEdt_city.getText().toString();
        String street = mEdt_street.getText().toString();

        RequestBean req = new RequestBean();
        req.value0 = name;
        req.value1 = phone;
        req.value2 = zip;
        req.value3 = city;
        req.value4 = street;
        // Unlike reqAdd, value5 carries the address id here and the status moves to value6.
        req.value5 = id + "";
        req.value6 = addrStatus + "";
        req.requestUpdataAddr();

        requestData(req);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and is ended in onPause, so the two calls stay paired.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); // onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}
	
}
