/*
 * Drives the practitioner screens end to end under Robolectric. Each test prepares an account
 * through Backend calls, signs in, opens PersonCenterActivity, taps through to the screen under
 * test, and then checks both what that screen shows and what the server now returns. personCenter
 * signs in and waits for the user's doc object to be replaced. follow clicks a view and builds the
 * next activity from the exact intent it started. takePhoto feeds a camera result back through the
 * picture popup. role and shared read back server state and the last UMShare log message. Setup
 * posts for a phone run before personCenter, so the center loads the prepared role.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.CommentListActivity;
import com.evdalin.ecuntao.activity.DetailDocActivity;
import com.evdalin.ecuntao.activity2.DPRenzActivity;
import com.evdalin.ecuntao.activity2.DetailJiaoActivity;
import com.evdalin.ecuntao.activity2.DocRenzActivity;
import com.evdalin.ecuntao.activity2.FeeSetActivity;
import com.evdalin.ecuntao.activity2.JiaoListActivity;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.activity2.PersonRenzActivity;
import com.evdalin.ecuntao.activity2.PicRenzActivity;
import com.evdalin.ecuntao.bean.Bean_Comment;
import com.evdalin.ecuntao.bean.Bean_Doc;
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * Basic profile, certification, certification photo, practitioner profile, my page, knowledge
 * articles: each screen is opened from the personal center as a signed-in
 * user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class PractitionerProfileTest extends FreshInstall {

	/**
	 * Base URL for the role, detail and comment queries; uploaded pictures are expected to live
	 * under SHOP + "/file/".
	 */
	private static final String SHOP = "http://www.shop.example";

	/**
	 * A wrong id or a view that is not an EditText makes the cast or the call throw, which fails
	 * the test at the step that typed.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		// Reads the shown text as a String, so it can be compared with equals inside idleUntil
		// conditions.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Signs in and opens the personal center as the home feed's avatar does; waits for the role. */
	private static ActivityController<PersonCenterActivity> personCenter(String phone) throws Exception {
		// The app session must exist before the center is built, because the center loads its data
		// for the signed-in user.
		Backend.signInApp(phone);
		// Keeps the current doc reference. The wait below compares identity, so it passes only
		// once the center's reply installs a new object, not when fields change in place.
		final Bean_Doc before = MyApp.instance.mUser.doc;
		// setup() takes the activity through create, start and resume, which sends the role
		// request.
		ActivityController<PersonCenterActivity> center = Robolectric.buildActivity(PersonCenterActivity.class).setup();
		Backend.idleUntil(() -> MyApp.instance.mUser.doc != before);
		return center;
	}

	/** Taps a view and opens the screen it starts, with the intent it built. */
	private static <T extends Activity> T follow(Activity from, View view, Class<T> screen) {
		view.performClick();
		// getNextStartedActivity removes the intent from the queue, so each follow sees only the
		// activity started by this click.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checking the target class before building gives a clear failure when the tap leads to a
		// different screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Builds the screen with the started intent itself, so the extras the caller put in reach
		// it unchanged.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Certifies the user through the app's endpoint (no photo yet: authType 2); returns the sid. */
	private static String certified(String phone, String name) throws Exception {
		String sid = Backend.signIn(phone);
		// These fields match what the certification form sends, so later tests can read the same
		// real name, hospital, title and service area back from the server.
		Backend.post("https://app-backend.example/ejia/save/doctorinfo", "sid", sid, "doctorNickName", name,
				"realName", "陈静", "hospitalAddr", "苏州市立医院", "keshi", "骨科", "doctorTitle", "主治医师",
				"doctorDesc", "擅长运动损伤康复", "serviceArea", "苏州");
		return sid;
	}

	/** Takes a photo from the screen's picture through its popup, as the camera returns one. */
	private static void takePhoto(Activity screen) {
		// Clicking the picture opens a popup window; its take-photo button starts the capture for
		// a result.
		screen.findViewById(R.id.img_pic).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		// Confirms the screen asked for a camera capture, so the result below answers the right
		// request.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// External storage is reported as mounted before the result arrives, so the screen's
		// result handling sees storage as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bitmap shot = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.GREEN);
		// The bitmap travels in the "data" extra, the form in which an image-capture result
		// carries its thumbnail.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
	}

	private static JSONObject role(String sid) throws Exception {
		// The data object holds the userinfo, busiinfo and doctorinfo sections the tests inspect.
		return Backend.post(SHOP + "/app/userinfo/get", "sid", sid).getJSONObject("data");
	}

	private static String shared() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMShare");
		// Returns the newest message, so a test sees the most recent share; null lets idleUntil
		// keep waiting until a share has been logged.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	/**
	 * NATIVE graphics makes Bitmap calls such as eraseColor real, so the taken photo has actual
	 * pixels to upload.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void userEditsTheBasicProfile() throws Exception {
		ActivityController<PersonCenterActivity> controller = personCenter("13711000001");
		PersonCenterActivity center = controller.get();
		// Before a basic profile is saved, the center's caption offers profile editing.
		assertEquals("信息编辑", text(center, R.id.center_words));
		PersonRenzActivity profile = follow(center, center.findViewById(R.id.btn_tobe_doc), PersonRenzActivity.class);

		profile.findViewById(R.id.btn_jiben).performClick();
		type(profile, R.id.edt_addr_nike, "小李");
		type(profile, R.id.edt_addr_age, "32");
		type(profile, R.id.edt_addr_detail, "喜欢种菜");
		profile.findViewById(R.id.select_right).performClick();
		profile.findViewById(R.id.btn_sure).performClick();
		// The screen finishes only after the save reply arrives, so the toast check must wait for
		// that.
		Backend.idleUntil(profile::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the center makes it reload the user, which is how the new nickname
		// reaches tvt_ename.
		controller.pause().resume();
		Backend.idleUntil(() -> "小李".equals(text(center, R.id.tvt_ename)));
		// Saving a basic profile does not certify the user: the role stays 0.
		assertEquals(0, MyApp.instance.mUser.doc.userRole);
		assertEquals("32", MyApp.instance.mUser.doc.age);
		assertEquals("喜欢种菜", MyApp.instance.mUser.doc.personIntro);
		// the saved profile opens the way to the certification form
		assertEquals("我是农产品从业者", text(center, R.id.center_words));

		// only the age and the photo change: the sex shown (女) is what is saved again
		PersonRenzActivity again = follow(center, center.findViewById(R.id.btn_edt_info), PersonRenzActivity.class);
		type(again, R.id.edt_addr_age, "33");
		takePhoto(again);
		again.findViewById(R.id.btn_sure).performClick();
		Backend.idleUntil(again::isFinishing);
		controller.pause().resume();
		Backend.idleUntil(() -> "33".equals(MyApp.instance.mUser.doc.age));
		assertEquals(0, MyApp.instance.mUser.doc.userRole);
		// The assertion message is the actual URL, so a failure shows where the photo ended up.
		assertTrue(MyApp.instance.mUser.doc.headerIcon, MyApp.instance.mUser.doc.headerIcon.startsWith(SHOP + "/file/"));
		// The center tags its avatar view with the URL it loaded, so the tag proves the new header
		// icon is displayed.
		assertEquals(MyApp.instance.mUser.doc.headerIcon, center.findViewById(R.id.center_person_img).getTag());
	}

	@Test
	public void shopOwnerAppliesForCertification() throws Exception {
		String sid = Backend.signIn("13711000002");
		// A saved shop name turns the account into a shop owner, and for a shop owner btn_tobe_doc
		// opens DocRenzActivity instead of PersonRenzActivity.
		Backend.post(SHOP + "/app/auth/authentication/busi/save", "sid", sid, "bzName", "李家菜园");
		PersonCenterActivity center = personCenter("13711000002").get();
		assertEquals("我是农产品从业者", text(center, R.id.center_words));
		DocRenzActivity form = follow(center, center.findViewById(R.id.btn_tobe_doc), DocRenzActivity.class);

		type(form, R.id.edt_doc_nicheng, "李医生");
		type(form, R.id.edt_doc_name, "李明");
		type(form, R.id.tvt_hospital, "苏州市立医院");
		type(form, R.id.edt_doc_keshi, "骨科");
		type(form, R.id.edt_doc_zhicheng, "主治医师");
		type(form, R.id.edt_doc_introduce, "擅长运动损伤康复");
		type(form, R.id.tvt_address, "苏州");
		form.findViewById(R.id.btn_sure).performClick();
		Backend.idleUntil(form::isFinishing);
		// After a successful save the form starts the photo step before finishing.
		assertEquals(PicRenzActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		JSONObject info = Backend.post(SHOP + "/ejia/getadoctorinfo", "sid", sid).getJSONObject("data");
		assertEquals("李明", info.getString("realName"));
		assertEquals("苏州", info.getString("serviceArea"));
		// The role goes 1 after the shop save, then 2 after the form; the photo upload later
		// raises it to 4.
		assertEquals(2, role(sid).getJSONObject("busiinfo").getInt("authType"));
	}

	@Test
	public void certificationFormIsNotSentWithoutANickname() throws Exception {
		String sid = Backend.signIn("13711000003");
		Backend.post(SHOP + "/app/auth/authentication/busi/save", "sid", sid, "bzName", "王家果园");
		PersonCenterActivity center = personCenter("13711000003").get();
		DocRenzActivity form = follow(center, center.findViewById(R.id.btn_tobe_doc), DocRenzActivity.class);
		// Nothing is typed, so validation stops at the first required field.
		form.findViewById(R.id.btn_sure).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// authType is still 1 from the shop save, which proves the form sent nothing.
		assertEquals(1, role(sid).getJSONObject("busiinfo").getInt("authType"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void practitionerUploadsAPortraitThatHerPageShows() throws Exception {
		String sid = certified("13711000004", "周医生");
		PersonCenterActivity center = personCenter("13711000004").get();
		// For a certified user the avatar leads to the portrait upload screen.
		PicRenzActivity photo = follow(center, center.findViewById(R.id.center_person_img), PicRenzActivity.class);
		takePhoto(photo);
		// The title bar's right text is this screen's submit button.
		photo.findViewById(R.id.title_right_tvt).performClick();
		Backend.idleUntil(photo::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		JSONObject role = role(sid);
		String url = role.getJSONObject("doctorinfo").getString("postA");
		assertTrue(url, url.startsWith(SHOP + "/file/"));
		assertEquals(4, role.getJSONObject("busiinfo").getInt("authType"));
		String studio = role.getJSONObject("doctorinfo").getString("doctorProductId");
		// The portrait also becomes posterA of the practitioner's own product page, identified by
		// doctorProductId.
		assertEquals(url, Backend.post(SHOP + "/ejia/prodetail", "pid", studio).getJSONObject("data").getString("posterA"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void practitionerEditsHerProfile() throws Exception {
		String sid = certified("13711000005", "赵医生");
		// A first portrait is uploaded so the later assertion can show that the edit replaced it.
		String first = Backend.uploadCover(sid);
		Backend.multipart(SHOP + "/ejia/upload/lifepic", "sid", sid, "headerIcon", first);
		PersonCenterActivity center = personCenter("13711000005").get();
		final DPRenzActivity edit = follow(center, center.findViewById(R.id.btn_edt_info), DPRenzActivity.class);
		// The nickname is checked at once, while the address is waited for, because the address
		// field is filled only after a server reply.
		assertEquals("赵医生", text(edit, R.id.edt_doc_nicheng));
		Backend.idleUntil(() -> "苏州".equals(text(edit, R.id.edt_address)));

		type(edit, R.id.edt_doc_zhicheng, "副主任医师");
		type(edit, R.id.edt_doc_introduce, "擅长中风偏瘫康复");
		type(edit, R.id.edt_address, "苏州姑苏区");
		type(edit, R.id.tvt_hospital, "苏州大学附属医院");
		takePhoto(edit);
		edit.findViewById(R.id.btn_sure).performClick();
		Backend.idleUntil(edit::isFinishing);
		// The edit screen reports RESULT_OK to its caller when saving succeeds.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		// the sex shown (女, as she never set one) is kept; the new photo is her picture
		JSONObject role = role(sid);
		assertEquals(0, role.getJSONObject("userinfo").getInt("gender"));
		String photo = role.getJSONObject("doctorinfo").getString("postA");
		// The new photo must be an uploaded file and must differ from the first portrait.
		assertTrue(photo, photo.startsWith(SHOP + "/file/") && !photo.equals(first));
		String studio = role.getJSONObject("doctorinfo").getString("doctorProductId");
		JSONObject page = Backend.post(SHOP + "/ejia/prodetail", "pid", studio).getJSONObject("data");
		// The product page stores the hospital as businessName, the title as paramE and the
		// introduction as productDesc; the service area stays in doctor info.
		assertEquals("苏州大学附属医院", page.getString("businessName"));
		assertEquals("副主任医师", page.getString("paramE"));
		assertEquals("擅长中风偏瘫康复", page.getString("productDesc"));
		assertEquals("苏州姑苏区", Backend.post(SHOP + "/ejia/getadoctorinfo", "sid", sid).getJSONObject("data")
				.getString("serviceArea"));
	}

	@Test
	public void practitionerPreviewsAndSharesHerPage() throws Exception {
		String sid = certified("13711000006", "孙医生");
		String photo = Backend.uploadCover(sid);
		Backend.multipart(SHOP + "/ejia/upload/lifepic", "sid", sid, "headerIcon", photo);
		String studio = role(sid).getJSONObject("doctorinfo").getString("doctorProductId");
		// A second account comments on the product page (type 1), so the preview has exactly one
		// comment to count.
		Backend.post(SHOP + "/app/comment/add", "sid", Backend.signIn("13711000007"), "productId", studio, "type", "1",
				"content", "讲解很耐心");

		PersonCenterActivity center = personCenter("13711000006").get();
		FeeSetActivity fees = follow(center, center.findViewById(R.id.btn_feeset), FeeSetActivity.class);
		// The fee screen's title-bar text opens the practitioner's public page as a preview.
		final DetailDocActivity page = follow(fees, fees.findViewById(R.id.title_right_tvt), DetailDocActivity.class);
		// Both the nickname and the more-comments link must be shown before the rest of the page
		// is checked.
		Backend.idleUntil(() -> "孙医生".equals(text(page, R.id.doc_nick))
				&& page.findViewById(R.id.detail_more_comments).getVisibility() == View.VISIBLE);
		// Hospital and title are shown joined by a single space.
		assertEquals("苏州市立医院 主治医师", text(page, R.id.doc_hospital));
		assertEquals(photo, page.findViewById(R.id.detail_pic).getTag());
		// The number in parentheses is the one comment posted above.
		assertEquals("更多评论（1）", text(page, R.id.detail_com_nums));

		CommentListActivity comments = follow(page, page.findViewById(R.id.detail_more_comments), CommentListActivity.class);
		final ListView list = (ListView) comments.findViewById(R.id.list_com);
		// The adapter is set only once the comment list has loaded.
		Backend.idleUntil(() -> list.getAdapter() != null);
		assertEquals("讲解很耐心", ((Bean_Comment) list.getAdapter().getItem(0)).content);

		page.findViewById(R.id.btn_share).performClick();
		Backend.idleUntil(() -> shared() != null);
		// Requiring "&" after the id keeps a longer id that merely starts with the studio id from
		// matching.
		assertTrue(shared(), shared().contains("/share/p?pids=" + studio + "&"));
	}

	@Test
	public void practitionerOpensAndSharesAKnowledgeArticle() throws Exception {
		String author = Backend.signIn("13711000008");
		// nanoTime makes the title unique, so the search below finds this article among any others
		// in the grid.
		String title = "护膝小知识-" + System.nanoTime();
		Backend.publishPost(author, title, "知识", Backend.uploadCover(author));
		certified("13711000009", "吴医生");
		PersonCenterActivity center = personCenter("13711000009").get();
		// 知识 sits in the panel of authType 3 (photo under review), which the stand-in's
		// auto-approval passes by; the entry's own handler opens the list.
		final JiaoListActivity articles = follow(center, center.findViewById(R.id.doc_team1), JiaoListActivity.class);
		articles.findViewById(R.id.title_right_tvt).performClick();
		// Sharing with nothing selected shows a prompt instead of sharing.
		assertEquals("请选择要分享的知识！", ShadowToast.getTextOfLatestToast());

		final GridView grid = ((PullToRefreshGridView) articles.findViewById(R.id.list_first)).getRefreshableView();
		Backend.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		int at = 0;
		// A linear search that stops at the first article whose productName equals the unique
		// title.
		while (!title.equals(((Bean_Jiao) grid.getAdapter().getItem(at)).productName)) {
			at++;
		}
		// The row is built straight from the adapter, so its select button and click act on this
		// article.
		View row = grid.getAdapter().getView(at, null, grid);
		row.findViewById(R.id.btn_select).performClick();
		articles.findViewById(R.id.title_right_tvt).performClick();
		Backend.idleUntil(() -> shared() != null);
		// The list share carries the title and a hiddenpinglun=1 flag in its link.
		assertTrue(shared(), shared().contains(title) && shared().contains("&hiddenpinglun=1"));

		row.performClick();
		// The detail screen is started asynchronously, so the wait peeks without removing the
		// intent; the next line then takes it.
		Backend.idleUntil(() -> shadowOf(articles).peekNextStartedActivity() != null);
		Intent open = shadowOf(articles).getNextStartedActivity();
		DetailJiaoActivity detail = Robolectric.buildActivity(DetailJiaoActivity.class, open).setup().get();
		String url = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl();
		// The detail web view loads the article's share page with hidden=1 appended.
		assertTrue(url, url.startsWith(SHOP + "/share/p?pids=") && url.endsWith("&hidden=1"));
		// The earlier list share is cleared, so shared() can only return the detail screen's own
		// share.
		ShadowLog.clear();
		detail.findViewById(R.id.title_right_tvt).performClick();
		Backend.idleUntil(() -> shared() != null);
		assertTrue(shared(), shared().contains(title));
	}
}
