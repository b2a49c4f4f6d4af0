/*
 * Drives commenting on, reporting, sharing, writing, deleting and attaching products to posts
 * under Robolectric, against the server reached through Backend. Tests create posts with post(),
 * read them back through the FEED query in myPosts, and open them with open(), which waits until
 * the detail page's WebView has loaded a URL. Writing screens are filled through typeBody, which
 * calls the rich editor's JavaScript bridge directly, and they are submitted with send. Picking
 * and cropping images is simulated by answering the started pick and crop intents with
 * receiveResult and files made on the device.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.activity4.AddTieActivity;
import com.evdalin.ecuntao.activity4.AddZhishiActivity;
import com.evdalin.ecuntao.activity4.DetailJiao4Activity;
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.activity4.MyFabuActivity;
import com.evdalin.ecuntao.activity4.SelectFangActivity;
import com.evdalin.ecuntao.activity4.SelectShopinActivity;
import com.evdalin.ecuntao.activity4.SelectTieActivity;
import com.evdalin.ecuntao.bean2.BeanTiezi.DataBean.TieBean;
import com.welbedor.richeditordemo.utils.RichEditor;

/**
 * Comment on, report and share a post; write, manage a post and attach products to it.
 * Posts go to the categories 记录 and 知识 only.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsTest extends FreshInstall {

	/**
	 * Endpoint that lists posts and products; myPosts and the server-side checks query it.
	 */
	private static final String FEED = "http://www.shop.example/ejia/could/agentproducts";

	/** The first page of my posts of a category ("" for all), newest first, as the server lists them. */
	private static JSONArray myPosts(String sid, String subType) throws Exception {
		// An empty subType lists every category. Only page 1, of at most 10 entries, is read, from
		// the data array nested under data.
		return Backend.post(FEED, "sid", sid, "type", "xj", "general", "2", "subType", subType,
				"pagenum", "1", "pagesize", "10").getJSONObject("data").getJSONArray("data");
	}

	/** Publishes a post in 记录 as the write-a-post screen does; returns its id. */
	private static String post(String sid, String title) throws Exception {
		// The post is published in 记录. Its id is read from the first of the user's posts, which
		// relies on the list being newest first.
		Backend.publishPost(sid, title, "记录", "null");
		return myPosts(sid, "").getJSONObject(0).getString("id");
	}

	/**
	 * Only TieBean items are collected, so header items are skipped and an index here can differ
	 * from the adapter position.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof TieBean) {
				titles.add(((TieBean) adapter.getItem(i)).getProductName());
			}
		}
		return titles;
	}

	/**
	 * Takes the next started intent, checks its target class and returns it so the test can build
	 * that screen.
	 */
	private static Intent started(Activity screen, Class<?> type) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens a post as a row of the home feed does, once its page has loaded. */
	private static DetailJiao4Activity open(String id) throws Exception {
		// A feed row opens a post by passing its id as the extra "jiao_id".
		Intent intent = new Intent(MyApp.instance, DetailJiao4Activity.class).putExtra("jiao_id", id);
		DetailJiao4Activity detail = Robolectric.buildActivity(DetailJiao4Activity.class, intent).setup().get();
		final WebView web = (WebView) detail.findViewById(R.id.web_view);
		// The page URL is loaded only after the post's data arrives, so a non-null last URL marks
		// the screen as ready.
		Backend.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		return detail;
	}

	/** The user types into the rich editor: its page hands the body's HTML to the bridge "RE". */
	private static void typeBody(Activity screen, String html) throws Exception {
		// The shadow WebView returns the object registered under "RE". Calling its
		// onChange(String) hands the editor the body HTML as the page's script would.
		Object bridge = shadowOf((WebView) screen.findViewById(R.id.editor)).getJavascriptInterface("RE");
		java.lang.reflect.Method onChange = bridge.getClass().getMethod("onChange", String.class);
		// setAccessible lets reflection call the method even if the bridge's class is not public.
		onChange.setAccessible(true);
		onChange.invoke(bridge, html);
		// Idling the main looper runs whatever onChange posted, so the editor's content is updated
		// before the test goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void send(Activity screen) {
		// Clearing toasts first ensures the latest toast comes from this send; title_right_tvt is
		// the screens' send action.
		ShadowToast.reset();
		screen.findViewById(R.id.title_right_tvt).performClick();
	}

	@Test
	public void commentOnAPostIsSentAndTheFieldCleared() throws Exception {
		String sid = Backend.signInApp("13708000001").userPassword;
		String id = post(sid, "评论帖-" + System.nanoTime());
		DetailJiao4Activity detail = open(id);
		final EditText field = (EditText) detail.findViewById(R.id.edt_content);

		detail.findViewById(R.id.btn_send).performClick(); // empty: nothing is sent
		field.setText("写得很好");
		detail.findViewById(R.id.btn_send).performClick();
		// A sent comment clears the field, and the post's page is reloaded exactly once; the empty
		// send above caused no reload.
		Backend.idleUntil(() -> field.getText().length() == 0);
		assertEquals(1, shadowOf((WebView) detail.findViewById(R.id.web_view)).getReloadInvocations());
		// The server holds a single comment for the post, so the empty send stored nothing.
		JSONArray comments = Backend.post("http://www.shop.example/app/comment/list", "productId", id,
				"pageNum", "1").getJSONObject("data").getJSONArray("data");
		assertEquals(1, comments.length());
		assertEquals("写得很好", comments.getJSONObject(0).getString("content"));
	}

	@Test
	public void reportAPostAfterConfirming() throws Exception {
		String sid = Backend.signInApp("13708000002").userPassword;
		DetailJiao4Activity detail = open(post(sid, "举报帖-" + System.nanoTime()));
		detail.findViewById(R.id.btn_jubao).performClick();
		// Reporting asks for confirmation first; the positive button sends the report.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否要举报？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareAPostHandsItsLinkAndTitleToTheShareSheet() throws Exception {
		String sid = Backend.signInApp("13708000003").userPassword;
		String title = "分享帖-" + System.nanoTime();
		String id = post(sid, title);
		DetailJiao4Activity detail = open(id);
		detail.findViewById(R.id.title_right_tvt).performClick();
		// Sharing is observed through the "UMShare" log tag, whose first message carries the title
		// and link.
		Backend.idleUntil(() -> !ShadowLog.getLogsForTag("UMShare").isEmpty());
		String shared = ShadowLog.getLogsForTag("UMShare").get(0).msg;
		assertTrue(shared, shared.contains("title=" + title));
		// The shared link carries the post id as pids, followed by &u=, and includes
		// &hiddenpinglun=1.
		assertTrue(shared, shared.contains("pids=" + id + "&u=") && shared.contains("&hiddenpinglun=1"));
	}

	@Test
	public void writeAPostWithCoverAndBodyImageFromTheHomeFeed() throws Exception {
		Backend.signInApp("13708000004");
		FirstActivity4 home = Robolectric.buildActivity(FirstActivity4.class).setup().get();
		// From the home feed, title_right_tvt opens the post-kind picker, and rel_yian opens the
		// writing screen with paramE "记录".
		home.findViewById(R.id.title_right_tvt).performClick();
		SelectTieActivity picker = Robolectric.buildActivity(SelectTieActivity.class,
				started(home, SelectTieActivity.class)).setup().get();
		picker.findViewById(R.id.rel_yian).performClick();
		Intent write = started(picker, AddTieActivity.class);
		assertEquals("记录", write.getStringExtra("paramE"));
		final AddTieActivity screen = Robolectric.buildActivity(AddTieActivity.class, write).setup().get();
		String title = "新帖-" + System.nanoTime();
		((EditText) screen.findViewById(R.id.edt_title)).setText(title);
		typeBody(screen, "<p>今天记录一下</p>");

		// Cover: 相册 in the popup, pick, then the 690x340 crop written to /temp_crop.jpg is uploaded.
		screen.findViewById(R.id.img_main).performClick();
		// The photo popup's btn_pick_photo starts an ACTION_PICK intent.
		shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 20x10 JPEG is written to external storage so that the pick result points to an
		// existing file.
		File picture = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
		Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Picking leads to a crop intent. Its EXTRA_OUTPUT path is filled by copying the picture
		// there, because the result only reports "crop" as true.
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(picture.toPath(), new File(output.getPath()).toPath());
		ShadowToast.reset();
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", true));
		// Any toast after the crop result marks the cover upload as finished.
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		// Body image: gallery, 300x300 crop handed back as "data", uploaded by the upload dialog.
		screen.findViewById(R.id.photo).performClick();
		pick = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		crop = shadowOf(screen).getNextStartedActivity();
		// For the body image, the cropped bitmap itself comes back as the "data" extra.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		final RichEditor editor = (RichEditor) screen.findViewById(R.id.editor);
		// After the upload, the editor's content gains an img tag with an http source.
		Backend.idleUntil(() -> editor.getContent().contains("<img src=\"http://"));
		// The image is added after the paragraph typed earlier, which stays at the start.
		assertTrue(editor.getContent().startsWith("<p>今天记录一下</p>"));

		send(screen);
		Backend.idleUntil(screen::isFinishing);
		// Sending finishes the screen and shows the under-review message.
		assertEquals("提交已成功，审核中请稍候", ShadowToast.getTextOfLatestToast());

		// The new post heads the home feed's 记录 list, with its cover.
		home = Robolectric.buildActivity(FirstActivity4.class).setup().get();
		final ListView feed = (ListView) home.findViewById(R.id.list_view);
		Backend.idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 1);
		// Row 0 of the feed holds the btn_yian tab, which switches the list to 记录 posts.
		feed.getAdapter().getView(0, null, feed).findViewById(R.id.btn_yian).performClick();
		Backend.idleUntil(() -> titles(feed).contains(title));
		// titles skips the headers, so the adapter position is the header count plus the title's
		// index.
		TieBean row = (TieBean) feed.getAdapter().getItem(feed.getHeaderViewsCount() + titles(feed).indexOf(title));
		assertTrue(row.getPosterC().startsWith("http://"));
		// posterDesc holds the body text without its tags, here the typed paragraph.
		assertEquals("今天记录一下", row.getPosterDesc());
	}

	/**
	 * Send checks the title first and then the body; only with both filled does the screen finish.
	 */
	@Test
	public void knowledgePostNeedsTitleAndBody() throws Exception {
		String sid = Backend.signInApp("13708000005").userPassword;
		SelectTieActivity picker = Robolectric.buildActivity(SelectTieActivity.class).setup().get();
		picker.findViewById(R.id.rel_zhishi).performClick();
		final AddZhishiActivity screen = Robolectric.buildActivity(AddZhishiActivity.class,
				started(picker, AddZhishiActivity.class)).setup().get();

		send(screen);
		assertEquals("您还没有填写标题", ShadowToast.getTextOfLatestToast());
		String title = "知识帖-" + System.nanoTime();
		((EditText) screen.findViewById(R.id.edt_title)).setText(title);
		send(screen);
		assertEquals("您还没有填写正文", ShadowToast.getTextOfLatestToast());

		typeBody(screen, "<p>常识一则</p>");
		send(screen);
		Backend.idleUntil(screen::isFinishing);
		// Reading the 知识 category back confirms the post was filed there, with an empty posterC
		// because no cover was chosen.
		JSONObject posted = myPosts(sid, "知识").getJSONObject(0);
		assertEquals(title, posted.getString("productName"));
		assertEquals("", posted.getString("posterC"));
	}

	@Test
	public void myPostsAreListedAndOneIsDeleted() throws Exception {
		String sid = Backend.signInApp("13708000006").userPassword;
		String run = "-" + System.nanoTime();
		post(sid, "留下" + run);
		post(sid, "删掉" + run);
		// The center's btn_fee_set opens the user's own posts, MyFabuActivity.
		PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		center.findViewById(R.id.btn_fee_set).performClick();
		MyFabuActivity mine = Robolectric.buildActivity(MyFabuActivity.class,
				started(center, MyFabuActivity.class)).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.list_view);
		Backend.idleUntil(() -> list.getAdapter().getCount() >= 2);
		// The list is newest first, so the post published second heads it.
		assertEquals("删掉" + run, titles(list).get(0));
		assertEquals("留下" + run, titles(list).get(1));

		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_delete).getVisibility());
		row.findViewById(R.id.img_delete).performClick();
		// Deleting a post removes it from the list, and the server no longer returns it.
		Backend.idleUntil(() -> !titles(list).contains("删掉" + run));
		assertEquals("留下" + run, titles(list).get(0));
		assertFalse(myPosts(sid, "").toString().contains("删掉" + run));
	}

	@Test
	public void attachMyProductsToMyPost() throws Exception {
		String sid = Backend.signInApp("13708000007").userPassword;
		String run = "-" + System.nanoTime();
		for (String name : new String[] { "护理包A", "护理包B" }) {
			// Two products go up as multipart requests, each with a product_desc that is the
			// Base64 of its name's UTF-8 bytes.
			Backend.multipart("http://www.shop.example/ejia/addproductinfo?", "sid", sid, "product_name",
					name + run, "product_desc", android.util.Base64.encodeToString(
							name.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP),
					"poster_desc", name, "vprice", "12.5", "paramE", "医护商品");
		}
		String id = post(sid, "带商品的帖" + run);

		MyFabuActivity mine = Robolectric.buildActivity(MyFabuActivity.class).setup().get();
		final ListView posts = (ListView) mine.findViewById(R.id.list_view);
		Backend.idleUntil(() -> posts.getAdapter().getCount() > 0);
		// The first row is the post just made, and its img_add_shopin passes that post's id on to
		// SelectFangActivity.
		posts.getAdapter().getView(0, null, posts).findViewById(R.id.img_add_shopin).performClick();
		Intent fang = started(mine, SelectFangActivity.class);
		assertEquals(id, fang.getStringExtra("id"));
		SelectFangActivity kind = Robolectric.buildActivity(SelectFangActivity.class, fang).setup().get();
		// rel_shopin leads to the list of the user's products to attach.
		kind.findViewById(R.id.rel_shopin).performClick();
		Intent choose = started(kind, SelectShopinActivity.class);

		SelectShopinActivity select = Robolectric.buildActivity(SelectShopinActivity.class, choose).setup().get();
		final ListView goods = (ListView) select.findViewById(R.id.list_view);
		Backend.idleUntil(() -> goods.getAdapter().getCount() >= 2);
		// Products are listed newest first, so B, added second, comes before A.
		assertEquals("护理包B" + run, titles(goods).get(0));
		assertEquals("护理包A" + run, titles(goods).get(1));
		// Row 1 is product A; title_right_tvt saves the choice and finishes the screen.
		goods.getAdapter().getView(1, null, goods).findViewById(R.id.btn_select).performClick();
		select.findViewById(R.id.title_right_tvt).performClick();
		Backend.idleUntil(select::isFinishing);
		assertEquals("放入成功", ShadowToast.getTextOfLatestToast());

		// Opened again, the list shows product A ticked and B not.
		select = Robolectric.buildActivity(SelectShopinActivity.class, choose).setup().get();
		final ListView again = (ListView) select.findViewById(R.id.list_view);
		Backend.idleUntil(() -> again.getAdapter().getCount() >= 2);
		// Reopened with the same intent, getInputxuanjiao is 1 for the attached product A and 0
		// for B.
		assertEquals(0, ((TieBean) again.getAdapter().getItem(0)).getInputxuanjiao());
		assertEquals(1, ((TieBean) again.getAdapter().getItem(1)).getInputxuanjiao());
	}
}
