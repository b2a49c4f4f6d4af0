/*
 * Splash screen that sets up analytics, restores a saved user, and after three seconds routes to
 * the next screen. onCreate configures analytics and calls init, which restores the user and
 * schedules a TimerTask for 3000 ms. The task runs on the Timer's thread, so it only posts message
 * 1 to a Handler built on the main thread. The handler opens AppStartActivity on first launch, or
 * FirstActivity4 otherwise, and finishes the splash. onDestroy cancels the timer and drops any
 * pending message, so leaving early launches nothing.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.common.Constant;
import com.evdalin.ecuntao.db.UserManager;
import com.evdalin.ecuntao.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {
	private Activity mActivity;
	private Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		mActivity = this;

		MobclickAgent.setDebugMode(true);
		MobclickAgent.updateOnlineConfig(mActivity);
		MobclickAgent.openActivityDurationTrack(false);
		init();
	}

	/** 初始化 **/
	private void init() {
		autoLogin();
		timer.schedule(task, 3000);
	}

	/** 自动登录 **/
	private void autoLogin() {
		// 自动登录判断
		Boolean isFirstOpen = true;
		// Defaults mean no user is restored when the preferences object is missing.
		Boolean isLoginOut = false;
		if (MyApp.instance.mPreference != null
				&& !StringUtils.isEmpty(Constant.KAY_ISFIRST_OPEN)) {
			isFirstOpen = MyApp.instance.mPreference.getBoolean(
					Constant.KAY_ISFIRST_OPEN, true);
			isLoginOut = MyApp.instance.mPreference.getBoolean("isLoginOut",
					false);
		}
		// A user is restored only on a later launch without an explicit logout.
		if (!isFirstOpen && !isLoginOut) {
			UserManager manager = UserManager.getUserManager(mActivity);
			List<Bean_User> mList = manager.selectAllUser();
			System.out.println("-----mList-----" + mList.size());
			if (mList.size() > 0) {
				// With one or two stored users the first is taken; with three or more, the last in
				// the list.
				if (mList.size() <= 2)
					MyApp.instance.mUser = mList.get(0);
				else
					MyApp.instance.mUser = mList.get(mList.size() - 1);
			}

		}
	}

	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The first-open flag is saved as false here, so AppStartActivity is chosen only
				// on the first launch.
				Boolean if_first = MyApp.instance.mPreference.getBoolean(
						Constant.KAY_ISFIRST_OPEN, true);
				if (if_first) {
					Intent intent = new Intent(mActivity, AppStartActivity.class);
					mActivity.startActivity(intent);
					MyApp.instance.save(Constant.KAY_ISFIRST_OPEN, false);
				} else {
					// Both branches open FirstActivity4; the logged-in branch also prints the
					// user's authType.
					if (MyApp.hasLogined() && MyApp.instance.mUser.doc != null) {
						System.out.println("-----authtype---"
								+ MyApp.instance.mUser.authType);
						Intent intent = new Intent(mActivity, FirstActivity4.class);
						mActivity.startActivity(intent);
					} else {
						Intent intent = new Intent(mActivity, FirstActivity4.class);
						mActivity.startActivity(intent);
					}
				}
				mActivity.finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Stops a pending task and removes an already posted message, so a destroyed splash does
		// not start the next screen.
		timer.cancel();
		handler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the "SplashScreen" page timing; onPause ends it with onPageEnd.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		JPushInterface.onPause(this);
		super.onPause();

		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
