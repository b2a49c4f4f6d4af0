/*
 * Checks where the splash screen leads. splash() builds WelcomeActivity, sleeps past its timer in
 * real time, then idles the main looper so the delayed start runs, and returns the intent it
 * started. On a fresh install the intro pager opens next, and its start button leads to the home
 * feed. When the first-open flag is already cleared and a user is stored, the splash goes straight
 * to the home feed with that user loaded into MyApp.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.evdalin.ecuntao.activity.AppStartActivity;
import com.evdalin.ecuntao.activity.WelcomeActivity;
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.common.Constant;
import com.evdalin.ecuntao.db.UserManager;

/** The splash screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends FreshInstall {

	/** Opens the splash screen and waits out its 3 s timer; returns the screen it started. */
	private static Intent splash() throws InterruptedException {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 3.3 s leaves a margin over the 3 s timer; the looper is idled only after the sleep.
		Thread.sleep(3300);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsTheIntroThenTheHomeFeed() throws Exception {
		Intent next = splash();
		assertEquals(AppStartActivity.class.getName(), next.getComponent().getClassName());
		// Read with a default of true, so this passes only if the splash stored false.
		assertFalse(MyApp.instance.mPreference.getBoolean(Constant.KAY_ISFIRST_OPEN, true));

		AppStartActivity intro = Robolectric.buildActivity(AppStartActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.start_pic);
		assertEquals(3, pager.getAdapter().getCount());
		// Moves to the last of the three pages before pressing start.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		intro.findViewById(R.id.btn_start).performClick();
		assertEquals(FirstActivity4.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterLaunchRestoresTheStoredUserAndOpensTheHomeFeed() throws Exception {
		MyApp.instance.save(Constant.KAY_ISFIRST_OPEN, false);
		Bean_User user = new Bean_User();
		user.userMobile = "13800000002";
		user.userPassword = "sid-9";
		// Text fields are set to empty strings; only the mobile and the password are checked after
		// the restore.
		user.birthday = user.userName = user.userEmail = user.job = user.company = "";
		user.userHeadImgURL = user.addr = "";
		UserManager.getUserManager(MyApp.instance).insert(user);

		Intent next = splash();
		assertEquals(FirstActivity4.class.getName(), next.getComponent().getClassName());
		assertEquals("13800000002", MyApp.instance.mUser.userMobile);
		assertEquals("sid-9", MyApp.instance.mUser.userPassword);
	}
}
