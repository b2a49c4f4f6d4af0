/*
 * Drives the shopping screens end to end under Robolectric through the Backend helper. Each test
 * publishes products as SELLER and seeds carts and addresses over HTTP, then builds activities
 * with start() and follows the intents each screen launches with next() or started(). Replies
 * arrive asynchronously, so every check on a loaded screen first waits in Backend.idleUntil on
 * some view or list state. Screens opened for a result are finished by the test, and their result
 * is handed back with receiveResult, as edit() does for the address editor. Each test uses its own
 * buyer phone number, so carts, orders and addresses of different tests never mix.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.AddrChooseListActivity;
import com.evdalin.ecuntao.activity.DetailBuyActivity;
import com.evdalin.ecuntao.activity.DetailShopinActivity;
import com.evdalin.ecuntao.activity.EdtAddrActivity;
import com.evdalin.ecuntao.activity.EdtCommentActivity;
import com.evdalin.ecuntao.activity.LoginActivity2;
import com.evdalin.ecuntao.activity.PayMethodActivity;
import com.evdalin.ecuntao.activity.WebView_Pay;
import com.evdalin.ecuntao.activity2.AddrListActivity;
import com.evdalin.ecuntao.activity2.CartListActivity;
import com.evdalin.ecuntao.activity2.MyDanPayedListActivity;
import com.evdalin.ecuntao.activity2.MyDanUnComListActivity;
import com.evdalin.ecuntao.activity2.MyDanUnPayListActivity;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.bean.Bean_Addr;
import com.evdalin.ecuntao.bean.Bean_CartShopin;
import com.evdalin.ecuntao.bean.Bean_Dan;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.common.Constant;
import com.evdalin.ecuntao.db.UserManager;
import com.evdalin.ecuntao.wxapi.WXPayEntryActivity;

/**
 * Shopping: cart, check out, pay, addresses, orders and reviews, against the backend
 * stand-in. Products are published by a seller through the publish-a-product endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends FreshInstall {

	/**
	 * The one account that publishes every product here and, in the order test, ships the order.
	 */
	private static final String SELLER = "13710000001";
	/**
	 * Taken once per class load and shared by all tests; appended to product names so a search by
	 * name in product() matches only this run's item.
	 */
	private static final String RUN = "-" + System.nanoTime();

	/** Publishes a product as the publish screen does; returns it as the seller's list shows it. */
	private static JSONObject product(String name, String price) throws Exception {
		// The sign-in reply is the session id that the endpoints below take as "sid".
		String sid = Backend.signIn(SELLER);
		// The three poster fields are sent as the literal text "null". The description is the name
		// wrapped in a paragraph tag, encoded as UTF-8 and then Base64 with NO_WRAP, so the form
		// value holds no line breaks.
		Backend.multipart("http://www.shop.example/ejia/addproductinfo?", "app", "android", "sid", sid,
				"product_name", name + RUN, "posterA", "null", "posterF", "null", "posterC", "null",
				"product_desc", android.util.Base64.encodeToString(("<p>" + name + "</p>").getBytes("UTF-8"),
						android.util.Base64.NO_WRAP), "poster_desc", name, "vprice", price, "paramE", "医护商品");
		// Only the first page of 50 of the seller's products is searched, so the new product must
		// fall within it or the lookup fails.
		JSONArray mine = Backend.post("http://www.shop.example/app/list/myall/products", "sid", sid,
				"filtertype", "1", "pageNum", "1", "pageSize", "50").getJSONObject("data").getJSONArray("data");
		for (int i = 0; i < mine.length(); i++) {
			// Matches on the suffixed name, so products left by earlier runs or other tests are
			// never returned.
			if (mine.getJSONObject(i).getString("productName").equals(name + RUN)) {
				return mine.getJSONObject(i);
			}
		}
		// Reached only when no listed product carries the suffixed name.
		throw new AssertionError("not published: " + name);
	}

	/** Adds a product to a user's cart as the detail screen does. */
	private static void addToCart(String sid, JSONObject p) throws Exception {
		// One cart line with type 0 and the ids read from the listing JSON; quantity goes as the
		// string "1". The cart test adds the same product twice and expects one row showing ×2.
		JSONObject line = new JSONObject().put("type", 0).put("businessId", p.getInt("businessId"))
				.put("productId", p.getInt("id")).put("quantity", "1");
		// The JSON array is URL-encoded before it becomes a form value.
		Backend.post("http://www.shop.example/app/usercart/add/", "sid", sid,
				"jsonNewAddCarts", URLEncoder.encode(new JSONArray().put(line).toString(), "UTF-8"));
	}

	/** A user who signed in on this device earlier opens the personal center from the home feed. */
	private static PersonCenterActivity personCenter(String phone) throws Exception {
		// Signs in the way the app does: an SMS code request yields an httpid, and the login then
		// takes that httpid with the code read back through Backend.smsCode.
		String httpid = Backend.post("http://app-host.example/ejia/app/auth/message/mobile/authcode/",
				"app", "android", "phoneNum", phone).getJSONObject("data").getString("httpid");
		Bean_User user = new Bean_User();
		user.fromJson(Backend.post("http://shop.example/ejia/app/auth/user/login", "regName", phone,
				"mobileCode", Backend.smsCode(phone), "httpid", httpid, "app", "android").getJSONObject("data"));
		// Storing the user and clearing the first-open flag makes the app start as an already
		// signed-in install.
		UserManager.getUserManager(MyApp.instance).insert(user);
		MyApp.instance.save(Constant.KAY_ISFIRST_OPEN, false);
		FirstActivity4 home = Robolectric.buildActivity(FirstActivity4.class).setup().get();
		home.findViewById(R.id.left_person).performClick();
		final PersonCenterActivity center = start(PersonCenterActivity.class, next(home));
		// The test treats lin_not_doc turning visible as the sign that the center has loaded this
		// user.
		Backend.idleUntil(() -> center.findViewById(R.id.lin_not_doc).getVisibility() == View.VISIBLE);
		return center;
	}

	/** Opens a product's detail as a row of the order lists does, once it has loaded. */
	private static DetailShopinActivity detail(JSONObject p) throws Exception {
		// Carries the same businessId and productId extras that an order-list row puts on its
		// intent.
		Intent open = new Intent(MyApp.instance, DetailShopinActivity.class)
				.putExtra("businessId", p.getInt("businessId")).putExtra("productId", p.getInt("id"));
		final DetailShopinActivity detail = start(DetailShopinActivity.class, open);
		final String name = p.getString("productName");
		// The name from the listing already includes RUN, so this waits for this product's own
		// reply.
		Backend.idleUntil(() -> text(detail, R.id.shopin_name).equals(name));
		return detail;
	}

	/**
	 * Fails at once when a screen launched something other than the expected activity. The intent
	 * must be explicit, because getComponent() is dereferenced.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Takes the latest screen started, from both of Robolectric's lists of starts. */
	private static Intent next(Activity screen) {
		// The for-result entry is dropped only to advance that list; the intent returned comes
		// from the plain list.
		shadowOf(screen).getNextStartedActivityForResult();
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Waits until a screen of this type is started (after a reply), then takes it. */
	private static Intent started(Activity screen, Class<?> type) throws InterruptedException {
		// Peeks without consuming and checks only the head of the queue. An earlier unconsumed
		// start of another type therefore keeps this waiting as long as idleUntil allows.
		Backend.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null
				&& shadowOf(screen).peekNextStartedActivity().getComponent().getClassName().equals(type.getName()));
		return next(screen);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Waits rather than reads once, because the toast may appear only after a network reply.
	 */
	private static void toast(String text) throws InterruptedException {
		Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Builds a fresh row view with no convertView. Clicking its children runs the adapter's
	 * listeners for that position, not those of a view on screen.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Values go to the fields by position: name, phone, zip, city, street. A null leaves that
	 * field as it is, and fewer than five values leave the rest untouched, so save(editor, "")
	 * clears only the name. More than five would run past ids and throw.
	 */
	private static void save(EdtAddrActivity editor, String... nameAndFields) {
		int[] ids = { R.id.edt_addr_name, R.id.edt_addr_phone, R.id.edt_addr_zip, R.id.edt_addr_city, R.id.edt_addr_street };
		for (int i = 0; i < nameAndFields.length; i++) {
			if (nameAndFields[i] != null) {
				type(editor, ids[i], nameAndFields[i]);
			}
		}
		// The title bar's right button saves, and the editor then validates the fields.
		editor.findViewById(R.id.title_right_tvt).performClick();
	}

	/** Runs the address editor started for a result, then hands its result back. */
	private static void edit(Activity list, String... fields) throws InterruptedException {
		// The editor is started for a result. The same intent is passed back with its result code
		// and data, so the list screen's result handling runs as it would on a device.
		Intent open = started(list, EdtAddrActivity.class);
		EdtAddrActivity editor = start(EdtAddrActivity.class, open);
		save(editor, fields);
		// The result is read only after the save reply has finished the editor.
		Backend.idleUntil(editor::isFinishing);
		shadowOf(list).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private static List<Bean_Addr> addresses(ListView list) {
		List<Bean_Addr> all = new ArrayList<Bean_Addr>();
		// The null check runs on every pass, so a list with no adapter yet yields an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			all.add((Bean_Addr) list.getAdapter().getItem(i));
		}
		return all;
	}

	/** The rows of a pull-to-refresh list, without its header and footer. */
	private static ListAdapter rows(ListView list) {
		// Pull-to-refresh lists wrap their rows in a HeaderViewListAdapter, and the cast fails on
		// any list without that wrapper. Null means the list has not been filled yet.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The first product line of the first order row of an order list. */
	private static View firstItem(ListView list) {
		// Each order row holds its own nested list of product lines, list_dan_child. The line view
		// is built from that inner adapter.
		ListView items = (ListView) rows(list).getView(0, null, list).findViewById(R.id.list_dan_child);
		return items.getAdapter().getView(0, null, items);
	}

	private static <T extends Activity> ListView orders(PersonCenterActivity center, int button, Class<T> type)
			throws InterruptedException {
		center.findViewById(button).performClick();
		// Every call opens a fresh list screen, which is how the tests see state changed on the
		// server since the last visit.
		final ListView list = (ListView) start(type, next(center)).findViewById(R.id.list_addr);
		Backend.idleUntil(() -> rows(list) != null && rows(list).getCount() > 0);
		return list;
	}

	@Test
	public void productDetailAddsToTheCartAfterSigningIn() throws Exception {
		// Price "12.5" is expected back as the total "合计：￥12.5" once the single line is in the
		// cart.
		JSONObject p = product("艾草贴", "12.5");
		DetailShopinActivity detail = detail(p);

		// Not yet signed in, so adding opens the login screen instead of adding.
		detail.findViewById(R.id.detail_add_shopin).performClick();
		Intent login = next(detail);
		assertEquals(LoginActivity2.class.getName(), login.getComponent().getClassName());
		// The test signs in directly and reports RESULT_OK, after which the detail screen performs
		// the pending add and toasts.
		Backend.signInApp("13710000002");
		shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
		toast("已加入购物车");

		detail.findViewById(R.id.img_right).performClick();
		CartListActivity cart = start(CartListActivity.class, next(detail));
		final ListView list = (ListView) cart.findViewById(R.id.cart_list_shopin);
		// Exactly one line: the add made before sign-in must not have left a second line.
		Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("艾草贴" + RUN, ((Bean_CartShopin) list.getAdapter().getItem(0)).productName);
		assertEquals("合计：￥12.5", text(cart, R.id.money_heji));
	}

	@Test
	public void cartCountsSelectsDeletesAndChecksOutTheSelection() throws Exception {
		JSONObject tea = product("菊花茶", "10.0");
		JSONObject honey = product("枣花蜜", "30.0");
		// The cart is seeded over HTTP before the buyer opens it from the personal center.
		String sid = Backend.signIn("13710000003");
		addToCart(sid, tea);
		addToCart(sid, tea);
		addToCart(sid, honey);

		PersonCenterActivity center = personCenter("13710000003");
		center.findViewById(R.id.btn_shopcart).performClick();
		final CartListActivity cart = start(CartListActivity.class, next(center));
		final ListView list = (ListView) cart.findViewById(R.id.cart_list_shopin);
		// Two rows, because the two tea adds merged into one line.
		Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// newest first: the honey, then the tea twice
		View honeyRow = row(list, 0), teaRow = row(list, 1);
		assertEquals("×2", ((TextView) teaRow.findViewById(R.id.car_shopin_num2)).getText().toString());
		// 2 × 10.0 + 30.0 = 50.0.
		assertEquals("合计：￥50.0", text(cart, R.id.money_heji));

		// Edit mode is entered first so the + and − buttons act; tea goes to 3 × 10.0, with honey
		// 30.0 the total is 60.0.
		teaRow.findViewById(R.id.car_bianjia).performClick();
		teaRow.findViewById(R.id.num_add).performClick();
		assertEquals("合计：￥60.0", text(cart, R.id.money_heji));
		honeyRow.findViewById(R.id.img_select).performClick();
		// Unticking honey leaves the tea alone: 30.0.
		assertEquals("合计：￥30.0", text(cart, R.id.money_heji));
		// + on an unticked row ticks it with its whole new amount; − on an unticked row leaves the total
		honeyRow.findViewById(R.id.num_add).performClick();
		// The + on the unticked honey raises it to 2 and ticks it: 30.0 + 2 × 30.0 = 90.0.
		assertEquals("合计：￥90.0", text(cart, R.id.money_heji));
		honeyRow.findViewById(R.id.img_select).performClick();
		honeyRow.findViewById(R.id.num_delete).performClick();
		// Honey is unticked (30.0), and − lowers it to 1 without changing the total.
		assertEquals("合计：￥30.0", text(cart, R.id.money_heji));

		// a row unticked unticks "all": tapping it ticks every row, again unticks them
		cart.findViewById(R.id.if_select_all).performClick();
		// All ticked: tea 30.0 + honey 1 × 30.0 = 60.0.
		assertEquals("合计：￥60.0", text(cart, R.id.money_heji));
		cart.findViewById(R.id.if_select_all).performClick();
		assertEquals("合计：￥0.0", text(cart, R.id.money_heji));
		cart.findViewById(R.id.detail_buy_shopin).performClick();
		// Checking out with nothing ticked is refused with a toast and no screen.
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

		// Ticks every row again before deleting, so only tea's 30.0 remains after the delete.
		cart.findViewById(R.id.if_select_all).performClick();
		honeyRow.findViewById(R.id.car_delete).performClick();
		Backend.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("合计：￥30.0", text(cart, R.id.money_heji));

		cart.findViewById(R.id.detail_buy_shopin).performClick();
		final DetailBuyActivity buy = start(DetailBuyActivity.class, next(cart));
		// The order screen counts pieces, not lines: the three teas show as "共3件商品".
		Backend.idleUntil(() -> text(buy, R.id.shopin_nums).equals("共3件商品"));
		assertEquals("合计：￥30.0", text(buy, R.id.heji_price));
	}

	@Test
	public void buyNowChoosesANewAddressAndGoesToPayment() throws Exception {
		JSONObject p = product("护膝", "45.0");
		// Signed in beforehand, so buy-now opens the order screen instead of the login.
		Backend.signInApp("13710000004");
		DetailShopinActivity detail = detail(p);
		detail.findViewById(R.id.detail_buy_shopin).performClick();

		final DetailBuyActivity buy = start(DetailBuyActivity.class, next(detail));
		// With no stored address the order screen asks for one by toast.
		toast("请先编辑收获地址");
		assertEquals("合计：￥45.0", text(buy, R.id.heji_price));

		buy.findViewById(R.id.rel_addr).performClick();
		Intent choose = next(buy);
		final AddrChooseListActivity addresses = start(AddrChooseListActivity.class, choose);
		// no address yet: the editor opens at once
		edit(addresses, "王芳", "13710000004", "310000", "浙江杭州", "西湖路1号");
		final ListView list = (ListView) addresses.findViewById(R.id.list_addr);
		Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Tapping an address picks it and finishes the chooser; its result intent goes back to the
		// order screen.
		list.performItemClick(row(list, 0), 0, 0);
		assertTrue(addresses.isFinishing());
		shadowOf(buy).receiveResult(choose, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
		assertEquals("王芳", text(buy, R.id.name));
		assertEquals("西湖路1号", text(buy, R.id.addr));

		ListView items = (ListView) buy.findViewById(R.id.list_shopin);
		// Raises the only line to 2: 2 × 45.0 = 90.0.
		row(items, 0).findViewById(R.id.num_add).performClick();
		assertEquals("合计：￥90.0", text(buy, R.id.heji_price));
		assertEquals("共2件商品", text(buy, R.id.shopin_nums));

		// Choosing a company invoice makes the company title required, so paying without it is
		// refused.
		buy.findViewById(R.id.rel_comp).performClick();
		buy.findViewById(R.id.btn_pay).performClick();
		assertEquals("请输入公司抬头", ShadowToast.getTextOfLatestToast());
		type(buy, R.id.fapiao_comp, "杭州某公司");
		type(buy, R.id.edt_msg, "请尽快发货");
		buy.findViewById(R.id.btn_pay).performClick();
		// The payment intent carries the total, the lines with their new quantity, the invoice
		// choice and a stored address id other than "0".
		Intent pay = next(buy);
		assertEquals(PayMethodActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(90.0, pay.getDoubleExtra("allprice", 0), 0);
		assertEquals(2, new JSONArray(pay.getStringExtra("jsonCarts")).getJSONObject(0).getInt("quantity"));
		assertEquals("公司", pay.getStringExtra("fapiaoType"));
		assertEquals("杭州某公司", pay.getStringExtra("fapiaoHead"));
		assertFalse(pay.getStringExtra("addressId").equals("0"));
		PayMethodActivity method = start(PayMethodActivity.class, pay);
		assertEquals("合计：￥90.0", text(method, R.id.the_pay_money));
	}


	@Test
	public void orderStaysUnpaidThroughTheStandInsUntilMarkedPaidThenIsReceivedAndReviewed() throws Exception {
		JSONObject p = product("决明子枕", "88.0");
		String buyer = "13710000005";
		String sid = Backend.signIn(buyer);
		// Stored with addrStatus 1, so the later address lookup reads this as the buyer's first
		// saved address.
		Backend.post("http://www.shop.example/app/user/address/add", "sid", sid, "userName", "李雷",
				"phoneNum", buyer, "zipcode", "100000", "city", "北京", "addressee", "长安街2号", "addrStatus", "1");
		PersonCenterActivity center = personCenter(buyer);

		// The checked-out lines go to the payment screen; web pay opens the pay page
		Bean_CartShopin line = new Bean_CartShopin();
		line.productId = p.getInt("id");
		line.businessId = p.getInt("businessId");
		line.quantity = 2;
		String address = String.valueOf(Backend.post("http://www.shop.example/app/user/addresses", "sid", sid)
				.getJSONArray("data").getJSONObject(0).getInt("id"));
		Intent toPay = new Intent(MyApp.instance, PayMethodActivity.class)
				.putExtra("jsonCarts", new JSONArray().put(line.toJson()).toString()).putExtra("addressId", address)
				.putExtra("remarks", "").putExtra("fapiaoType", "不开发票").putExtra("fapiaoHead", "").putExtra("allprice", 176.0);
		final PayMethodActivity first = start(PayMethodActivity.class, toPay);
		// With the default method, confirming opens the web pay page once the order reply arrives.
		first.findViewById(R.id.title_right_tvt).performClick();
		WebView_Pay page = start(WebView_Pay.class, started(first, WebView_Pay.class));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl()
				.startsWith("http://www.shop.example/pay/mobile/app/wap/alipay/dispatch?orderNo=E"));

		// The order waits unpaid; paying again by WeChat answers unpaid too
		ListView unpaid = orders(center, R.id.btn_unpay, MyDanUnPayListActivity.class);
		Bean_Dan order = (Bean_Dan) rows(unpaid).getItem(0);
		View row = rows(unpaid).getView(0, null, unpaid);
		assertEquals("共计2件商品", ((TextView) row.findViewById(R.id.dan_shopin_nums)).getText().toString());
		assertEquals("实付：￥176.0", ((TextView) row.findViewById(R.id.dan_heji)).getText().toString());
		row.findViewById(R.id.dan_pay).performClick();
		// The list view's context is the order-list activity, which is the screen that starts the
		// payment.
		final PayMethodActivity again = start(PayMethodActivity.class, next((Activity) unpaid.getContext()));
		again.findViewById(R.id.pay_weixin).performClick();
		again.findViewById(R.id.title_right_tvt).performClick();
		WXPayEntryActivity wechat = start(WXPayEntryActivity.class, started(again, WXPayEntryActivity.class));
		assertEquals("发生位置错误，\n您还可以选择支付宝支付", text(wechat, R.id.pay_result));
		// A reopened list still shows a single unpaid order with the same code, so paying again
		// did not add an order.
		unpaid = orders(center, R.id.btn_unpay, MyDanUnPayListActivity.class);
		assertEquals(1, rows(unpaid).getCount());
		assertEquals(order.orderCode, ((Bean_Dan) rows(unpaid).getItem(0)).orderCode);

		// Paid only by the test's own code; the seller ships, the buyer confirms receipt
		Backend.markPaid(order.orderCode);
		ListView paid = orders(center, R.id.btn_payed, MyDanPayedListActivity.class);
		// Before shipping, the paid item shows btn_dai.
		assertEquals(View.VISIBLE, firstItem(paid).findViewById(R.id.btn_dai).getVisibility());
		// The seller attaches shipping info to the order's first item by its item id.
		Backend.post("http://www.shop.example/app/busi/add/postal", "sid", Backend.signIn(SELLER),
				"itemid", String.valueOf(order.shopin_list.get(0).id), "postalinfo", "顺丰 SF1001");
		paid = orders(center, R.id.btn_payed, MyDanPayedListActivity.class);
		// The message button opens a dialog showing that shipping info.
		firstItem(paid).findViewById(R.id.btn_msg).performClick();
		assertEquals("顺丰 SF1001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
		firstItem(paid).findViewById(R.id.btn_commit).performClick();
		toast("确认收货成功");
		final ListView received = paid;
		// Once receipt is confirmed, the test waits for the paid list to be hidden.
		Backend.idleUntil(() -> received.getVisibility() == View.GONE);

		// Review the received product; the review shows in its comments
		final ListView toReview = orders(center, R.id.btn_tocomment, MyDanUnComListActivity.class);
		MyDanUnComListActivity reviews = (MyDanUnComListActivity) toReview.getContext();
		firstItem(toReview).findViewById(R.id.btn_com).performClick();
		Intent write = next(reviews);
		EdtCommentActivity edit = start(EdtCommentActivity.class, write);
		((RatingBar) edit.findViewById(R.id.comment_rating)).setRating(0);
		edit.findViewById(R.id.title_right_tvt).performClick();
		assertEquals("给我们的商品评个分吧", ShadowToast.getTextOfLatestToast());
		((RatingBar) edit.findViewById(R.id.comment_rating)).setRating(3.6f);
		edit.findViewById(R.id.title_right_tvt).performClick();
		assertEquals("写点您对商品的评价吧", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.com_content, "睡得很好");
		edit.findViewById(R.id.title_right_tvt).performClick();
		Backend.idleUntil(edit::isFinishing);
		// Handing back the editor's result makes the list show the item as reviewed.
		shadowOf(reviews).receiveResult(write, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		Backend.idleUntil(() -> "已评价".equals(((TextView) firstItem(toReview).findViewById(R.id.btn_com)).getText().toString()));

		firstItem(toReview).performClick();
		final DetailShopinActivity detail = start(DetailShopinActivity.class, next(reviews));
		Backend.idleUntil(() -> text(detail, R.id.detail_com_nums).equals("更多评论（1）"));
		ListView comments = (ListView) detail.findViewById(R.id.listview_comment);
		View comment = comments.getAdapter().getView(0, null, comments);
		assertEquals("睡得很好", ((TextView) comment.findViewById(R.id.com_content)).getText().toString());
		// The 3.6 rating given above is expected back as 4 in the product's comment list.
		assertEquals(4, ((RatingBar) comment.findViewById(R.id.tating_bar)).getRating(), 0);
	}


	@Test
	public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
		// A new phone number, so the buyer starts with no addresses.
		PersonCenterActivity center = personCenter("13710000006");
		center.findViewById(R.id.btn_addr).performClick();
		final AddrListActivity screen = start(AddrListActivity.class, next(center));
		final ListView list = (ListView) screen.findViewById(R.id.list_addr);

		// none yet: the editor opens by itself and checks each field of a new address in turn
		Backend.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		EdtAddrActivity editor = start(EdtAddrActivity.class, shadowOf(screen).peekNextStartedActivity());
		// Each step fills one more field, with a short phone in the second, against the same
		// editor instance. Fields typed earlier stay, so each save fails on the next check in
		// checks, in that order.
		String[][] steps = { {}, { "张三", "1371000" }, { "张三", "13710000006" }, { "张三", "13710000006", "200000" },
				{ "张三", "13710000006", "200000", "上海" } };
		String[] checks = { "请输入收货人姓名！", "请输入正确的手机号！", "请输入邮编！", "请输入所在地区！", "请输入详细地址！" };
		for (int i = 0; i < steps.length; i++) {
			save(editor, steps[i]);
			assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
		}
		edit(screen, "张三", "13710000006", "200000", "上海", "南京路1号");
		Backend.idleUntil(() -> addresses(list).size() == 1);
		// The first address saved becomes the default, addrStatus 1.
		assertEquals(1, addresses(list).get(0).addrStatus);

		screen.findViewById(R.id.title_right_tvt).performClick();
		edit(screen, "李四", "13710000016", "200001", "上海", "淮海路2号");
		Backend.idleUntil(() -> addresses(list).size() == 2);

		// the second becomes the default
		list.getAdapter().getView(1, null, list).findViewById(R.id.list_addr_select).performClick();
		// Ticking the second makes it the default and clears the first.
		Backend.idleUntil(() -> addresses(list).get(1).addrStatus == 1 && addresses(list).get(0).addrStatus == 0);

		// the editor opens filled in
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_addr_write).performClick();
		// The editor opens already filled, so only the street is replaced.
		edit(screen, null, null, null, null, "南京路100号");
		Backend.idleUntil(() -> addresses(list).get(0).street.equals("南京路100号"));
		// a refused edit changes nothing
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_addr_write).performClick();
		// Clearing the name is refused; the list and the default stay as they were.
		save(start(EdtAddrActivity.class, started(screen, EdtAddrActivity.class)), "");
		assertEquals("请输入收货人姓名！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, addresses(list).get(1).addrStatus);

		// Deletes the second, default address after the confirm dialog, leaving the edited one.
		list.getAdapter().getView(1, null, list).findViewById(R.id.list_addr_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除该地址？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> addresses(list).size() == 1);
		assertEquals("南京路100号", addresses(list).get(0).street);
		// The stored user's userPassword serves as the session id. The server is read directly to
		// confirm a single saved address with the first address's phone and name.
		JSONArray saved = Backend.post("http://www.shop.example/app/user/addresses", "sid", MyApp.instance.mUser.userPassword)
				.getJSONArray("data");
		assertEquals(1, saved.length());
		assertEquals("13710000006", saved.getJSONObject(0).getString("phoneNum"));
		assertEquals("张三", saved.getJSONObject(0).getString("userName"));
	}
}
