/*
 * A dialog-styled activity that sends a team invitation for a phone number and an e家号. OK checks
 * that the phone is valid and the e家号 is not empty, then posts both through Request with a
 * progress dialog. On success it shows the server message and closes. Cancel closes without a
 * request.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

public class InviteTeamDialog extends Activity {
	private Activity mActivity;
	//按钮
	private TextView btn_dialog_cancel,btn_dialog_ok;
	private EditText et_phone,et_nums;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_create_org);
		mActivity = this;
		init();
	}

	private void init() {
		findView();
		setOnclick();
	}
	
	private void findView(){
		//获取dialog按钮
		btn_dialog_cancel=(TextView)findViewById(R.id.btn_dialog_cancel);
		btn_dialog_ok=(TextView)findViewById(R.id.btn_dialog_ok);
		//电话号
		et_phone=(EditText)findViewById(R.id.et_phone);
		//e家号
		et_nums=(EditText)findViewById(R.id.et_nums);
	}
	
	private void setOnclick(){
		btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(condition()){
					inviteTeam();
				}
			}
		});
		btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 检查手机号和e家号
	 */
	private boolean condition(){
		// Starts false and only the final else sets it true. An invalid phone is reported before
		// an empty e家号.
		boolean flg = false;
		
		String phone=et_phone.getText().toString();
		String nums=et_nums.getText().toString();
		
		if(!StringUtils.isPhone(phone)){
			Toast.makeText(mActivity, "请输入正确的手机号！",Toast.LENGTH_LONG).show();
		}else if(StringUtils.isEmpty(nums)){
			Toast.makeText(mActivity, "请输入e家号！",Toast.LENGTH_LONG).show();
		}else{
			flg=true;
		}
		
		return flg;
	}
	
	private void inviteTeam(){
		
		String phone=et_phone.getText().toString();
		String nums=et_nums.getText().toString();
		
		
		
		//请求体封装
		RequestBean req= new RequestBean();
		// The phone goes in value0 and the e家号 in value1. requestInviteTeam prepares the bean for
		// this call.
		req.value0 = phone;
		req.value1 = nums;
		
		//发请求
		req.requestInviteTeam();
		requestData(req);
	}
	
	private void requestData(RequestBean request){
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				
				if(res.isOk()){
					UIHelper.showToast(mActivity, res.msg);
					mActivity.finish();
				}else{
					// On any failure it shows a fixed message blaming the phone or e家号 rather than
					// res.msg, and keeps the dialog open.
					UIHelper.showToast(mActivity, "手机号或者e家号有误。");
				}
			}
		});
	}

}
