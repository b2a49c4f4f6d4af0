/*
 * Collects feedback text and a contact entry and posts them to the server. The title bar's send
 * action runs condition(), which toasts the first empty field. Only when both fields are filled
 * does reqFeedBack() fill a RequestBean, which requestFeedBack() posts. A successful reply shows
 * the server's message and closes the screen; a failure shows it and keeps the input.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 意见反馈
 */
public class FeedBackActivity extends Activity {

	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private EditText mEdt_fb_content, mEdt_fb_link;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mActivity = this;
		init();
	}

	private void init(){
		findView();
		setHead();
	}
	
	private void findView(){
		
		//编辑
		mEdt_fb_content = (EditText) findViewById(R.id.fb_content);
		mEdt_fb_link = (EditText) findViewById(R.id.fb_link);
	}
	
   private void setHead(){
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("意见反馈","发送");
		titleHelper.setRightTvtOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(condition()){
					 reqFeedBack();
				 }
			}
		});
	}
	
	/**
	 * Content is checked before contact, so only the first missing field is reported; true is
	 * returned only when both are non-empty.
	 */
	private Boolean condition(){
		String content = mEdt_fb_content.getText().toString();
		String link =mEdt_fb_link.getText().toString();
		
		Boolean b =false;
		if (StringUtils.isEmpty(content)) {
			UIHelper.showToast(mActivity, "请输入反馈内容！");
		} else if (StringUtils.isEmpty(link)) {
			UIHelper.showToast(mActivity, "请输入联系方式！");
		} else {
			b=true;
		}
		return b;
	}
	
	/**
	 * 请求 上传
	 */
	private void reqFeedBack() {
		String content = mEdt_fb_content.getText().toString();
		String link =mEdt_fb_link.getText().toString();
		
		// value0 holds the content and value1 the contact; requestFeedBack() is called on the bean
		// before it is sent.
		RequestBean req = new RequestBean();
		req.value0 = content;
		req.value1 = link;
		
		req.requestFeedBack();

		requestFeedBack(req);
	}
	
	/**反馈请求*/
	private void requestFeedBack(RequestBean request){
		// A POST like the publish screen's, but without setProgressShow.
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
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
	
	@Override
	public void onResume() {
		super.onResume();
		// The same analytics pairing and page name as the publish screen.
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
