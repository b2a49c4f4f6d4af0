/*
 * Shows the text passed in the "detail" extra under a title bar with a right-hand button. It
 * reports page start and end to analytics on resume and pause.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.umeng.analytics.MobclickAgent;

public class DetailDetailActivity extends Activity {

	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private TextView mEdt_fb_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_indetail);
		mActivity = this;

		init();
	}

	private void init() {
		findView();
		setHead();
		getBundle();

	}

	/**
	 * A missing extra gives null, which a TextView shows as empty text.
	 */
	private void getBundle() {
		String des = getIntent().getStringExtra("detail");
		mEdt_fb_content.setText(des);
	}

	private void findView() {
		mEdt_fb_content = (TextView) findViewById(R.id.fb_content);

	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("图文详情", "好的");

		// The right-hand button gets a listener that does nothing, so tapping it leaves the screen
		// open.
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
	}

	public void onResume() {
		super.onResume();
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
