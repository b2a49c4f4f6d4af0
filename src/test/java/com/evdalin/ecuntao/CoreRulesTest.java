/*
 * Checks the app's parsing and helpers directly, without screens. ResponseObject and
 * ResponseShopin turn reply text into a code, a message and a list, and UserManager stores the
 * signed-in user. StringUtils and TimeHelper check and format text and times. FreshInstall clears
 * the database singletons first, so UserManager starts on a fresh database.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean.ResponseShopin;
import com.evdalin.ecuntao.db.UserManager;
import com.evdalin.ecuntao.net.HttpConn;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.TimeHelper;

/**
 * The rules the jobs rest on: the reply envelope, a list reply, the stored user, and the string
 * and date checks that screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest extends FreshInstall {

	@Test
	public void envelopeGivesCodeAndMessage() {
		// A result of 0 counts as success, and description becomes msg.
		ResponseObject ok = ResponseObject.parse("{\"result\":0,\"description\":\"成功\",\"data\":{}}");
		assertTrue(ok.isOk());
		assertEquals("成功", ok.msg);

		ResponseObject refused = ResponseObject.parse("{\"result\":3,\"description\":\"验证码错误\"}");
		assertFalse(refused.isOk());
		assertEquals(3, refused.code);
		assertEquals("验证码错误", refused.msg);

		// HttpConn's own error replies carry code/msg instead of result/description.
		ResponseObject offline = ResponseObject.parse(HttpConn.JSONERROR_CONNECT);
		assertFalse(offline.isOk());
		assertEquals("连接出错！", offline.msg);

		// Text that is not JSON gives a failed reply with code -1024 instead of an exception.
		ResponseObject broken = ResponseObject.parse("<html>502</html>");
		assertFalse(broken.isOk());
		assertEquals(-1024, broken.code);
	}

	@Test
	public void listReplyKeepsOnlyTheLatestPage() {
		// list_shopin is static and each parse replaces it: after a two-item page, a one-item page
		// leaves size 1, not 3.
		ResponseShopin.parse("{\"result\":0,\"data\":{\"data\":[{\"id\":1,\"productName\":\"a\"},"
				+ "{\"id\":2,\"productName\":\"b\"}]}}");
		assertEquals(2, ResponseShopin.list_shopin.size());

		ResponseObject next = ResponseShopin.parse("{\"result\":0,\"data\":{\"data\":[{\"id\":7,\"productName\":\"c\",\"vprice\":9.5}]}}");
		assertTrue(next.isOk());
		assertEquals(1, ResponseShopin.list_shopin.size());
		assertEquals(7, ResponseShopin.list_shopin.get(0).id);
		assertEquals("c", ResponseShopin.list_shopin.get(0).productName);

		// A success without data.data is a broken reply, not an empty page.
		assertEquals(-1024, ResponseShopin.parse("{\"result\":0,\"data\":{}}").code);
	}

	@Test
	public void storedUserIsReadBackAndUpdatedInPlace() {
		UserManager manager = UserManager.getUserManager(RuntimeEnvironment.getApplication());
		Bean_User user = user("13800000001", "sid-1");
		// A second insert of the same phone with a new sid updates the stored row instead of
		// adding one.
		manager.insert(user);
		user.userPassword = "sid-2";
		manager.insert(user);

		List<Bean_User> users = manager.selectAllUser();
		assertEquals(1, users.size());
		assertEquals("13800000001", users.get(0).userMobile);
		assertEquals("sid-2", users.get(0).userPassword);
	}

	/**
	 * Builds a user whose phone, sid and name matter; the other text fields are empty strings.
	 */
	private static Bean_User user(String phone, String sid) {
		Bean_User u = new Bean_User();
		u.userMobile = phone;
		u.userPassword = sid;
		u.birthday = "";
		u.userName = "张三";
		u.userEmail = "";
		u.job = "";
		u.company = "";
		u.userHeadImgURL = "";
		u.addr = "";
		return u;
	}

	@Test
	public void stringChecks() {
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty("  "));
		assertFalse(StringUtils.isEmpty("a"));

		// Eleven digits starting with 1 pass; ten digits, a leading 2 or null fail.
		assertTrue(StringUtils.isPhone("13912345678"));
		assertFalse(StringUtils.isPhone("1391234567"));
		assertFalse(StringUtils.isPhone("23912345678"));
		assertFalse(StringUtils.isPhone(null));

		// Six characters pass and five fail.
		assertTrue(StringUtils.isPassword("abc123"));
		assertFalse(StringUtils.isPassword("abc12"));
	}

	@Test
	public void dateFormatsRoundTrip() {
		// getInstance keeps the current milliseconds after set, so the round trip compares whole
		// seconds.
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.MARCH, 5, 8, 7, 0);
		long t = c.getTimeInMillis();
		assertEquals("2026-03-05 08:07", TimeHelper.getDateToString(t));
		assertEquals("03-05 08:07", TimeHelper.getDateToString2(t));
		assertEquals("2026-03-05 08:07", StringUtils.getDateToString(t));
		assertEquals(t / 1000, StringUtils.getTimeLong("2026-03-05 08:07:00") / 1000);
		// Text that cannot be parsed gives 0.
		assertEquals(0, StringUtils.getTimeLong("not a date"));
	}
}
