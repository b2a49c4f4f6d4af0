/*
 * Checks how the app routes JPush broadcasts. Each test seeds backend state, sends a
 * notification-opened broadcast whose extra names a content type and ids, and builds the activity
 * from the intent the application started. The content object is itself a JSON string nested
 * inside the outer extra. Screens opened from a push are expected to lead back to the personal
 * center, which back checks through the next started activity. Most tests first make the user a
 * practitioner, since the routing depends on sign-in state, as the last test's signed-out case
 * shows.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evdalin.ecuntao.activity.WebViewHuobanDetail;
import com.evdalin.ecuntao.activity.WebView_Test;
import com.evdalin.ecuntao.activity2.DShopinActivity;
import com.evdalin.ecuntao.activity2.DetailJiaoActivity;
import com.evdalin.ecuntao.activity2.DetailShopinShowActivity;
import com.evdalin.ecuntao.activity2.JiaoListActivity;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.activity2.TShopinActivity;
import com.evdalin.ecuntao.activity3.ZJiGouActivity;
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.bean.Bean_Doc;
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * Push notifications: the broadcasts the push service delivers to MyReceiver, one test per
 * screen a push type opens; the hosted items a push of type 1003 opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends FreshInstall {

	/** A signed-in practitioner whose personal center has fetched the role; returns the role. */
	private static Bean_Doc practitioner(String phone, String name) throws Exception {
		// Certifies the account, then builds the personal center so it fetches the user; the wait
		// ends when the app's current user has authType 4, and that user's Bean_Doc is returned.
		PersonCenterTest.certify(Backend.signInApp(phone).userPassword, name);
		Robolectric.buildActivity(PersonCenterActivity.class).setup();
		Backend.idleUntil(() -> MyApp.instance.mUser.doc.authType == 4);
		return MyApp.instance.mUser.doc;
	}

	/** Sends a broadcast as the push service does; returns the screen it starts. */
	private static Intent broadcast(Intent push) {
		// Restricting the intent to the app's own package delivers it to the app's receiver, as
		// the push service's broadcast would be.
		MyApp.instance.sendBroadcast(push.setPackage(MyApp.instance.getPackageName()));
		// Receivers run on the main looper, so idling it delivers the broadcast before the started
		// screen is read; null means it started none.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(MyApp.instance).getNextStartedActivity();
	}

	/** The broadcast of an opened notification with these extras (none when null). */
	private static Intent open(String extra) {
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// A null extra sends the broadcast without EXTRA_EXTRA at all.
		return broadcast(extra == null ? push : push.putExtra(JPushInterface.EXTRA_EXTRA, extra));
	}

	private static Intent open(int type, Object businessid, Object contentid) throws Exception {
		// The inner object is serialized first and stored as a string under content, so the
		// receiver must parse twice; for type 1003 with ids "" and "88", content is the string
		// {"contenttype":1003,"businessid":"","contentid":"88"}.
		return open(new JSONObject().put("content", new JSONObject().put("contenttype", type)
				.put("businessid", businessid).put("contentid", contentid).toString()).toString());
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Asserts the push opened the expected screen class before building it, so a wrong route
		// fails here and not later with a cast error.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String back(Activity screen) {
		// Back goes in as a key-down through onKeyDown; the screen must finish and may start
		// another screen, whose class name is returned, or none.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void hostedItemsPushOpensThemToPutAStudioInAndTakeItOut() throws Exception {
		// A second certified account supplies a studio id other than the current user's for the
		// pool of items.
		String other = Backend.signIn("13707000011");
		PersonCenterTest.certify(other, "孙医生");
		final String studio = Backend.post("http://www.shop.example/app/userinfo/get", "sid", other)
				.getJSONObject("data").getJSONObject("doctorinfo").getString("doctorProductId");
		practitioner("13707000010", "钱医生");

		final ZJiGouActivity hosted = start(ZJiGouActivity.class, open(1003, "", "88"));
		TextView action = (TextView) hosted.findViewById(R.id.title_right_tvt);
		final GridView pool = grid(hosted, 0);
		Backend.idleUntil(() -> pool.getAdapter() != null && pool.getAdapter().getCount() > 0);
		action.performClick();
		// With nothing selected, the action only shows a prompt.
		assertEquals("请先选择项目", ShadowToast.getTextOfLatestToast());
		View row = row(pool, studio);
		row.findViewById(R.id.btn_select).performClick();
		action.performClick();
		Backend.idleUntil(() -> "放入成功".equals(ShadowToast.getTextOfLatestToast()));

		// On the right tab the same title action reads as delete, and its grid lists only the
		// items put in.
		hosted.findViewById(R.id.tab_rb_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("删除", action.getText().toString());
		final GridView mine = grid(hosted, 1);
		Backend.idleUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
		row(mine, studio).performClick();
		// The web page starts asynchronously after the tap, so the test waits for a started
		// activity before reading it.
		Backend.idleUntil(() -> shadowOf(hosted).peekNextStartedActivity() != null);
		Intent page = shadowOf(hosted).getNextStartedActivity();
		assertEquals(WebView_Test.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("web_url").contains("pids=" + studio));

		row(mine, studio).findViewById(R.id.btn_select).performClick();
		action.performClick();
		Backend.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the only item is deleted, the view two levels above the grid is hidden.
		Backend.idleUntil(() -> ((View) mine.getParent().getParent()).getVisibility() == View.GONE);
		assertEquals(PersonCenterActivity.class.getName(), back(hosted));
	}

	/** The grid of a tab's fragment. */
	private static GridView grid(FragmentActivity screen, int tab) {
		// Fragment index equals the tab index here: 0 for the pool, 1 for the items put in.
		View root = screen.getSupportFragmentManager().getFragments().get(tab).getView();
		// The pull-to-refresh wrapper holds the actual GridView, which carries the adapter.
		return ((PullToRefreshGridView) root.findViewById(R.id.list_first)).getRefreshableView();
	}

	private static View row(GridView grid, String id) {
		// Matches each item's id as a string and builds a fresh row view so its buttons can be
		// clicked; the test fails when no item has the id.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (String.valueOf(((Bean_Jiao) grid.getAdapter().getItem(i)).id).equals(id)) {
				return grid.getAdapter().getView(i, null, grid);
			}
		}
		throw new AssertionError("no item " + id);
	}

	/** Another seller's health product, published as the publish screen does; returns its id. */
	private static String product(String phone, String name) throws Exception {
		String sid = Backend.signIn(phone);
		// Sends fewer fields than the product screen's own publish: no posters and an empty body.
		Backend.multipart("http://www.shop.example/ejia/addproductinfo?", "app", "android", "sid", sid,
				"product_name", name, "vprice", "30", "poster_desc", name, "product_desc", "");
		// The newest product of this seller is taken as the one just published.
		return Backend.post("http://www.shop.example/ejia/could/agentproducts", "sid", sid, "type", "hl",
				"general", "2", "pagenum", "1", "pagesize", "10").getJSONObject("data").getJSONArray("data")
				.getJSONObject(0).getString("id");
	}

	private static boolean shared(String text) {
		// Rereads all log lines logged so far under the UMShare tag on every call, so it can be
		// polled.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMShare")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void groupProductsPushOpensTheProductsTabToShareAProductOfMyShop() throws Exception {
		// The time suffix keeps the name distinct across runs against the same backend.
		String name = "护理垫" + System.nanoTime();
		String id = product("13707000013", name);
		practitioner("13707000014", "陈医生");
		// Posts the product id to the agent product endpoint with the practitioner's sid, so the
		// products tab has something to share.
		Backend.post("http://www.shop.example/ejia/agent/product", "sid", MyApp.instance.mUser.userPassword, "pids", id);

		TShopinActivity group = start(TShopinActivity.class, open(1002, "", "5"));
		// Type 1002 opens the group screen with its products tab already checked.
		assertTrue(((RadioButton) group.findViewById(R.id.tab_rb_shopin)).isChecked());
		group.findViewById(R.id.title_right_tvt).performClick();
		assertEquals("请选择要分享的内容！", ShadowToast.getTextOfLatestToast());
		// The products grid lives in the second fragment, inside its pull-to-refresh wrapper.
		final GridView products = ((PullToRefreshGridView) group.getSupportFragmentManager().getFragments().get(1)
				.getView().findViewById(R.id.list_shopin)).getRefreshableView();
		Backend.idleUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
		products.getAdapter().getView(0, null, products).findViewById(R.id.btn_select).performClick();
		group.findViewById(R.id.title_right_tvt).performClick();
		Backend.idleUntil(() -> shared("pids=" + id));
		assertEquals(PersonCenterActivity.class.getName(), back(group));
	}

	@Test
	public void agentProductsPushOpensThemToShareOne() throws Exception {
		String name = "轮椅" + System.nanoTime();
		product("13707000015", name);
		practitioner("13707000016", "褚医生");

		// Type 1005 needs no ids; the first row is expected to be the product just published by
		// the other seller.
		DShopinActivity agent = start(DShopinActivity.class, open(1005, "", ""));
		agent.findViewById(R.id.title_right_tvt).performClick();
		assertEquals("请选择要分享的商品！", ShadowToast.getTextOfLatestToast());
		final GridView products = ((PullToRefreshGridView) agent.findViewById(R.id.list_shopin)).getRefreshableView();
		Backend.idleUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
		View row = products.getAdapter().getView(0, null, products);
		assertEquals(name, ((TextView) row.findViewById(R.id.product_name)).getText().toString());
		row.findViewById(R.id.btn_select).performClick();
		agent.findViewById(R.id.title_right_tvt).performClick();
		Backend.idleUntil(() -> shared(name));
	}

	@Test
	public void postPushOpensThePostListAndThePost() throws Exception {
		String id = practitioner("13707000017", "卫医生").doctorProductId;
		// Type 1007 carries the practitioner's product id as contentid; the post list then opens
		// the post page itself, with a URL naming that id.
		JiaoListActivity posts = start(JiaoListActivity.class, open(1007, "", id));
		Backend.idleUntil(() -> shadowOf(posts).peekNextStartedActivity() != null);
		Intent post = shadowOf(posts).getNextStartedActivity();
		assertEquals(DetailJiaoActivity.class.getName(), post.getComponent().getClassName());
		assertTrue(post.getStringExtra("jiao_url").contains("pids=" + id));
		assertEquals(PersonCenterActivity.class.getName(), back(posts));
	}

	@Test
	public void partnerPushOpensItsSharePage() throws Exception {
		String id = practitioner("13707000018", "蒋医生").doctorProductId;
		// Type 1008 opens a web page whose loaded URL carries the id.
		WebViewHuobanDetail page = start(WebViewHuobanDetail.class, open(1008, "", id));
		final WebView web = (WebView) page.findViewById(R.id.web_view);
		Backend.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("pids=" + id));
	}

	@Test
	public void productPushOpensItsDetailAndBackGoesToThePersonalCenter() throws Exception {
		Bean_Doc doc = practitioner("13707000019", "沈医生");
		// Type 1009 passes bid as businessid and doctorProductId as contentid; the detail then
		// shows the practitioner's name as the product name.
		final DetailShopinShowActivity detail = start(DetailShopinShowActivity.class,
				open(1009, doc.bid, doc.doctorProductId));
		final TextView name = (TextView) detail.findViewById(R.id.shopin_name);
		Backend.idleUntil(() -> "沈医生".equals(name.getText().toString()));
		assertEquals(PersonCenterActivity.class.getName(), back(detail));
	}

	@Test
	public void pushesThatNameNoScreenOpenTheHomeFeed() throws Exception {
		// Registration and custom-message broadcasts start no screen.
		assertNull(broadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
				.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a")));
		assertNull(broadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "hello")));
		// Signed out, a push of any type opens the home feed.
		assertEquals(FirstActivity4.class.getName(), open(1004, "", "").getComponent().getClassName());

		practitioner("13707000012", "冯医生");
		// An unknown type and an extra without a content field both fall back to the home feed.
		assertEquals(FirstActivity4.class.getName(), open(2001, "", "").getComponent().getClassName());
		assertEquals(FirstActivity4.class.getName(), open("{\"title\":\"活动\"}").getComponent().getClassName());
		// A push without its extras fails where the receiver reads them.
		assertThrows(NullPointerException.class, () -> open(null));
	}
}
