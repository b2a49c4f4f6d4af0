/*
 * Drives the older publishing, listing-edit, shop, order-shipping and withdrawal screens under
 * Robolectric, with location properties pointing at a street in 苏州. Helpers put server state in
 * place directly through Backend: a signed-in owner with an opened shop, goods published for 宁波,
 * and an order paid for by a second account. Each test then builds a screen as its host would and
 * checks rows, toasts, dialogs and started intents. pickFor replays a for-result start into the
 * picker activity, runs a tap there and hands the result back, and it nests for the two-level type
 * pickers. Names carry a nanoTime suffix so runs against the same server stay apart.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.CityListActivity;
import com.evdalin.ecuntao.activity.DaixiaoActivity;
import com.evdalin.ecuntao.activity.DetailShopHuActivity;
import com.evdalin.ecuntao.activity.FabuShopinActivity;
import com.evdalin.ecuntao.activity.LocationActivity;
import com.evdalin.ecuntao.activity.MineDianActivity;
import com.evdalin.ecuntao.activity.MineFabuListActivity;
import com.evdalin.ecuntao.activity.MineShopHuActivity;
import com.evdalin.ecuntao.activity.MineShopinActivity;
import com.evdalin.ecuntao.activity.ShopHuActivity;
import com.evdalin.ecuntao.activity.TixianActivity;
import com.evdalin.ecuntao.activity.Type2ListActivity;
import com.evdalin.ecuntao.activity.TypeListActivity;
import com.evdalin.ecuntao.activity.UpdateShopinActivity;
import com.evdalin.ecuntao.bean.Bean_Dan;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.Bean_Type;
import com.evdalin.ecuntao.bean.Bean_User;

/**
 * The older screens II (publish, edit and list listings, my shop), started as the host
 * would. The location device reports a street in 苏州 throughout.
 */
@RunWith(RobolectricTestRunner.class)
public class OldShopTest extends FreshInstall {

	/**
	 * Base URL of the shop server that every Backend.post here builds on.
	 */
	private static final String SHOP = "http://www.shop.example";

	@BeforeClass

	public static void locateInSuzhou() {
		// Besides city and coordinates, the address key is what the location picker returns, as
		// the publish test asserts.
		System.setProperty("baidu.location.city", "苏州市");
		System.setProperty("baidu.location.addr", "苏州市星湖街328号");
		System.setProperty("baidu.location.lat", "31.3");
		System.setProperty("baidu.location.lng", "120.6");
	}

	@AfterClass

	public static void forgetLocation() {
		// Clears the same four keys that the setup set.
		for (String k : new String[] { "city", "addr", "lat", "lng" }) {
			System.clearProperty("baidu.location." + k);
		}
	}

	/** Signs in as the SMS sign-in screen does; the record holds its business level (none: "0"). */
	private static Bean_User signedIn(String phone) throws Exception {
		Bean_User user = Backend.signInApp(phone);
		user.company = "0";
		return user;
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps a button and waits for the toast it leads to. */
	private static void clickForToast(Activity screen, int id, String toast) throws InterruptedException {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		Backend.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String shown(Object item) {
		// Orders are shown as 订单编号： followed by their code, matching the text the tests search
		// for. Any other item uses String.valueOf, so a null item reads "null".
		return item instanceof Bean_Type ? ((Bean_Type) item).typeName
				: item instanceof Bean_Shopin ? ((Bean_Shopin) item).productName
				: item instanceof Bean_Dan ? "订单编号：" + ((Bean_Dan) item).orderCode : String.valueOf(item);
	}

	/** The texts of a list's rows. */
	private static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// Unlike a name filter, every row is listed, footers included, so indexes stay aligned
		// with adapter positions; tap and row depend on that.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(shown(adapter.getItem(i)));
		}
		return rows;
	}

	/** Waits for the list to show this row and taps it. */
	private static void tap(AdapterView<?> list, String text) throws InterruptedException {
		Backend.idleUntil(() -> rows(list).contains(text));
		// Taps the first row with this text; duplicate texts would always hit the earliest.
		int i = rows(list).indexOf(text);
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		list.performItemClick(adapter.getView(i, null, list), i, i);
	}

