/*
 * Collects a doctor's verification details and posts them to the server. Nickname, name and
 * introduction are typed in; hospital, department and title are chosen on picker screens whose
 * results onActivityResult writes back into the text views. The bottom confirm button and the
 * title bar's right action both run condition, and then saveData when it passes. On success, the
 * screen returns RESULT_OK to its caller and closes.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.cityselect.CitySelect2Activity;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 医生认证
 * 
 *
 */
public class DocRenzActivity extends Activity {
	
	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private EditText edt_doc_nicheng;//昵称
	private EditText edt_doc_name;//姓名
	private TextView tvt_hospital;//医院
	private TextView tvt_doc_keshi;//科室
	private TextView tvt_doc_zhicheng;//职称
	private TextView btn_cancle;
	private TextView btn_sure;
	private EditText edt_doc_introduce;//医生介绍

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dp_renz);
		mActivity = this;
		init();
	}

	private void init() {
		findView();
		setHead();
		
	}
	
	
	
	/**
	 * 获取控件对象
	 */
	private void findView() {
		tvt_hospital = (TextView) findViewById(R.id.tvt_hospital);
		tvt_doc_keshi = (TextView) findViewById(R.id.edt_doc_keshi);
		tvt_doc_zhicheng = (TextView) findViewById(R.id.edt_doc_zhicheng);
		btn_cancle = (TextView) findViewById(R.id.btn_cancle);
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		edt_doc_introduce = (EditText) findViewById(R.id.edt_doc_introduce);
		edt_doc_nicheng = (EditText) findViewById(R.id.edt_doc_nicheng);
		edt_doc_name = (EditText) findViewById(R.id.edt_doc_name);
		
		// Each picker uses its own request code (1, 2, 3), and onActivityResult matches it to the
		// extra key it reads.
		tvt_hospital.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mActivity,CitySelect2Activity.class);
				mActivity.startActivityForResult(in, 1);
			}
		});
		
		tvt_doc_keshi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mActivity,KeShiListActivity.class);
				mActivity.startActivityForResult(in, 2);
			}
		});
		
		tvt_doc_zhicheng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mActivity,ZhiChengListActivity.class);
				mActivity.startActivityForResult(in, 3);
			}
		});
		
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		
		// Does the same as the title bar's right action: validate, then submit.
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (condition()) {
					saveData();
				}			
			}
		});
		
	}
	
	
	
	/**
	 * 设置页面头部信息
	 * 
	 */
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("医师认证", "");
		titleHelper.setBack();
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (condition()) {
					saveData();
				}
			}
		});
	}
	
	

	/**
	 * 检查提交的数据是否符合要求
	 * 
	 */
	private boolean condition() {
		
		String nicheng = edt_doc_nicheng.getText().toString();
		String name = edt_doc_name.getText().toString();
		String hospital = tvt_hospital.getText().toString();
		String keshi = tvt_doc_keshi.getText().toString();
		String zhicheng = tvt_doc_zhicheng.getText().toString();
		String intoduce = edt_doc_introduce.getText().toString();
		// Fields are checked in screen order and only the first empty one is reported. The
		// introduction is read but not required.
		boolean result = false;
		if (StringUtils.isEmpty(nicheng)) {
			Toast.makeText(mActivity, "请输入昵称", Toast.LENGTH_LONG).show();
		}else if (StringUtils.isEmpty(name)) {
			Toast.makeText(mActivity, "请输入姓名", Toast.LENGTH_LONG).show();
		}else if (StringUtils.isEmpty(hospital)) {
			Toast.makeText(mActivity, "请选择医院", Toast.LENGTH_LONG).show();
		}else if (StringUtils.isEmpty(keshi)) {
			Toast.makeText(mActivity, "请选择科室", Toast.LENGTH_LONG).show();
		}else if (StringUtils.isEmpty(zhicheng)) {
			Toast.makeText(mActivity, "请选择职称", Toast.LENGTH_LONG).show();
		}else {
			result = true;
		}
        return result;     
	}

	/**
	 * 保存数据
	 * 
	 */ 
	private void saveData() {
		String nicheng = edt_doc_nicheng.getText().toString();
		String name = edt_doc_name.getText().toString();
		String hospital = tvt_hospital.getText().toString();
		String keshi = tvt_doc_keshi.getText().toString();
		String zhicheng = tvt_doc_zhicheng.getText().toString();
		String intoduce = edt_doc_introduce.getText().toString();
		RequestBean req = new RequestBean();
		// The server reads fields by position, so this value0 to value5 order must match what
		// requestRenzheng expects.
		req.value0 = hospital;
		req.value1 = nicheng;
		req.value2 = name;
		req.value3 = keshi;
		req.value4 = zhicheng;
		req.value5 = intoduce;
		req.value6 = "https://app-backend.example/ejia/save/doctorinfo";
		req.requestRenzheng();
		requestData(req);
	}
	/**
	 * 请求医生认证
	 * 
	 * @param request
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
					// Hands the launching Intent back with RESULT_OK so the caller can tell that
					// verification was submitted.
					mActivity.setResult(Activity.RESULT_OK,mActivity.getIntent());
					mActivity.finish();
				}else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// 统计时长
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
		// Only RESULT_OK results change the form; a cancelled picker leaves the current text
		// alone.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch(requestCode) {
			case 1:
				String hos = data.getStringExtra("hospital");
				// An empty result keeps the previous text, so an unfilled field still fails
				// condition.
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
		default:
			break;
		}
		
	}

		


}
