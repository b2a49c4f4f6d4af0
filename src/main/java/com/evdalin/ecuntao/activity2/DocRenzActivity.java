/*
 * Collects a doctor's certification details (nickname, real name, hospital, department, title,
 * specialty and service address), prefills them and submits them to the server. On creation it
 * reads the "tag" extra, binds the views and fills the fields from the logged-in user's doctor
 * record held in MyApp. It then posts a personal-info request whose reply fills only the address
 * field. Confirm runs condition and then saveData, which packs the fields into a RequestBean and
 * posts it through requestData; a successful reply opens PicRenzActivity and closes this screen.
 * Results returned under request codes 1 to 3 overwrite the hospital, department and title fields.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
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
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

public class DocRenzActivity extends Activity implements OnClickListener{

	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private EditText tvt_hospital,tvt_doc_keshi,tvt_doc_zhicheng;
	private EditText edt_doc_introduce,edt_doc_nicheng,edt_doc_name,address_yiyuan;
	private TextView btn_cancle,btn_sure;
	/**
	 * Overwritten in init by the "tag" extra, which is null when that extra is absent; a non-empty
	 * value makes saveData target the update endpoint instead of the save one.
	 */
	private String tag="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doc_renz);
		mActivity = this;
		init();
	}
	
	/**
	 * Views must be bound before setData writes into them, and the personal-info request runs last
	 * so its reply finds address_yiyuan ready.
	 */
	private void init() {
		tag = getIntent().getStringExtra("tag");
		findView();
		setHead();
		setData();
		getPersonInfo();
	}

	private void findView() {
		tvt_hospital = (EditText) findViewById(R.id.tvt_hospital);
		tvt_doc_keshi = (EditText) findViewById(R.id.edt_doc_keshi);
		tvt_doc_zhicheng = (EditText) findViewById(R.id.edt_doc_zhicheng);
		address_yiyuan = (EditText) findViewById(R.id.tvt_address);
		btn_cancle = (TextView) findViewById(R.id.btn_cancle);
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		edt_doc_introduce = (EditText) findViewById(R.id.edt_doc_introduce);
		edt_doc_nicheng = (EditText) findViewById(R.id.edt_doc_nicheng);
		edt_doc_name = (EditText) findViewById(R.id.edt_doc_name);
		btn_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		btn_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (condition()) {
					saveData();
				}
			}
		});
	}
	
	/**
	 * Dereferences MyApp.instance.mUser.doc without checks, so a logged-in user with a doctor
	 * record is required. Empty values are skipped, leaving whatever text the layout supplies.
	 */
	private void setData(){
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.hospitalAddr)) {
			tvt_hospital.setText(MyApp.instance.mUser.doc.hospitalAddr);
		}
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.keshi)) {
			tvt_doc_keshi.setText(MyApp.instance.mUser.doc.keshi);
		}
		if (!StringUtils.isEmpty(MyApp.instance.mUser.doc.doctorTitle)) {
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
		titleHelper.setTitle_LR("医师认证", "");
		titleHelper.setBack();
	}
	
	/**
	 * Checks the fields in a fixed order and reports only the first empty one. For example, with
	 * the nickname filled and the real name blank it shows the real-name message and returns
	 * false. The address field is not checked, so it may be submitted empty.
	 */
	private boolean condition(){
		String nicheng = edt_doc_nicheng.getText().toString();
		String name = edt_doc_name.getText().toString();
		String hospital = tvt_hospital.getText().toString();
		String keshi = tvt_doc_keshi.getText().toString();
		String zhicheng = tvt_doc_zhicheng.getText().toString();
		String intoduce = edt_doc_introduce.getText().toString();
		if (StringUtils.isEmpty(nicheng)) {
			Toast.makeText(mActivity, "请输入昵称", Toast.LENGTH_LONG).show();
		}else if (StringUtils.isEmpty(name)) {
			Toast.makeText(mActivity, "请填写真实姓名", Toast.LENGTH_LONG).show();
		}else if (StringUtils.isEmpty(hospital)) {
			Toast.makeText(mActivity, "请选择医院", Toast.LENGTH_LONG).show();
		}else if (StringUtils.isEmpty(keshi)) {
			Toast.makeText(mActivity, "请选择科室", Toast.LENGTH_LONG).show();
		}else if (StringUtils.isEmpty(zhicheng)) {
			Toast.makeText(mActivity, "请选择职称", Toast.LENGTH_LONG).show();
		}else if (StringUtils.isEmpty(intoduce)) {
			Toast.makeText(mActivity, "请输入个人擅长", Toast.LENGTH_LONG).show();
		}else {
			return true;
		}
		return false;
	}
	
	private void saveData(){
		String nicheng = edt_doc_nicheng.getText().toString();
		String name = edt_doc_name.getText().toString();
		String hospital = tvt_hospital.getText().toString();
		String keshi = tvt_doc_keshi.getText().toString();
		String zhicheng = tvt_doc_zhicheng.getText().toString();
		String intoduce = edt_doc_introduce.getText().toString();
		String address  = address_yiyuan.getText().toString();
		// Each form field goes into its own numbered slot of the request bean, while value6
		// carries the endpoint URL rather than form data.
		RequestBean req = new RequestBean();
		req.value0 = hospital;
		req.value1 = nicheng;
		req.value2 = name;
		req.value3 = keshi;
		req.value4 = zhicheng;
		req.value5 = intoduce;
		req.value7 = address;
		if (!StringUtils.isEmpty(tag)) {
			req.value6 = "https://www.app-backend.example/ejia/update/doctorinfo";
		}else{
			req.value6 = "https://app-backend.example/ejia/save/doctorinfo";
		}
		req.requestRenzheng();
		requestData(req);
	}
	
	/**
	 * Posts with a progress indicator. On success it shows the server message, opens
	 * PicRenzActivity and finishes, so back navigation skips this form; on failure it shows the
	 * message and keeps the form for another try.
	 */
	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					Intent intent = new Intent(mActivity, PicRenzActivity.class);
					startActivity(intent);
					mActivity.finish();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}

		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page timing started here is closed by the matching onPageEnd in onPause, so the two page
		// names must stay equal.
		MobclickAgent.onPageStart("SplashScreen"); //统计页面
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
		// Cancelled results are ignored, and an empty returned value leaves the current text, so a
		// blank pick never clears a field.
		if(resultCode==Activity.RESULT_OK) {
			switch(requestCode) {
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
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	/**
	 * 主要是获取个人的服务信息
	 */
	private void getPersonInfo() {
		RequestBean req = new RequestBean();
		req.requestGetDPRenz();
		requestInfoData(req);
	}

	private void requestInfoData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				// The data is read from the class-level ResponsePersonInfo.bean field rather than
				// from res. Only its service area is used, and only when non-empty, to fill the
				// address field.
				ResponsePersonInfo res = (ResponsePersonInfo) ResponsePersonInfo.parse(result);
				if (res.isOk()) {
					Log.e("获取个人信息：", result);
					if (ResponsePersonInfo.bean!=null){
						if (!TextUtils.isEmpty(ResponsePersonInfo.bean.getServiceArea())){
							address_yiyuan.setText(ResponsePersonInfo.bean.getServiceArea());
						}
					}
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}
}
