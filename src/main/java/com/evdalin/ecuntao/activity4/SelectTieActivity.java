/*
 * A category picker for creating a post. Four rows each set a category string, which is passed as
 * "paramE" to AddTieActivity. A fifth row opens AddZhishiActivity. After either launch the picker
 * closes. When no user is logged in, autoLogin either opens the login screen with request code 9
 * or restores a saved user and opens the person center.
 */
package com.evdalin.ecuntao.activity4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.LoginActivity2;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.common.Constant;
import com.evdalin.ecuntao.db.UserManager;
import com.evdalin.ecuntao.util.StringUtils;

import java.util.List;

/**
 * 选择类型
 */
public class SelectTieActivity extends Activity implements View.OnClickListener{
	private RelativeLayout rel_yian,
	rel_xueyuan,
	rel_zhuanr,
	rel_shenghuo,
	rel_zhishi;
	private ImageView btn_close;
	private Activity mActivity;
	/**
	 * Stays at its last value, or "", when the clicked id matches no category case.
	 */
	private String paramE = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_tie_type);
		
		mActivity = this;
		
		init();
	}
	private void init() {
		findView();
	}
	
	private void findView() {
		rel_yian = (RelativeLayout) findViewById(R.id.rel_yian);
		rel_xueyuan = (RelativeLayout) findViewById(R.id.rel_xueyuan);
		rel_zhuanr = (RelativeLayout) findViewById(R.id.rel_zhuanr);
		rel_shenghuo = (RelativeLayout) findViewById(R.id.rel_shenghuo);
		rel_zhishi = (RelativeLayout) findViewById(R.id.rel_zhishi);
		btn_close = (ImageView) findViewById(R.id.btn_close);
		rel_yian.setOnClickListener(this);
		rel_xueyuan.setOnClickListener(this);
		rel_zhuanr.setOnClickListener(this);
		rel_shenghuo.setOnClickListener(this);
		// This row has its own listener and so skips the category switch. Only the target screen
		// differs.
		rel_zhishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (MyApp.hasLogined()) {
					Intent intent = new Intent(SelectTieActivity.this, AddZhishiActivity.class);
					startActivity(intent);
					finish();
				}else{
					autoLogin();
				}
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rel_yian:
			paramE = "记录";
			break;
		case R.id.rel_xueyuan:
			paramE = "科技";
			break;
		case R.id.rel_zhuanr:
			paramE = "共赢";
			break;
		case R.id.rel_shenghuo:
			paramE = "生活";
			break;

		default:
			break;
		}
		// The login check runs after the switch, so all four category rows pass through the same
		// gate.
		if (MyApp.hasLogined()) {
			Intent intent = new Intent(this,AddTieActivity.class);
			intent.putExtra("paramE", paramE);
			startActivity(intent);
			finish();
		}else {
			autoLogin();
		}
		
	}
	
	/**
	 * 有本地保存的用户则自动登录并进入个人中心，否则跳转登录页
	 */
	private void autoLogin(){
		// These defaults send the user to login when preferences are missing.
		Boolean isFirstOpen = true ;
		Boolean isLoginOut = false ;
		if (MyApp.instance.mPreference != null && !StringUtils.isEmpty(Constant.KAY_ISFIRST_OPEN)) {
			isFirstOpen = MyApp.instance.mPreference.getBoolean(Constant.KAY_ISFIRST_OPEN, true);
			isLoginOut = MyApp.instance.mPreference.getBoolean("isLoginOut", false);
		}
		// A first launch or an explicit logout forces the login screen even when users are saved
		// locally.
		if (isFirstOpen || isLoginOut) {
			Intent intent = new Intent(this,LoginActivity2.class);
			startActivityForResult(intent, 9);
		}else {
			UserManager manager = UserManager.getUserManager(this);
			List<Bean_User> mList = manager.selectAllUser();
			System.out.println("-----mList-----"+mList.size());
			// 判断本地是否保存了用户
			if (mList.size() > 0) {
				// With one or two saved users the first is used; with more, the last is used. For
				// example, with 3 users the one at index 2 is chosen.
				if (mList.size() <= 2) {
					MyApp.instance.mUser = mList.get(0);
				}else {
					MyApp.instance.mUser = mList.get(mList.size()-1);
				}
				// A restored user lands in the person center, not in the post editor that was
				// tapped.
				Intent intent = new Intent(this,PersonCenterActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(this,LoginActivity2.class);
				startActivityForResult(intent, 9);
			}
		}
	}
}