	/** The screen asked for a result: starts it, lets the tap pick, hands its result back. */
	private static void pickFor(Activity host, Class<? extends Activity> picker, PickerTap tap) throws Exception {
		// Consumes the host's next for-result start and fails if it opened a different picker.
		ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(picker.getName(), asked.intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(picker, asked.intent).setup().get();
		tap.on(screen);
		// Only a finished picker has a final result to hand back.
		assertTrue(screen.isFinishing());
		shadowOf(host).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/**
	 * Lets a picker step throw checked exceptions, which tap and a nested pickFor do.
	 */
	private interface PickerTap {
		void on(Activity screen) throws Exception;
	}

	private static JSONObject ok(JSONObject reply) throws Exception {
		// Passes the whole reply as the failure message, so a refused call shows the server's
		// answer.
		assertEquals(reply.toString(), 0, reply.getInt("result"));
		return reply;
	}

	/** Signs in and opens a shop, as the shop info screen does; returns the sid. */
	private static String shopOwner(String phone) throws Exception {
		// The record's userPassword holds the session id.
		String sid = signedIn(phone).userPassword;
		// Opens a shop for this account, giving the name and description that the shop home later
		// shows.
		ok(Backend.post(SHOP + "/app/auth/authentication/busi/save", "sid", sid, "bzName", "老李的店", "address",
				"苏州市十梓街1号", "briefIntro", "护理用品", "lng", "30", "lat", "120", "cityName", "苏州"));
		return sid;
	}

	/**
	 * Publishes goods as the publish screen does (served in 宁波, a city no other list here asks
	 * for); agentPrice "0" sells them only in the own shop. Returns the product as my list shows it.
	 */
	private static JSONObject goods(String sid, String name, String price, String agentPrice) throws Exception {
		ok(Backend.post(SHOP + "/findwork/send/product", "sid", sid, "productName", name, "type", "LEZI",
				"subType", "康复器械", "paramE", "助行器", "serviceArea", "宁波", "vprice", price, "count", "5",
				"isAgent", "0".equals(agentPrice) ? "0" : "1", "agentPrice", agentPrice, "postPrice", "10"));
		// Takes the first entry of the owner's goods as the one just published.
		return ok(Backend.post(SHOP + "/app/list/myall/products", "sid", sid, "filtertype", "1"))
				.getJSONObject("data").getJSONArray("data").getJSONObject(0);
	}

	/** A buyer orders one and it is marked paid; returns {buyer sid, order code}. */
	private static String[] paidOrder(String buyerPhone, JSONObject product) throws Exception {
		String buyer = Backend.signIn(buyerPhone);
		// The address is saved as the default, and the first address listed is taken as its id.
		ok(Backend.post(SHOP + "/app/user/address/add", "sid", buyer, "userName", "张三", "phoneNum", buyerPhone,
				"zipcode", "215000", "city", "江苏 苏州", "addressee", "十梓街1号", "addrStatus", "1"));
		String address = ok(Backend.post(SHOP + "/app/user/addresses", "sid", buyer)).getJSONArray("data")
				.getJSONObject(0).getString("id");
		// One cart line of quantity 1, carrying the product's id and the business id of the shop
		// that sells it.
		String carts = new JSONArray().put(new JSONObject().put("productId", product.get("id")).put("quantity", 1)
				.put("businessId", product.get("businessId"))).toString();
		String code = ok(Backend.post(SHOP + "/app/create/order", "sid", buyer, "jsonCarts", carts, "addressId",
				address, "payType", "6")).getJSONObject("data").getString("orderNo");
		// Backend.markPaid settles the order on the server without going through a payment screen.
		Backend.markPaid(code);
		return new String[] { buyer, code };
	}

	/** My shop on the tab the host names. */
	private static MineShopHuActivity myShop(String tag) {
		// The tag picks the tab: dian, dan, shopin or income, as the shop-home test asserts.
		return Robolectric.buildActivity(MineShopHuActivity.class, new Intent().putExtra("tag", tag)).setup().get();
	}

	/** The row of the list that shows this text, as the list draws it. */
	private static View row(ListView list, String text) throws InterruptedException {
		// The row view is built through the adapter so its buttons can be tapped; it is not the
		// view attached to the list.
		Backend.idleUntil(() -> rows(list).contains(text));
		return list.getAdapter().getView(rows(list).indexOf(text), null, list);
	}

	private static String startedClass(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	private static String shared() {
		// Returns the first openShare message logged under UMShare, or null if there is none yet.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMShare")) {
			if (item.msg.startsWith("openShare")) {
				return item.msg;
			}
		}
		return null;
	}

	@Test
	public void publishedListingGetsTypeAreaAndAddressFromItsPickersAndIsListed() throws Exception {
		signedIn("13715000001");
		// External storage is marked mounted before the photo step.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String name = "上门陪护" + System.nanoTime();
		FabuShopinActivity fabu = Robolectric.buildActivity(FabuShopinActivity.class).setup().get();
		// Publishing without a cover image is refused before anything else is checked.
		clickForToast(fabu, R.id.title_right_tvt, "必须添加首页展示图");

		fabu.findViewById(R.id.user_pic).performClick();
		popup().getContentView().findViewById(R.id.btn_take_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(fabu).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera result carries an 8×8 bitmap under "data", the extra an image-capture
		// thumbnail uses.
		shadowOf(fabu).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		type(fabu, R.id.shopin_name, name);

		// A service: its type from the two-level type pickers.
		fabu.findViewById(R.id.shopin_type).performClick();
		// The type picker starts a second-level picker of its own, so the inner pickFor uses the
		// outer picker as its host.
		pickFor(fabu, TypeListActivity.class, types -> {
			tap((ListView) types.findViewById(R.id.list_addr), "居家护理");
			pickFor(types, Type2ListActivity.class, subs -> tap((ListView) subs.findViewById(R.id.list_addr), "陪护"));
		});
		assertEquals("陪护", text(fabu, R.id.shopin_type));
		fabu.findViewById(R.id.shopin_round).performClick();
		pickFor(fabu, CityListActivity.class, cities -> tap((GridView) cities.findViewById(R.id.gridview_city), "苏州"));
		assertEquals("苏州", text(fabu, R.id.shopin_round));
		fabu.findViewById(R.id.shiphu_addr).performClick();
		// Confirming the location screen returns the located address set in the class setup.
		pickFor(fabu, LocationActivity.class, here -> here.findViewById(R.id.title_right_tvt).performClick());
		assertEquals("苏州市星湖街328号", text(fabu, R.id.shiphu_addr));
		type(fabu, R.id.shopin_price, "80");
		type(fabu, R.id.shopin_count, "3");
		// a refused publish keeps the chosen category for the retry
		type(fabu, R.id.shopin_vprice, ".");
		clickForToast(fabu, R.id.title_right_tvt, "请输入正确的邮费");
		type(fabu, R.id.shopin_vprice, "");

		clickForToast(fabu, R.id.title_right_tvt, "发布成功");
		// After publishing, the screen opens the owner's list of published goods, built here from
		// that intent.
		Intent mine = shadowOf(fabu).getNextStartedActivity();
		assertEquals(MineFabuListActivity.class.getName(), mine.getComponent().getClassName());
		MineFabuListActivity list = Robolectric.buildActivity(MineFabuListActivity.class, mine).setup().get();
		Backend.idleUntil(() -> rows((ListView) list.findViewById(R.id.list_fabu)).contains(name));
	}

	@Test
	public void listingIsEditedFromTheGoodsOfMyShop() throws Exception {
		String sid = shopOwner("13715000002");
		String name = "助行器" + System.nanoTime();
		// agentPrice "0" keeps the goods in the own shop, so they show on its goods tab.
		goods(sid, name, "150", "0");
		MineShopHuActivity shop = myShop("shopin");
		row((ListView) shop.findViewById(R.id.list_first), name).findViewById(R.id.shopin_to_edt).performClick();
		Intent edit = shadowOf(shop).getNextStartedActivity();
		assertEquals(UpdateShopinActivity.class.getName(), edit.getComponent().getClassName());

		UpdateShopinActivity update = Robolectric.buildActivity(UpdateShopinActivity.class, edit).setup().get();
		Backend.idleUntil(() -> name.equals(text(update, R.id.shopin_name)));
		// Prices come back as decimals: 150 is shown as "150.0".
		assertEquals("150.0", text(update, R.id.shopin_price));
		assertEquals("10.0", text(update, R.id.shopin_vprice));
		assertEquals(View.GONE, update.findViewById(R.id.rel_addr).getVisibility());
		// An empty stock field is refused before any request is sent.
		type(update, R.id.shopin_count, "");
		clickForToast(update, R.id.title_right_tvt, "请输入商品库存量");
		type(update, R.id.shopin_count, "8");
		type(update, R.id.shopin_price, "135");
		clickForToast(update, R.id.title_right_tvt, "修改成功");
		assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());

		// Reopening with the same intent reloads the listing, proving that price 135 and stock 8
		// were saved.
		UpdateShopinActivity again = Robolectric.buildActivity(UpdateShopinActivity.class, edit).setup().get();
		Backend.idleUntil(() -> "135.0".equals(text(again, R.id.shopin_price)));
		assertEquals("8", text(again, R.id.shopin_count));
	}

	@Test
	public void goodsAreTakenOffTheShelfOfMyShop() throws Exception {
		String sid = shopOwner("13715000003");
		String name = "护理垫" + System.nanoTime();
		goods(sid, name, "20", "0");
		MineShopHuActivity shop = myShop("shopin");
		ListView list = (ListView) shop.findViewById(R.id.list_first);
		row(list, name).findViewById(R.id.shopin_to_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除商品？", shadowOf(confirm).getMessage().toString());
		// Deleting asks for confirmation in an AlertDialog; only the positive button takes the
		// goods down.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Matches the toast's start only, so any text after 成功下架！ does not matter.
		Backend.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("成功下架！"));
		// The list is hidden once empty, so either state means the goods are gone.
		Backend.idleUntil(() -> list.getVisibility() == View.GONE || !rows(list).contains(name));
	}

	@Test
	public void shopHomeShowsMyShopAndOpensItsPages() throws Exception {
		shopOwner("13715000004");
		ShopHuActivity home = Robolectric.buildActivity(ShopHuActivity.class).setup().get();
		// The shop name and description are those that shopOwner saved.
		Backend.idleUntil(() -> "老李的店".equals(text(home, R.id.shophu_name)));
		assertEquals("护理用品", text(home, R.id.shophu_comment));

		home.findViewById(R.id.rel_hu_detail).performClick();
		assertEquals(DetailShopHuActivity.class.getName(), startedClass(home));
		home.findViewById(R.id.lin_daixiao).performClick();
		assertEquals(DaixiaoActivity.class.getName(), startedClass(home));
		// Parallel arrays: tab i must open my shop with tags[i].
		int[] tabs = { R.id.mine_dian, R.id.mine_dan, R.id.mine_shopin, R.id.mine_income };
		String[] tags = { "dian", "dan", "shopin", "income" };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			Intent tab = shadowOf(home).getNextStartedActivity();
			assertEquals(MineShopHuActivity.class.getName(), tab.getComponent().getClassName());
			assertEquals(tags[i], tab.getStringExtra("tag"));
		}
		home.findViewById(R.id.img_jieshao).performClick();
		assertEquals("http://www.shop.example/app/to/help/weizhanhelp",
				shadowOf(home).getNextStartedActivity().getStringExtra("web_url"));
	}

	@Test
	public void shopInfoOpensTheShopWithItsChecks() throws Exception {
		signedIn("13715000005");
		DetailShopHuActivity info = Robolectric.buildActivity(DetailShopHuActivity.class).setup().get();
		// A signed-in user without a shop gets 尚未开店 when the page loads.
		Backend.idleUntil(() -> "尚未开店".equals(ShadowToast.getTextOfLatestToast()));
		// Each tap fills one field, pinning the check order: name, address, description.
		clickForToast(info, R.id.title_right_tvt, "商铺名称不能为空！");
		type(info, R.id.hu_name, "小王便民店");
		clickForToast(info, R.id.title_right_tvt, "商铺地址不能为空！");
		type(info, R.id.hu_addr, "苏州市干将路2号");
		clickForToast(info, R.id.title_right_tvt, "简单描述您的店铺！");
		type(info, R.id.hu_jianjie, "日用百货");
		clickForToast(info, R.id.title_right_tvt, "保存成功");
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

		DetailShopHuActivity again = Robolectric.buildActivity(DetailShopHuActivity.class).setup().get();
		Backend.idleUntil(() -> "小王便民店".equals(text(again, R.id.hu_name)));
		assertEquals("苏州市干将路2号", text(again, R.id.hu_addr));
		assertEquals("日用百货", text(again, R.id.hu_jianjie));
	}

	@Test
	public void myShopSharesTheChosenGoods() throws Exception {
		String sid = shopOwner("13715000006");
		String name = "血压计" + System.nanoTime();
		int id = goods(sid, name, "60", "0").getInt("id");
		MineShopHuActivity shop = myShop("dian");
		View row = row((ListView) shop.findViewById(R.id.list_first), name);
		// Sharing with nothing ticked is refused.
		clickForToast(shop, R.id.title_right_tvt, "请选择分享的商品！");
		row.findViewById(R.id.select_share).performClick();
		// Clears the log so that shared() only finds the message from this tap.
		ShadowLog.clear();
		shop.findViewById(R.id.title_right_tvt).performClick();
		// The share stand-in logs what the share panel would have offered.
		Backend.idleUntil(() -> shared() != null);
		// The trailing & after the id makes sure it is the full id, not the prefix of a longer one
		// such as 12 within 123.
		assertTrue(shared(), shared().contains("content=绿色农产品 实惠方便 ！http://www.shop.example/share/p?pids=" + id + "&"));
	}

	@Test
	public void ordersOfMyShopAreShipped() throws Exception {
		String sid = shopOwner("13715000007");
		String name = "拐杖" + System.nanoTime();
		// Index 1 of paidOrder's result is the order code.
		String order = paidOrder("13715000008", goods(sid, name, "45", "0"))[1];
		MineShopHuActivity shop = myShop("dan");
		ListView list = (ListView) shop.findViewById(R.id.list_dan);
		View row = row(list, "订单编号：" + order);
		// Each order row holds its own list of items; the ship button belongs to the first item.
		ListView items = (ListView) row.findViewById(R.id.list_dan_child);
		TextView ship = (TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.btn_fahuo);
		assertEquals("发货", ship.getText().toString());
		ship.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_content)).setText("顺丰 SF1001");
		ShadowToast.reset();
		dialog.findViewById(R.id.dialog_commit).performClick();
		Backend.idleUntil(() -> "发货成功".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing is left to ship: the list empties; the order is among the shipped ones.
		Backend.idleUntil(() -> list.getVisibility() == View.GONE);
		shop.findViewById(R.id.page_done).performClick();
		Backend.idleUntil(() -> list.getVisibility() == View.VISIBLE);
		assertTrue(rows(list).contains("订单编号：" + order));
	}

