/*
 * Drives the product screens end to end in Robolectric against the backend reached through
 * Backend. The helpers publish, mine and review seed state over HTTP, and each test then builds
 * activities, clicks their views and checks toasts, started intents and list contents. Screens
 * hand over to one another only through the intents the shadows record, so each test builds the
 * next activity from getNextStartedActivity. Asynchronous results are awaited with
 * Backend.idleUntil conditions, not fixed waits. Several steps read index 0 of my products as the
 * product just published, so they rely on that list being newest first.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.CommentListActivity;
import com.evdalin.ecuntao.activity.DetailShopinActivity;
import com.evdalin.ecuntao.activity.DetailShopinTuiActivity;
import com.evdalin.ecuntao.activity.WebView_Detail;
import com.evdalin.ecuntao.activity2.DetailShopinShowActivity;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.activity4.AddShopinActivity;
import com.evdalin.ecuntao.activity4.MyFabuActivity;
import com.evdalin.ecuntao.bean.Bean_Comment;
import com.evdalin.ecuntao.bean2.BeanTiezi;
import com.welbedor.richeditordemo.utils.RichEditor;

/** Publish a product, manage my products, a product's detail, its comments. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest extends FreshInstall {

	/**
	 * Base URL prefix for every endpoint the helpers call; the first test also expects uploaded
	 * file URLs to begin with it followed by /file/.
	 */
	private static final String SHOP = "http://www.shop.example";

	/**
	 * Sets the text directly on the EditText, so no key events run; the screen sees the value only
	 * when it reads the field, as on submit.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Converts the shown CharSequence to a String; a view that is not a TextView would fail with
	 * ClassCastException.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Types into the rich editor: its page reports the body through its script bridge. */
	private static void typeBody(Activity screen, String html) throws Exception {
		// Fetches the object the editor WebView registered under the script name RE; Robolectric's
		// WebView shadow keeps added JavaScript interfaces, so the test can call it as the page
		// would.
		Object bridge = shadowOf((WebView) screen.findViewById(R.id.editor)).getJavascriptInterface("RE");
		// The method is found by reflection on the bridge's runtime class; getMethod finds only
		// public methods, and setAccessible then allows the call even when the declaring class
		// itself is not public.
		Method onChange = bridge.getClass().getMethod("onChange", String.class);
		onChange.setAccessible(true);
		onChange.invoke(bridge, html);
		// Runs the main looper's queued tasks so that anything the bridge posted has happened
		// before the caller goes on to submit.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A picture file in the device's storage, as a gallery or a crop app leaves it. */
	private static Uri picture(File file) throws Exception {
		// try-with-resources closes the stream before the Uri is returned, so the screen reads a
		// complete file.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8 by 8 bitmap is enough to be a valid PNG that decoding can load; the quality 100
			// has no effect for PNG, which is lossless.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/** Answers the screen's pending request (gallery, camera or crop app) with RESULT_OK. */
	private static void answer(Activity screen, Intent data) {
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
	}

	/**
	 * Places the file at the top of the emulated external storage; a file of the same name is
	 * overwritten.
	 */
	private static Uri picture(String name) throws Exception {
		return picture(new File(Environment.getExternalStorageDirectory(), name));
	}

	/** Publishes a product as the publish screen sends it; returns its id. */
	private static int publish(String sid, String name, String price) throws Exception {
		// The body goes Base64 encoded without line breaks; for name X it is the UTF-8 bytes of
		// <p>X</p>, which the detail test later expects back as the page's HTML.
		String desc = android.util.Base64.encodeToString(("<p>" + name + "</p>").getBytes(StandardCharsets.UTF_8),
				android.util.Base64.NO_WRAP);
		// The three poster fields are sent as the literal string null, so there is no cover, and
		// paramE carries the same category the first test expects from a product published through
		// the screen.
		Backend.multipart(SHOP + "/ejia/addproductinfo?", "app", "android", "sid", sid, "product_name", name,
				"posterA", "null", "posterF", "null", "posterC", "null", "product_desc", desc,
				"poster_desc", name, "vprice", price, "paramE", "医护商品");
		// The id is read back as the first of my products, so it relies on newest-first order and
		// on no other publish by the same sid in between.
		return mine(sid).getJSONObject(0).getInt("id");
	}

	/** My products, newest first, as the products tab asks for them. */
	private static JSONArray mine(String sid) throws Exception {
		// Only the first page of ten is asked for; callers read index 0 only.
		return Backend.post(SHOP + "/ejia/could/agentproducts", "sid", sid, "type", "hl", "general", "2",
				"pagenum", "1", "pagesize", "10").getJSONObject("data").getJSONArray("data");
	}

	/** A buyer orders the product, the seller ships it, the buyer receives and reviews it. */
	private static void review(String buyer, String sellerSid, int businessId, int productId, String content)
			throws Exception {
		// Each call signs the buyer in again and adds another address, so two calls for one buyer
		// leave two addresses; the order uses the first one listed.
		String sid = Backend.signIn(buyer);
		Backend.post(SHOP + "/app/user/address/add", "sid", sid, "userName", "张三", "phoneNum", buyer,
				"city", "北京", "addressee", "长安街1号", "addrStatus", "1");
		int address = Backend.post(SHOP + "/app/user/addresses", "sid", sid).getJSONArray("data").getJSONObject(0)
				.getInt("id");
		// A one-item cart with quantity 1 and payType 6 creates the order; the order number it
		// returns is what markPaid takes.
		String code = Backend.post(SHOP + "/app/create/order", "sid", sid, "addressId", address + "", "payType", "6",
				"jsonCarts", "[{\"productId\":" + productId + ",\"businessId\":" + businessId + ",\"quantity\":1}]")
				.getJSONObject("data").getString("orderNo");
		Backend.markPaid(code);
		// Takes the first item of the first order listed under status 1; that item id keys
		// shipping, receipt and the comment that follow.
		int item = Backend.post(SHOP + "/app/list/order", "sid", sid, "status", "1").getJSONObject("data")
				.getJSONArray("data").getJSONObject(0).getJSONArray("orderItems").getJSONObject(0).getInt("id");
		// The steps run in order: the seller's sid posts the shipping info, the buyer confirms
		// receipt, and the grade 5 comment is added last, which the comment list test reads back.
		Backend.post(SHOP + "/app/busi/add/postal", "sid", sellerSid, "itemid", item + "", "postalinfo", "顺丰 SF1");
		Backend.post(SHOP + "/app/user/sure/product", "sid", sid, "itemid", item + "");
		Backend.post(SHOP + "/app/comment/add", "sid", sid, "productId", productId + "", "itemId", item + "",
				"grade", "5", "content", content);
	}

	/**
	 * Collects the names of rows whose item is a TieBean and skips any other kind of item; with no
	 * adapter yet it returns an empty list, so it can be polled before the list loads.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof BeanTiezi.DataBean.TieBean) {
				names.add(((BeanTiezi.DataBean.TieBean) adapter.getItem(i)).getProductName());
			}
		}
		return names;
	}

	/** The products tab of my publishings, as its button shows it. */
	private static ListView products(MyFabuActivity fabu) {
		// Clicking the right tab button is what brings up the products fragment; idling the main
		// looper lets that transaction run before the view is looked up.
		fabu.findViewById(R.id.tab_rb_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the products fragment as the second one in the fragment manager; its getView is
		// null until it is attached, which is why the idle comes first.
		return (ListView) fabu.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list_view);
	}

	@Test
	public void publishProductWithCoverAndBodyPictureFromMyPublishings() throws Exception {
		// The app user's userPassword is used as the sid for the direct backend calls below.
		String sid = Backend.signInApp("13709000001").userPassword;
		PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		center.findViewById(R.id.btn_fee_set).performClick();
		MyFabuActivity fabu = Robolectric.buildActivity(MyFabuActivity.class, shadowOf(center).getNextStartedActivity())
				.setup().get();
		fabu.findViewById(R.id.tab_rb_right).performClick();
		assertEquals("发布", text(fabu, R.id.title_right_tvt));
		fabu.findViewById(R.id.title_right_tvt).performClick();
		Intent open = shadowOf(fabu).getNextStartedActivity();
		assertEquals(AddShopinActivity.class.getName(), open.getComponent().getClassName());
		final AddShopinActivity add = Robolectric.buildActivity(AddShopinActivity.class, open).setup().get();

		// Cover: picked from the gallery, cropped, uploaded as a file.
		add.findViewById(R.id.img_main).performClick();
		// The cover click shows a popup and not an activity; the shadow application records the
		// latest popup window, so its gallery button can be clicked.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		// The first answer returns the gallery pick as a file Uri; the screen then starts a crop
		// request.
		answer(add, new Intent().setData(picture("cover.png")));
		// Peeks at the crop request without consuming it to learn where the screen asked for the
		// cropped image, then writes a real PNG there before answering.
		Uri cropped = shadowOf(add).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(cropped.getPath()));
		// The crop answer carries an empty bundle, so the screen has to read the cover from the
		// output file.
		answer(add, new Intent().putExtras(new Bundle()));
		// The upload finishes asynchronously; the success toast marks that it is done.
		Backend.idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));

		type(add, R.id.edt_title, "护腰带");
		type(add, R.id.edt_price, "39.9");
		typeBody(add, "<p>透气护腰，四季可用</p>");
		// and a picture from the gallery, cropped and uploaded into it.
		add.findViewById(R.id.photo).performClick();
		answer(add, new Intent().setData(picture("body.png")));
		Bundle photo = new Bundle();
		photo.putParcelable("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
		answer(add, new Intent().putExtras(photo));
		// Done once the editor's HTML holds an img tag, which the last assertion expects right
		// after the typed paragraph.
		Backend.idleUntil(() -> ((RichEditor) add.findViewById(R.id.editor)).getContent().contains("<img"));

		add.findViewById(R.id.title_right_tvt).performClick();
		Backend.idleUntil(add::isFinishing);
		assertEquals("提交已成功，审核中请稍候", ShadowToast.getTextOfLatestToast());
		assertEquals(PersonCenterActivity.class.getName(),
				shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		JSONObject product = mine(sid).getJSONObject(0);
		assertEquals("护腰带", product.getString("productName"));
		// Delta 0 holds because the screen's 39.9 and the value read back both parse from the same
		// decimal text.
		assertEquals(39.9, product.getDouble("vprice"), 0);
		assertEquals("医护商品", product.getString("paramE"));
		assertEquals("透气护腰，四季可用", product.getString("posterDesc"));
		assertTrue(product.getString("posterC").startsWith(SHOP + "/file/"));
		// A regex is used because the uploaded file's name is not known to the test.
		assertTrue(product.getString("productDesc").matches("<p>透气护腰，四季可用</p><img src=\"" + SHOP + "/file/.*"));
	}

	@Test
	public void publishChecksNamePriceAndBodyThenShowsTheServersRefusal() throws Exception {
		Backend.signInApp("13709000006");
		AddShopinActivity add = Robolectric.buildActivity(AddShopinActivity.class).setup().get();
		View submit = add.findViewById(R.id.title_right_tvt);
		submit.performClick();
		assertEquals("您还没有填写商品名称", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edt_title, "轮椅");
		submit.performClick();
		assertEquals("商品价格不能为空", ShadowToast.getTextOfLatestToast());
		// A lone dot passes the non-empty price check and reaches the server, whose refusal shows
		// as a toast while the screen stays open.
		type(add, R.id.edt_price, ".");
		submit.performClick();
		assertEquals("您还没有填写正文", ShadowToast.getTextOfLatestToast());
		typeBody(add, "<p>可折叠</p>");
		submit.performClick();
		Backend.idleUntil(() -> "请输入正确的价格".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
	}

	@Test
	public void myProductsTabListsOpensAndTakesDown() throws Exception {
		String sid = Backend.signInApp("13709000002").userPassword;
		// Names unique to this run: a backend that has served an earlier run still lists its products.
		final String kept = "颈椎枕-" + System.nanoTime(), dropped = "旧拐杖-" + System.nanoTime();
		// Both products are published over HTTP, so the tab must show them once it loads.
		int id = publish(sid, kept, "59");
		publish(sid, dropped, "20");
		MyFabuActivity fabu = Robolectric.buildActivity(MyFabuActivity.class).setup().get();
		ListView list = products(fabu);
		Backend.idleUntil(() -> names(list).contains(kept) && names(list).contains(dropped));
		// Builds the row view from the adapter at the dropped product's index and clicks its
		// delete icon; the list then no longer naming it shows the delete took effect.
		list.getAdapter().getView(names(list).indexOf(dropped), null, list).findViewById(R.id.img_delete).performClick();
		Backend.idleUntil(() -> !names(list).contains(dropped));

		// A fresh screen loads from the server again, so the dropped product's absence here shows
		// it was removed on the server and not only from the adapter.
		fabu = Robolectric.buildActivity(MyFabuActivity.class).setup().get();
		final ListView again = products(fabu);
		Backend.idleUntil(() -> names(again).contains(kept));
		assertFalse(names(again).contains(dropped));
		View row = again.getAdapter().getView(names(again).indexOf(kept), null, again);
		// The price shows as ¥ plus the double's text, so 59 appears as 59.0.
		assertEquals("¥59.0", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
		row.performClick();
		Intent open = shadowOf(fabu).getNextStartedActivity();
		assertEquals(DetailShopinShowActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getIntExtra("productId", 0));
		// Opened from my products, the detail gets bottom set to no, which the detail test shows
		// hides the bottom bar.
		assertEquals("no", open.getStringExtra("bottom"));
	}

	@Test
	public void productDetailShowsItsPageSharesAndOpensARecommendedOne() throws Exception {
		String sid = Backend.signInApp("13709000003").userPassword;
		int other = publish(sid, "艾灸盒", "45");
		int id = publish(sid, "足浴桶", "128");
		// Both products come from the same seller; the businessId is read from the newest, the
		// product opened below.
		int business = mine(sid).getJSONObject(0).getInt("businessId");
		// As a row of my products opens it.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailShopinShowActivity.class)
				.putExtra("businessId", business).putExtra("productId", id).putExtra("bottom", "no");
		final DetailShopinShowActivity show = Robolectric.buildActivity(DetailShopinShowActivity.class, open).setup().get();
		Backend.idleUntil(() -> "足浴桶".equals(text(show, R.id.shopin_name)));
		// This screen prefixes the fullwidth ￥ and also prints one decimal, so 128 appears as
		// 128.0.
		assertEquals("￥128.0", text(show, R.id.shopin_price));
		assertEquals(View.GONE, show.findViewById(R.id.rel_bottom).getVisibility());

		show.findViewById(R.id.rel_to_detail).performClick();
		WebView_Detail page = Robolectric.buildActivity(WebView_Detail.class, shadowOf(show).getNextStartedActivity())
				.setup().get();
		// The page loads the decoded body, the <p>name</p> that publish encoded.
		assertEquals("<p>足浴桶</p>",
				shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);

		show.findViewById(R.id.share_right).performClick();
		// Sharing is checked through the log lines under the UMShare tag, which must name the
		// product and hold a share link whose pids parameter is this id followed by another
		// parameter.
		Backend.idleUntil(() -> ShadowLog.getLogsForTag("UMShare").stream()
				.anyMatch(log -> log.msg.contains("足浴桶") && log.msg.contains("/share/p?pids=" + id + "&")));

		ListView recommended = (ListView) show.findViewById(R.id.list_tui);
		// The first recommended item is expected to be the seller's other product; its screen
		// keeps the bottom bar visible, unlike the detail opened with bottom set to no.
		shadowOf(recommended).performItemClick(0);
		Intent next = shadowOf(show).getNextStartedActivity();
		assertEquals(DetailShopinTuiActivity.class.getName(), next.getComponent().getClassName());
		final DetailShopinTuiActivity tui = Robolectric.buildActivity(DetailShopinTuiActivity.class, next).setup().get();
		Backend.idleUntil(() -> "艾灸盒".equals(text(tui, R.id.shopin_name)));
		assertEquals(View.VISIBLE, tui.findViewById(R.id.rel_bottom).getVisibility());

		// A product that is gone: the server says so and the screen closes.
		final DetailShopinShowActivity gone = Robolectric.buildActivity(DetailShopinShowActivity.class,
				new Intent().putExtra("businessId", business).putExtra("productId", other + 100000)).setup().get();
		// other + 100000 is used as an id that no product has; the screen shows the server's
		// message and closes.
		Backend.idleUntil(gone::isFinishing);
		assertTrue(ShadowToast.showedToast("商品不存在"));
	}

	@Test
	public void allReviewsOfABoughtProductOpenFromItsDetail() throws Exception {
		String seller = Backend.signIn("13709000004");
		int unreviewed = publish(seller, "体温计", "19");
		int id = publish(seller, "血压计", "199");
		int business = mine(seller).getJSONObject(0).getInt("businessId");
		// Two reviews from one buyer for one product make the count label read 2 and the list hold
		// two comments.
		review("13709000005", seller, business, id, "很准，老人会用");
		review("13709000005", seller, business, id, "第二台送给父母");
		Backend.signInApp("13709000005");
		// As a row of my paid orders opens it.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailShopinActivity.class)
				.putExtra("businessId", business).putExtra("productId", id);
		final DetailShopinActivity detail = Robolectric.buildActivity(DetailShopinActivity.class, open).setup().get();
		Backend.idleUntil(() -> "血压计".equals(text(detail, R.id.shopin_name))
				&& "更多评论（2）".equals(text(detail, R.id.detail_com_nums)));

		detail.findViewById(R.id.detail_more_comments).performClick();
		Intent all = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), all.getComponent().getClassName());
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, all).setup().get();
		final ListView list = (ListView) comments.findViewById(R.id.list_com);
		Backend.idleUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Item 0 is the second review posted, so the list shows the newest first; both carry the
		// grade 5 that review sends.
		assertEquals("第二台送给父母", ((Bean_Comment) list.getAdapter().getItem(0)).content);
		assertEquals(5, ((Bean_Comment) list.getAdapter().getItem(1)).grade);

		final CommentListActivity none = Robolectric.buildActivity(CommentListActivity.class,
				new Intent().putExtra("productId", unreviewed)).setup().get();
		// A product without reviews shows the no-comment view in place of rows.
		Backend.idleUntil(() -> none.findViewById(R.id.no_comment).getVisibility() == View.VISIBLE);
	}
}
