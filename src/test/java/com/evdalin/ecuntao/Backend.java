package com.evdalin.ecuntao;

import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

import android.os.Looper;

/**
 * Test helpers for the backend stand-in (stubs/backend): they set up data through the same
 * endpoints the app calls, read the SMS outbox, and wait for replies on the main looper.
 */
final class Backend {

	private Backend() {
	}

	/** Form POST; returns the reply body. */
	static JSONObject post(String url, String... namesAndValues) throws Exception {
		PostMethod post = new PostMethod(url);
		post.getParams().setContentCharset("UTF-8");
		for (int i = 0; i < namesAndValues.length; i += 2) {
			post.addParameter(namesAndValues[i], namesAndValues[i + 1]);
		}
		return send(post);
	}

	/** Multipart POST with text parts only; returns the reply body. */
	static JSONObject multipart(String url, String... namesAndValues) throws Exception {
		PostMethod post = new PostMethod(url);
		Part[] parts = new Part[namesAndValues.length / 2];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = new StringPart(namesAndValues[2 * i], namesAndValues[2 * i + 1], "UTF-8");
		}
		post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
		return send(post);
	}

	private static JSONObject send(PostMethod post) throws Exception {
		try {
			new HttpClient().executeMethod(post);
			return new JSONObject(new String(post.getResponseBody(), StandardCharsets.UTF_8));
		} finally {
			post.releaseConnection();
		}
	}

	/** The last code the SMS stand-in sent to this phone. */
	static String smsCode(String phone) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("target/backend/sms-outbox.txt"));
		for (int i = lines.size() - 1; i >= 0; i--) {
			String[] f = lines.get(i).trim().split("\\s+");
			if (f[0].equals(phone)) {
				return f[1];
			}
		}
		throw new AssertionError("no SMS code for " + phone);
	}

	/** Signs in (or registers) by SMS code, as the login screen does; returns the user's sid. */
	static String signIn(String phone) throws Exception {
		String httpid = post("http://app-host.example/ejia/app/auth/message/mobile/authcode/",
				"app", "android", "phoneNum", phone).getJSONObject("data").getString("httpid");
		JSONObject user = post("http://shop.example/ejia/app/auth/user/login", "regName", phone,
				"mobileCode", smsCode(phone), "httpid", httpid, "app", "android")
				.getJSONObject("data");
		return user.getString("sessionid");
	}

	/** Signs in through the backend and restores the user in the app, as a stored login would. */
	static com.evdalin.ecuntao.bean.Bean_User signInApp(String phone) throws Exception {
		com.evdalin.ecuntao.bean.Bean_User user = new com.evdalin.ecuntao.bean.Bean_User();
		user.userMobile = phone;
		user.userPassword = signIn(phone);
		MyApp.instance.mUser = user;
		MyApp.instance.save("user_sid", user.userPassword);
		return user;
	}

	/** Uploads a small picture as the cover of a post, as the write-a-post screen does; returns its URL. */
	static String uploadCover(String sid) throws Exception {
		PostMethod post = new PostMethod("http://www.shop.example/file/apps/uploadlw");
		byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
		Part[] parts = { new StringPart("sid", sid), new FilePart("file", new ByteArrayPartSource("cover.png", png)) };
		post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
		return send(post).getJSONObject("data").getString("postF");
	}

	/** Publishes a post as the write-a-post screen does; cover may be "null". Returns the reply. */
	static JSONObject publishPost(String sid, String title, String category, String cover) throws Exception {
		return multipart("http://www.shop.example/ejia/addeductaion?", "app", "android", "sid", sid,
				"product_name", title, "posterA", cover, "posterF", cover, "posterC", cover,
				"product_desc", android.util.Base64.encodeToString(("<p>" + title + "</p>")
						.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP),
				"poster_desc", title, "paramE", category);
	}

	/**
	 * Marks an order paid, as only a test may: the payment stand-in answers unpaid unless the
	 * order's code is listed in target/backend/paid-orders.txt.
	 */
	static void markPaid(String orderCode) throws Exception {
		Files.write(Paths.get("target/backend/paid-orders.txt"), (orderCode + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	/**
	 * Runs the main looper, its clock moving on too, until the condition holds (replies arrive on
	 * other threads).
	 */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}
}