	@Test
	public void incomeOfMyShopIsShownAndWithdrawnToAlipay() throws Exception {
		String sid = shopOwner("13715000009");
		String name = "轮椅垫" + System.nanoTime();
		String[] sale = paidOrder("13715000010", goods(sid, name, "30", "0"));
		// Shipped and received: the sale and its postage become withdrawable.
		String item = ok(Backend.post(SHOP + "/app/list/order", "sid", sale[0], "status", "1")).getJSONObject("data")
				.getJSONArray("data").getJSONObject(0).getJSONArray("orderItems").getJSONObject(0).getString("id");
		ok(Backend.post(SHOP + "/app/busi/add/postal", "sid", sid, "itemid", item, "postalinfo", "顺丰 SF1002"));
		ok(Backend.post(SHOP + "/app/user/sure/product", "sid", sale[0], "itemid", item));

		MineShopHuActivity shop = myShop("income");
		// Price 30 plus postage 10 gives 40.0 withdrawable. The total is also 40.0, and nothing is
		// pending yet.
		Backend.idleUntil(() -> "40.0元".equals(text(shop, R.id.over_money)));
		assertEquals("40.0元", text(shop, R.id.all_money));
		assertEquals("0.0元", text(shop, R.id.coming_money));
		shop.findViewById(R.id.title_right_tvt).performClick();
		Intent withdraw = shadowOf(shop).getNextStartedActivity();
		assertEquals(TixianActivity.class.getName(), withdraw.getComponent().getClassName());

		TixianActivity tixian = Robolectric.buildActivity(TixianActivity.class, withdraw).setup().get();
		// The withdrawable amount travels to the withdrawal screen in the intent.
		assertEquals("40.0元", text(tixian, R.id.ti_money));
		Backend.idleUntil(() -> rows((ListView) tixian.findViewById(R.id.list_msg)).contains("每次提现金额不低于10元"));
		type(tixian, R.id.ti_name, "李明");
		type(tixian, R.id.ti_nums, "320501199001011234");
		type(tixian, R.id.ti_zhifubao, "li@alipay.example");
		clickForToast(tixian, R.id.ti_btn_commit, "提现申请已提交");
		assertTrue(tixian.isFinishing());

		MineShopHuActivity after = myShop("income");
		// After the request, the 40.0 moves from withdrawable to pending.
		Backend.idleUntil(() -> "40.0元".equals(text(after, R.id.coming_money)));
		assertEquals("0.0元", text(after, R.id.over_money));
	}

