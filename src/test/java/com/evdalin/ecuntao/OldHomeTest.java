/*
 * Drives the older home-tab, sign-in, registration, password-recovery, first-run city and profile
 * screens under Robolectric against the server reached through Backend, with location system
 * properties set for the whole class. Each test first prepares server state through Backend calls
 * (sign-in, publishing goods, setting a password by SMS code). It then builds the activity, taps
 * its views and waits with Backend.idleUntil for asynchronous results such as list rows, toasts or
 * the screen finishing. Screens started for a result are built from the recorded intent, and their
 * result is handed back with receiveResult, as the host would. The latest popup, dialog and toast
 * are global Robolectric state, so each lookup has to come after the tap that creates it.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.CityActivity;
import com.evdalin.ecuntao.activity.CityFirstActivity;
import com.evdalin.ecuntao.activity.DetailPersonActivity;
import com.evdalin.ecuntao.activity.FabuShopinActivity;
import com.evdalin.ecuntao.activity.FeedBackActivity;
import com.evdalin.ecuntao.activity.FindBackActivity;
import com.evdalin.ecuntao.activity.LoginActivity;
import com.evdalin.ecuntao.activity.LoginActivity2;
import com.evdalin.ecuntao.activity.MainActivity;
import com.evdalin.ecuntao.activity.MineFabuListActivity;
import com.evdalin.ecuntao.activity.RegistActivity;
import com.evdalin.ecuntao.activity.ShopHuActivity;
import com.evdalin.ecuntao.activity2.AddrListActivity;
import com.evdalin.ecuntao.activity2.CartListActivity;
import com.evdalin.ecuntao.activity2.MyDanPayedListActivity;
import com.evdalin.ecuntao.activity2.MyDanUnComListActivity;
import com.evdalin.ecuntao.activity2.MyDanUnPayListActivity;
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.Bean_Type;
import com.evdalin.ecuntao.bean.Bean_User;

/**
 * The older screens I (tab home, password sign-in, registration and recovery, profile),
 * started as the host would. Every test here runs where the location device reports 杭州.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest extends FreshInstall {

	/**
	 * Runs once before any activity of the class is built, so every screen that asks for a
	 * location reads these values; the city picker later shows the city without its trailing 市, as
	 * the first test asserts.
	 */
	@BeforeClass
	public static void locateInHangzhou() {
		System.setProperty("baidu.location.city", "杭州市");
		System.setProperty("baidu.location.lat", "30.27");
		System.setProperty("baidu.location.lng", "120.15");
	}

	/**
	 * Clears the same three keys so later test classes in the same JVM do not inherit this
	 * location.
	 */
	@AfterClass
	public static void forgetLocation() {
		System.clearProperty("baidu.location.city");
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
	}

	/** Publishes goods as the old publish screen does; returns the name. */
	private static String publish(String sid, String name, String level1, String leaf, String price, String area)
			throws Exception {
		// Backend.post takes alternating key and value arguments. subType and paramE form the
		// two-level category that the type popup matches, and serviceArea is a comma-separated
		// city list: the second call serves 苏州 and 上海, which the city switch in the first test
		// relies on.
		Backend.post("http://www.shop.example/findwork/send/product", "sid", sid, "productName", name, "type", "LEZI",
				"subType", level1, "paramE", leaf, "serviceArea", area, "posterDesc", name, "paramC", "苏州工业园区",
				"vprice", price, "count", "5", "isAgent", "0", "agentPrice", "0", "postPrice", "0", "lat", "31.3",
				"lng", "120.6");
		return name;
	}

	/**
	 * Keeps only Bean_Shopin rows, so any other row type adds nothing. A list with no adapter
	 * yields an empty list, which lets idleUntil poll before the list is bound.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Bean_Shopin) {
				names.add(((Bean_Shopin) item).productName);
			}
		}
		return names;
	}

	/**
	 * Returns the popup most recently shown anywhere in the application, or null before the first
	 * one.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the row of the latest popup's list that shows this text. */
	private static void pick(int listId, String text) {
		// The list is looked up inside the popup's content, so the same id can also name a button
		// on the screen, as sub_lin does in the first test.
		ListView list = (ListView) popup().getContentView().findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Category rows match on typeName; plain rows such as the price range "0 - 100" match
			// on their string form.
			String shown = item instanceof Bean_Type ? ((Bean_Type) item).typeName : String.valueOf(item);
			if (shown.equals(text)) {
				// Builds the row view fresh through the adapter and passes the position as the row
				// id too, which is enough for the screen's item listener.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// Reached only when no row matches, so a missing option fails the test instead of being
		// silently skipped.
		throw new AssertionError("no row " + text);
	}

	/** Waits for the city grid of a city picker and taps that city. */
	private static void tapCity(Activity picker, String name) throws InterruptedException {
		GridView grid = (GridView) picker.findViewById(R.id.gridview_city);
		// The city grid is filled asynchronously; reading the adapter before this wait could find
		// none.
		Backend.idleUntil(() -> grid.getAdapter() != null);
		int i = 0;
		// Compares the city name against each raw grid item. There is no bound check, so the name
		// must be in the grid; otherwise getItem runs past the end and throws.
		while (!name.equals(grid.getAdapter().getItem(i))) {
			i++;
		}
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
	}

	@Test
	public void tabHomeListsGoodsByTypePriceAndCity() throws Exception {
		String sid = Backend.signIn("13714000001");
		// The nanoTime suffix keeps the names distinct from listings left on the server by earlier
		// runs, so the contains checks only see this run's goods.
		String run = "-" + System.nanoTime();
		final String chair = publish(sid, "旧版轮椅" + run, "康复器械", "轮椅", "1200", "苏州");
		final String pad = publish(sid, "旧版护理垫" + run, "护理用品", "护理垫", "50", "苏州,上海");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.list_first);
		// Waits for the second-published item; the assertions then expect it before the first one.
		Backend.idleUntil(() -> names(list).contains(pad));
		assertEquals(pad, names(list).get(0));
		assertEquals(chair, names(list).get(1));

		main.findViewById(R.id.sub_lin).performClick();
		Backend.idleUntil(() -> popup() != null);
		// Chooses the first level, then the leaf 轮椅 from the second list. The care pad's leaf
		// differs, so it must drop out.
		pick(R.id.sub_lin, "康复器械");
		pick(R.id.sub_station, "轮椅");
		Backend.idleUntil(() -> !names(list).contains(pad));
		assertEquals(chair, names(list).get(0));

		main.findViewById(R.id.zujin).performClick();
		// The price popup reuses the sub_lin list id. With the range "0 - 100", the 1200
		// wheelchair is excluded and the 50 pad stays.
		pick(R.id.sub_lin, "0 - 100");
		// The wheelchair is dearer: the list drops it (an empty search hides the list).
		Backend.idleUntil(() -> list.getVisibility() == View.GONE || !names(list).contains(chair));

		// The city picker offers the city the location device found and the service cities.
		main.findViewById(R.id.left_city).performClick();
		// left_city starts the picker for a result; replaying its recorded intent gives
		// CityActivity the same extras the host passed.
		ShadowActivity.IntentForResult forCity = shadowOf(main).getNextStartedActivityForResult();
		CityActivity city = Robolectric.buildActivity(CityActivity.class, forCity.intent).setup().get();
		assertEquals("杭州", text(city, R.id.tvt_city));
		assertEquals(View.VISIBLE, city.findViewById(R.id.lin_city).getVisibility());
		tapCity(city, "上海");
		assertTrue(city.isFinishing());
		// Delivers the picker's own result code and intent to the host, as the framework would
		// after the picker finishes.
		shadowOf(main).receiveResult(forCity.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		// The host shows a new first tab for the chosen city.
		Backend.idleUntil(() -> names((ListView) main.findViewById(R.id.list_first)).contains(pad));
		// The wheelchair is served only in 苏州, so the 上海 feed must not show it.
		assertFalse(names((ListView) main.findViewById(R.id.list_first)).contains(chair));
		assertEquals("上海", text(main, R.id.tvt_city));
	}

	/**
	 * Signs in as the SMS sign-in screen does; the user's record holds its business level (none:
	 * "0") as the app keeps it.
	 */
	private static Bean_User signedIn(String phone) throws Exception {
		// Backend.signInApp leaves the app signed in and returns the user record.
		Bean_User user = Backend.signInApp(phone);
		// Business level "0" is what the app stores for an account without one.
		user.company = "0";
		return user;
	}

	private static String startedClass(Activity screen) {
		// Pops the next started activity from the shadow's queue. Each call consumes one start, so
		// calls must follow the taps in order.
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void mineTabGatesItsButtonsOnSignInAndLogsOut() throws Exception {
		// Extra home=1 opens the host on the tab holding the mine views.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("home", 1)).setup().get();
		// A guest sees 登录 on the left button, and the signed-in block is hidden.
		assertEquals("登录", text(main, R.id.person_left));
		assertEquals(View.GONE, main.findViewById(R.id.lin_logon).getVisibility());
		main.findViewById(R.id.mine_unpay).performClick();
		assertEquals(LoginActivity2.class.getName(), startedClass(main));

		// 我要发布 for a guest signs in first, then the host opens the publish screen.
		main.findViewById(R.id.mine_to_fabu).performClick();
		// For a guest, 我要发布 starts the sign-in screen for a result instead of publishing.
		ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity2.class.getName(), forLogin.intent.getComponent().getClassName());
		// Signs in here while the sign-in screen is still open, standing for what that screen
		// would have done before returning OK.
		Bean_User user = signedIn("13714000002");
		// userPassword carries the session id (the password sign-in test asserts this). Saving
		// these details makes the account the certified business whose shop entry is awaited
		// below.
		Backend.post("http://shop.example/ejia/save/doctorinfo", "sid", user.userPassword, "realName", "王芳",
				"doctorNickName", "王医生", "hospitalAddr", "苏州市立医院", "keshi", "康复医学科", "doctorTitle", "主治医师");
		// An OK result with no data is enough for the host to go on to the publish screen.
		shadowOf(main).receiveResult(forLogin.intent, Activity.RESULT_OK, null);
		assertEquals(FabuShopinActivity.class.getName(), startedClass(main));

		// Signed in, the tab shows the masked phone and, for a certified business, the shop.
		main.findViewById(R.id.rb_mine).performClick();
		Backend.idleUntil(() -> main.findViewById(R.id.lin_dianpu).getVisibility() == View.VISIBLE);
		// 13714000002 is masked to its first three and last three digits with five stars between.
		assertEquals("登录账号：137*****002", text(main, R.id.mine_user_phone));
		// Parallel arrays: button i must start screens[i], so both need the same length and order.
		// Signed in, person_left opens publishing rather than sign-in.
		int[] buttons = { R.id.person_left, R.id.person_right, R.id.mine_unpay, R.id.mine_payed,
				R.id.mine_uncomment, R.id.mine_cart, R.id.mine_addr, R.id.mine_fabu, R.id.lin_dianpu };
		Class<?>[] screens = { FabuShopinActivity.class, DetailPersonActivity.class, MyDanUnPayListActivity.class,
				MyDanPayedListActivity.class, MyDanUnComListActivity.class, CartListActivity.class,
				AddrListActivity.class, MineFabuListActivity.class, ShopHuActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), startedClass(main));
		}

		// Logout asks for confirmation; committing the dialog clears the session, sets isLoginOut
		// and restores the guest label.
		main.findViewById(R.id.mine_logout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出登录？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		dialog.findViewById(R.id.dialog_commit).performClick();
		assertFalse(MyApp.hasLogined());
		assertTrue(MyApp.instance.mPreference.getBoolean("isLoginOut", false));
		assertEquals("登录", text(main, R.id.person_left));
	}

	@Test
	public void moreTabChecksUpdatesClearsCacheAndOpensItsPages() throws Exception {
		// The controller is kept so the activity can be destroyed in the middle of the test.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.rb_about).performClick();
		// Lets the tab switch finish on the main looper before its buttons are tapped.
		shadowOf(Looper.getMainLooper()).idle();

		main.findViewById(R.id.more_update).performClick();
		Backend.idleUntil(() -> "没有发现新版本".equals(ShadowToast.getTextOfLatestToast()));
		main.findViewById(R.id.more_clear).performClick();
		Backend.idleUntil(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
		main.findViewById(R.id.more_about).performClick();
		assertEquals("http://www.appsite.example/app/to/aboutus",
				shadowOf(main).getNextStartedActivity().getStringExtra("web_url"));
		main.findViewById(R.id.more_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), startedClass(main));
		main.findViewById(R.id.more_phone).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());

		// Leaving while the cache is cleared closes the dialog, and the clearing's end finds no screen.
		File cached = new File(main.getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		main.findViewById(R.id.more_clear).performClick();
		Dialog clearing = ShadowDialog.getLatestDialog();
		// Destroys the screen while the clearing dialog is still up.
		controller.pause().stop().destroy();
		Backend.idleUntil(() -> !cached.exists());
		// Gives the clearing worker time to post its completion, which the following idle then
		// runs on the main looper; without it the completion could arrive after the assertion.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog must already be closed, and running the completion with no screen must not
		// throw.
		assertFalse(clearing.isShowing());
	}

	@Test
	public void firstRunCityPickerSavesTheCityAndOpensTheHomeFeed() throws Exception {
		CityFirstActivity picker = Robolectric.buildActivity(CityFirstActivity.class).setup().get();
		// The first-run picker saves the chosen city under city_handle, opens the home feed and
		// finishes itself.
		tapCity(picker, "南京");
		assertEquals("南京", MyApp.instance.mPreference.getString("city_handle", ""));
		assertEquals(FirstActivity4.class.getName(), startedClass(picker));
		assertTrue(picker.isFinishing());
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Sets a password by SMS code, as the recovery screen does. */
	private static void setPassword(String phone, String password) throws Exception {
		// The code request returns an httpid, which the reset call must send back together with
		// the code that Backend.smsCode reads for this phone.
		String httpid = Backend.post("http://server.example/app/auth/message/mobile/authcode/", "phoneNum", phone)
				.getJSONObject("data").getString("httpid");
		Backend.post("http://www.shop.example/app/auth/user/find/password", "regName", phone, "mobileCode",
				Backend.smsCode(phone), "httpid", httpid, "password", password);
	}

	/** Taps a button and waits for the toast it leads to. */
	private static void clickForToast(Activity screen, int id, String toast) throws InterruptedException {
		// Clears earlier toasts so a previous toast with the same text cannot satisfy the wait.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		Backend.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void passwordSignInKeepsTheSessionForLaterRequests() throws Exception {
		String phone = "13714000003";
		// The account must exist before a password can be set for it.
		Backend.signIn(phone);
		setPassword(phone, "secret88");

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.log_regist).performClick();
		assertEquals(RegistActivity.class.getName(), startedClass(login));
		login.findViewById(R.id.log_findback).performClick();
		assertEquals(FindBackActivity.class.getName(), startedClass(login));

		type(login, R.id.log_edt_tel, phone);
		type(login, R.id.log_edt_pass, "secret88");
		login.findViewById(R.id.log_button_commit).performClick();
		// The sign-in request is asynchronous; finishing marks its end.
		Backend.idleUntil(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(phone, MyApp.instance.mUser.userMobile);
		// Every later request sends the saved user_sid: it is the session, which the server takes.
		String sid = MyApp.instance.mPreference.getString("user_sid", "");
		assertEquals(MyApp.instance.mUser.userPassword, sid);
		assertEquals(0, Backend.post("http://www.shop.example/app/user/info", "sid", sid).getInt("result"));
	}

	@Test
	public void passwordSignInChecksPhoneAndPasswordBeforeAsking() throws Exception {
		String phone = "13714000004";
		Backend.signIn(phone);
		setPassword(phone, "secret88");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Checks run in order: a seven-digit phone is refused first, then the five-character
		// password "12345" by format. Only "secret99" reaches the server, which refuses it.
		type(login, R.id.log_edt_tel, "1371400");
		clickForToast(login, R.id.log_button_commit, "请输入正确的手机号！");
		type(login, R.id.log_edt_tel, phone);
		type(login, R.id.log_edt_pass, "12345");
		clickForToast(login, R.id.log_button_commit, "密码格式不正确！");
		type(login, R.id.log_edt_pass, "secret99");
		clickForToast(login, R.id.log_button_commit, "账号或密码错误");
		// A refused sign-in keeps the screen open and leaves the app signed out.
		assertFalse(login.isFinishing());
		assertFalse(MyApp.hasLogined());
	}

	@Test
	public void registrationBySmsCodeSignsTheNewUserIn() throws Exception {
		String phone = "13714000005";
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		regist.findViewById(R.id.regist_reader).performClick();
		assertEquals("http://www.shop.example/app/to/protocol", shadowOf(regist).getNextStartedActivity()
				.getStringExtra("web_url"));

		type(regist, R.id.edt_tel, phone);
		regist.findViewById(R.id.btn_getCode).performClick();
		// The countdown view appearing shows that the code request went through.
		Backend.idleUntil(() -> regist.findViewById(R.id.regist_time).getVisibility() == View.VISIBLE);
		// Each tap fixes one field, so these toasts pin the order of the checks: password,
		// nickname, SMS code, agreement.
		clickForToast(regist, R.id.reg1_button_commit, "请输入六位以上密码！");
		type(regist, R.id.edt_pass, "secret88");
		clickForToast(regist, R.id.reg1_button_commit, "请输入您的昵称！");
		type(regist, R.id.edt_name, "小李");
		clickForToast(regist, R.id.reg1_button_commit, "请输入短信验证码！");
		type(regist, R.id.edt_code, Backend.smsCode(phone));
		// The agreement box starts ticked: the first tap unticks it to provoke the agreement
		// prompt, and the second ticks it again.
		regist.findViewById(R.id.if_red).performClick();
		clickForToast(regist, R.id.reg1_button_commit, "是否已阅读《老宝贝用户协议》？");
		regist.findViewById(R.id.if_red).performClick();

		regist.findViewById(R.id.reg1_button_commit).performClick();
		Backend.idleUntil(regist::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
		assertEquals(phone, MyApp.instance.mUser.userMobile);
		// The new session works at once, and a password sign-in returns the nickname given on this
		// screen.
		assertEquals(0, Backend.post("http://www.shop.example/app/user/info", "sid", MyApp.instance.mUser.userPassword)
				.getInt("result"));
		// the password and nickname given here are the account's
		assertEquals("小李", Backend.post("http://www.shop.example/app/auth/user/login", "regName", phone, "password",
				"secret88").getJSONObject("data").getString("nickName"));
	}

	@Test
	public void passwordRecoverySetsANewPasswordBySmsCode() throws Exception {
		String phone = "13714000006";
		// Recovery needs an existing account, so one is created first.
		Backend.signIn(phone);
		FindBackActivity findBack = Robolectric.buildActivity(FindBackActivity.class).setup().get();
		type(findBack, R.id.edt_tel, phone);
		findBack.findViewById(R.id.btn_getCode).performClick();
		Backend.idleUntil(() -> findBack.findViewById(R.id.regist_time).getVisibility() == View.VISIBLE);
		type(findBack, R.id.edt_pass, "newpass66");
		type(findBack, R.id.edt_code, Backend.smsCode(phone));
		// A successful reset shows its toast and finishes the screen; signing in with the new
		// password then returns result 0.
		clickForToast(findBack, R.id.reg1_button_commit, "密码已重置");
		assertTrue(findBack.isFinishing());
		assertEquals(0, Backend.post("http://www.shop.example/app/auth/user/login", "regName", phone, "password",
				"newpass66").getInt("result"));
	}

	@Test
	public void profilePageShowsAndSavesAgeSexAndIntroduction() throws Exception {
		// The page loads the signed-in user's profile as it is created, so signing in has to come
		// first.
		signedIn("13714000007");
		DetailPersonActivity page = Robolectric.buildActivity(DetailPersonActivity.class).setup().get();
		// 成功 marks the end of the profile load; saving before it could race the loaded values.
		Backend.idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		clickForToast(page, R.id.title_right_tvt, "请输入年龄！");

		type(page, R.id.person_age, "1990-05-01");
		type(page, R.id.person_jianjie, "喜欢散步");
		// sex_left is stored as userSex 1, as the final assertion checks.
		page.findViewById(R.id.sex_left).performClick();
		clickForToast(page, R.id.title_right_tvt, "保存成功");
		assertTrue(page.isFinishing());

		ShadowToast.reset();
		// A fresh page reloads from the server, proving the save reached it rather than only the
		// first page's fields.
		DetailPersonActivity again = Robolectric.buildActivity(DetailPersonActivity.class).setup().get();
		Backend.idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1990-05-01", text(again, R.id.person_age));
		assertEquals("喜欢散步", text(again, R.id.person_jianjie));
		assertEquals(1, MyApp.instance.mUser.userSex);
	}
}
