/*
 * Drives the account screens under Robolectric, each test starting from FreshInstall's state: SMS
 * sign-in from the home feed, the settings screen, feedback, and the message list. Backend helpers
 * create users and read SMS codes. Backend.idleUntil advances the main looper until replies from
 * other threads show up in views, toasts or the database. The static helpers fill an EditText,
 * name the next started activity and read the stored user's phone.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.FeedBackActivity;
import com.evdalin.ecuntao.activity.LoginActivity2;
import com.evdalin.ecuntao.activity.MoreActivity;
import com.evdalin.ecuntao.activity.WebView_Test;
import com.evdalin.ecuntao.activity2.MsgDetalActivity;
import com.evdalin.ecuntao.activity2.MsgListActivity;
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.bean.Bean_Msg;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.common.Constant;

/** Sign-in by SMS code, the settings screen, feedback, system messages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends FreshInstall {

	/**
	 * Sets the text directly, without key events.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * getNextStartedActivity consumes the intent, so a second call sees the one started after it.
	 */
	private static String startedClass(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	private static String storedPhone() {
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(MyApp.instance.getDatabasePath("ecuntao.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
				Cursor rows = db.rawQuery("select phone from user", null)) {
			// Returns the first row's phone, or null while the table has no rows.
			return rows.moveToFirst() ? rows.getString(0) : null;
		} catch (SQLiteException notYet) {
			return null;
		}
	}

	@Test
	public void newUserSignsInFromTheHomeFeedWithAnSmsCode() throws Exception {
		MyApp.instance.save(Constant.KAY_ISFIRST_OPEN, false);
		// an earlier user signed in on this phone and logged out: his token stays in the preferences
		MyApp.instance.save("user_sid", Backend.signIn("13800138000"));
		FirstActivity4 home = Robolectric.buildActivity(FirstActivity4.class).setup().get();
		home.findViewById(R.id.left_person).performClick();
		// Login must be started for a result; the test later checks that it finishes with
		// RESULT_OK.
		ShadowActivity.IntentForResult forLogin = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity2.class.getName(), forLogin.intent.getComponent().getClassName());

		final LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class, forLogin.intent).setup().get();
		login.findViewById(R.id.regist_reader).performClick();
		Intent agreement = shadowOf(login).getNextStartedActivity();
		assertEquals(WebView_Test.class.getName(), agreement.getComponent().getClassName());
		assertEquals("http://www.app-host.example/app/to/protocol", agreement.getStringExtra("web_url"));

		// Seven digits is too short for a phone number, so the toast appears at once, with no
		// waiting.
		type(login, R.id.edt_tel, "1380013");
		login.findViewById(R.id.btn_getCode).performClick();
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

		String phone = "13800138001";
		type(login, R.id.edt_tel, phone);
		login.findViewById(R.id.btn_getCode).performClick();
		final View countdown = login.findViewById(R.id.regist_time);
		// Polled for rather than checked at once; idleUntil runs the main looper between checks
		// and fails after about 15 seconds.
		Backend.idleUntil(() -> countdown.getVisibility() == View.VISIBLE);

		// Committing while the code field is still empty is refused with a toast.
		login.findViewById(R.id.reg1_button_commit).performClick();
		assertEquals("请输入短信验证码！", ShadowToast.getTextOfLatestToast());

		String code = Backend.smsCode(phone);
		// Picks a code sure to differ from the real one: if the sent code is "000000" it types
		// "111111", otherwise "000000".
		type(login, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
		// Clearing the toast lets the wait below end only on the toast this commit produces, not
		// on the earlier one.
		ShadowToast.reset();
		login.findViewById(R.id.reg1_button_commit).performClick();
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
		// A rejected code keeps the login screen open and leaves no signed-in user in MyApp.
		assertFalse(login.isFinishing());
		assertNull(MyApp.instance.mUser);

		type(login, R.id.edt_code, code);
		login.findViewById(R.id.reg1_button_commit).performClick();
		// The screen finishing is the sign that the sign-in reply was handled.
		Backend.idleUntil(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(phone, MyApp.instance.mUser.userMobile);
		// userPassword is what is later posted as sid, so it must not be empty.
		assertFalse(MyApp.instance.mUser.userPassword.isEmpty());
		// The user is stored on a worker thread, through the app's one database connection; it is
		// read here through a connection of the test's own, so as not to close the app's meanwhile.
		Backend.idleUntil(() -> phone.equals(storedPhone()));
		new RequestBean(); // every request copies the stored token into the user first
		// The reply names the phone of whoever owns the token; matching the new phone shows that
		// the earlier user's token, saved at the start, was not the one used.
		assertEquals(phone, Backend.post("http://www.shop.example/app/user/info", "sid", MyApp.instance.mUser.userPassword)
				.getJSONObject("data").getString("userName"));
	}

	@Test
	public void settingsCheckUpdateClearCacheAboutAndLogOut() throws Exception {
		Backend.signInApp("13800138002");
		ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class).setup();
		MoreActivity more = controller.get();

		more.findViewById(R.id.more_update).performClick();
		// The update check and cache clearing answer asynchronously, so each waits for its exact
		// toast text.
		Backend.idleUntil(() -> "没有发现新版本".equals(ShadowToast.getTextOfLatestToast()));

		more.findViewById(R.id.more_clear).performClick();
		Backend.idleUntil(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));

		more.findViewById(R.id.more_about).performClick();
		Intent about = shadowOf(more).getNextStartedActivity();
		assertEquals("http://www.appsite.example/app/to/aboutus", about.getStringExtra("web_url"));
		// The about page is built from the captured intent, to check that the WebView loads the
		// URL the intent carries.
		WebView_Test page = Robolectric.buildActivity(WebView_Test.class, about).setup().get();
		assertEquals("http://www.appsite.example/app/to/aboutus",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

		more.findViewById(R.id.more_phone).performClick();
		// The phone entry opens the dialer with ACTION_DIAL rather than placing a call.
		assertEquals(Intent.ACTION_DIAL, shadowOf(more).getNextStartedActivity().getAction());

		// Logging out finishes the screen with RESULT_OK, drops the user from MyApp and records
		// isLoginOut in the preferences.
		more.findViewById(R.id.login_out).performClick();
		assertTrue(more.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
		assertNull(MyApp.instance.mUser);
		assertTrue(MyApp.instance.mPreference.getBoolean("isLoginOut", false));
	}

	@Test
	public void feedbackNeedsContentThenIsSent() throws Exception {
		Backend.signInApp("13800138003");
		final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		View send = feedback.findViewById(R.id.title_right_tvt);
		// The checks run in order: empty content is rejected first, then a missing contact; only
		// then is the feedback sent, and the screen finishing marks success.
		send.performClick();
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.fb_content, "希望增加夜间模式");
		send.performClick();
		assertEquals("请输入联系方式！", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.fb_link, "13800138003");
		send.performClick();
		Backend.idleUntil(feedback::isFinishing);
	}

	@Test
	public void welcomeMessageOfSignUpIsListedAndOpens() throws Exception {
		Backend.signInApp("13800138004");
		MsgListActivity messages = Robolectric.buildActivity(MsgListActivity.class).setup().get();
		final ListView list = (ListView) messages.findViewById(R.id.list_com);
		// The list loads asynchronously; its first entry is taken as the welcome message for the
		// newly signed-up phone.
		Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		Bean_Msg welcome = (Bean_Msg) list.getAdapter().getItem(0);

		// getView builds a fresh row with no convert view; clicking it must start
		// MsgDetalActivity.
		list.getAdapter().getView(0, null, list).performClick();
		Intent open = shadowOf(messages).getNextStartedActivity();
		assertEquals(MsgDetalActivity.class.getName(), open.getComponent().getClassName());
		MsgDetalActivity detail = Robolectric.buildActivity(MsgDetalActivity.class, open).setup().get();
		// The detail screen built from that intent must show the same title as the listed item.
		assertEquals(welcome.msTitle, ((TextView) detail.findViewById(R.id.msg_title)).getText().toString());
		assertFalse(welcome.msgContent.isEmpty());
	}
}