	@Test
	public void withdrawalNeedsTwentyYuanThenNameIdAndAccount() throws Exception {
		shopOwner("13715000011");
		TixianActivity few = Robolectric.buildActivity(TixianActivity.class,
				new Intent().putExtra("ketixian", 15.0)).setup().get();
		ShadowToast.reset();
		few.findViewById(R.id.ti_btn_commit).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());

		TixianActivity tixian = Robolectric.buildActivity(TixianActivity.class,
				new Intent().putExtra("ketixian", 25.0)).setup().get();
		clickForToast(tixian, R.id.ti_btn_commit, "请输入您的真实姓名！");
		type(tixian, R.id.ti_name, "李明");
		clickForToast(tixian, R.id.ti_btn_commit, "请输入你的身份证号");
		type(tixian, R.id.ti_nums, "320501199001011234");
		clickForToast(tixian, R.id.ti_btn_commit, "请输入你的支付宝帐号");
		type(tixian, R.id.ti_zhifubao, "li@alipay.example");
		// Nothing of this shop is withdrawable on the server.
		clickForToast(tixian, R.id.ti_btn_commit, "可提现金额不足10元");
		assertFalse(tixian.isFinishing());
	}

	@Test
	public void agentGoodsOfOthersAreTakenIntoMyShop() throws Exception {
		String other = shopOwner("13715000012");
		String name = "护理床" + System.nanoTime();
		// agentPrice "5" makes these goods open to other shops as agent goods.
		goods(other, name, "40", "5");
		// The second owner is now the signed-in user who takes the goods on.
		shopOwner("13715000013");
		DaixiaoActivity daixiao = Robolectric.buildActivity(DaixiaoActivity.class).setup().get();
		ListView list = (ListView) daixiao.findViewById(R.id.list_first);
		ShadowToast.reset();
		row(list, name).findViewById(R.id.btn_daili).performClick();
		Backend.idleUntil(() -> "代销成功".equals(ShadowToast.getTextOfLatestToast()));
		// Goods already taken on leave the agent list.
		Backend.idleUntil(() -> list.getVisibility() == View.GONE || !rows(list).contains(name));

		// The title button opens my shop on its dian tab, where the taken goods must show.
		daixiao.findViewById(R.id.title_right_tvt).performClick();
		Intent mine = shadowOf(daixiao).getNextStartedActivity();
		assertEquals("dian", mine.getStringExtra("tag"));
		MineShopHuActivity shop = Robolectric.buildActivity(MineShopHuActivity.class, mine).setup().get();
		row((ListView) shop.findViewById(R.id.list_first), name);
	}

	@Test
	public void standAloneShopScreensListAndTakeDownMyGoods() throws Exception {
		String sid = shopOwner("13715000014");
		String name = "助浴椅" + System.nanoTime();
		// Publishes 助行器1 to 助行器11, then the named goods last, twelve in all.
		for (int i = 1; i < 12; i++) {
			goods(sid, "助行器" + i, "70", "0");
		}
		goods(sid, name, "70", "0");
		MineDianActivity dian = Robolectric.buildActivity(MineDianActivity.class).setup().get();
		ListView shelf = (ListView) dian.findViewById(R.id.list_first);
		row(shelf, name);
		// Six goods a page: the load-more footer brings the second page.
		ListAdapter page = shelf.getAdapter();
		// The footer is the adapter's last row; tapping its text loads the next page.
		page.getView(page.getCount() - 1, null, shelf).findViewById(R.id.load_text).performClick();
		// 助行器1, published first of the twelve, only shows once the second page is in.
		Backend.idleUntil(() -> rows(shelf).contains("助行器1"));

		MineShopinActivity goods = Robolectric.buildActivity(MineShopinActivity.class).setup().get();
		ListView list = (ListView) goods.findViewById(R.id.list_first);
		// The stand-alone goods screen takes goods down through the same confirmation as the goods
		// tab.
		row(list, name).findViewById(R.id.shopin_to_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("成功下架！"));
		Backend.idleUntil(() -> list.getVisibility() == View.GONE || !rows(list).contains(name));
	}
}
