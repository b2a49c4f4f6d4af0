/*
 * Drives the income screens of a certified practitioner whose money comes from real orders. The
 * helpers publish goods or a fee item, have a buyer order it and mark it paid, then ship it and
 * confirm receipt through backend requests. Each test opens the personal center and follows
 * buttons into income, withdrawal, payout accounts, points or reconciliation records. Screens are
 * chained by building the intent the last click started. The screen left behind is paused and
 * later resumed so it reloads. A result from a screen opened for a result is handed back by hand
 * with receiveResult.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.AccountAddActivity2;
import com.evdalin.ecuntao.activity.AccountListActivity;
import com.evdalin.ecuntao.activity.TiXianActivity2;
import com.evdalin.ecuntao.activity.WebView_Detail;
import com.evdalin.ecuntao.activity2.BankListActivity;
import com.evdalin.ecuntao.activity2.HuanFenActivity;
import com.evdalin.ecuntao.activity2.MineIncomeActivity;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.activity4.AddZhangActivity;
import com.evdalin.ecuntao.activity4.DuiZhangListActivity;

/**
 * Income and its history, withdrawal, payout accounts, points for cash, reconciliation
 * records: each opened from the personal center of a certified practitioner whose
 * income comes from orders bought, paid, shipped and received through the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest extends FreshInstall {

	private static final String SHOP = "http://www.shop.example";

	/** Signs the practitioner in in the app and certifies them (photo approved at once). */
	private static String practitioner(String phone) throws Exception {
		// Signs the app in as the practitioner; the stored user's userPassword field serves as the
		// sid for every backend request below.
		String sid = Backend.signInApp(phone).userPassword;
		ok(Backend.post("https://app-backend.example/ejia/save/doctorinfo", "sid", sid, "doctorNickName", "李医生",
				"realName", "李明", "hospitalAddr", "苏州市立医院", "keshi", "骨科", "doctorTitle", "主治医师"));
		// Uploads a life photo from an uploaded cover image; personCenter then waits for authType
		// 4, the certified state.
		ok(Backend.multipart(SHOP + "/ejia/upload/lifepic", "sid", sid, "headerIcon", Backend.uploadCover(sid)));
		return sid;
	}

	private static JSONObject ok(JSONObject reply) throws Exception {
		assertEquals(reply.toString(), 0, reply.getInt("result"));
		return reply;
	}

	/** A buyer orders one of the product and it is marked paid; returns {buyer sid, order code}. */
	private static String[] paidOrder(String buyerPhone, Object productId, Object businessId) throws Exception {
		// The buyer has a session of their own; the app stays signed in as the practitioner.
		String buyer = Backend.signIn(buyerPhone);
		ok(Backend.post(SHOP + "/app/user/address/add", "sid", buyer, "userName", "张三", "phoneNum", buyerPhone,
				"zipcode", "215000", "city", "江苏 苏州", "addressee", "十梓街1号", "addrStatus", "1"));
		String address = ok(Backend.post(SHOP + "/app/user/addresses", "sid", buyer)).getJSONArray("data")
				.getJSONObject(0).getString("id");
		// A single cart line of quantity 1, so each sale's income equals its unit price.
		String carts = new JSONArray().put(new JSONObject().put("productId", productId).put("quantity", 1)
				.put("businessId", businessId)).toString();
		String code = ok(Backend.post(SHOP + "/app/create/order", "sid", buyer, "jsonCarts", carts, "addressId", address,
				"payType", "6", "remarks", "", "fapiaoType", "不开发票", "fapiaoHead", "")).getJSONObject("data")
				.getString("orderNo");
		// Marked paid here, so the income counts it but it is not withdrawable until receipt.
		Backend.markPaid(code);
		return new String[] { buyer, code };
	}

	/**
	 * Publishes goods at this price (served in a city the app offers no list for, so the city lists
	 * of other tests leave them out) and sells one, paid (not shipped); returns {buyer sid, order code}.
	 */
	private static String[] paidSale(String sellerSid, String buyerPhone, String name, String price) throws Exception {
		// Five units at the given price with no postage; the seller's first listed product is
		// taken as the one just published.
		ok(Backend.post(SHOP + "/findwork/send/product", "sid", sellerSid, "productName", name, "type", "LEZI",
				"subType", "康复器械", "paramE", "轮椅", "serviceArea", "宁波", "vprice", price, "count", "5", "postPrice", "0"));
		JSONObject p = ok(Backend.post(SHOP + "/app/list/myall/products", "sid", sellerSid, "filtertype", "1"))
				.getJSONObject("data").getJSONArray("data").getJSONObject(0);
		// Passes the product's id and businessId as they came, keeping their JSON types.
		return paidOrder(buyerPhone, p.get("id"), p.get("businessId"));
	}

	/** The id of the item of the buyer's paid order (the buyer's order list). */
	private static String item(String[] order) throws Exception {
		JSONObject o = ok(Backend.post(SHOP + "/app/list/order", "sid", order[0], "status", "1")).getJSONObject("data")
				.getJSONArray("data").getJSONObject(0);
		// Checks that the first paid order listed is this one before its first item's id is used.
		assertEquals(order[1], o.getString("orderCode"));
		return o.getJSONArray("orderItems").getJSONObject(0).getString("id");
	}

	/** The seller ships the item and the buyer confirms receipt: its income becomes withdrawable. */
	private static void receive(String sellerSid, String[] sale) throws Exception {
		// Ships the item and then confirms receipt, in that order.
		String item = item(sale);
		ok(Backend.post("https://www.shop-orders.example/app/busi/add/postal", "sid", sellerSid, "itemid", item,
				"postalinfo", "顺丰 SF1001"));
		ok(Backend.post(SHOP + "/app/user/sure/product", "sid", sale[0], "itemid", item));
	}

	private static void addAlipay(String sid) throws Exception {
		ok(Backend.post("http://shop.example/ejia/save/doctor/acot", "sid", sid, "accountName", "li@alipay.example",
				"accountBelongAddr", "", "realName", "李明", "accountType", "ALI", "bankOpenAddr", "", "userIdNum", ""));
	}

	/** Waits until the reply to the request behind the latest progress dialog has landed. */
	private static void replied() throws Exception {
		// Must follow the step that opened the progress dialog; an older dialog already closed
		// would let it return at once.
		Dialog progress = ShadowDialog.getLatestDialog();
		Backend.idleUntil(() -> !progress.isShowing());
	}

	/** The personal center as the signed-in practitioner opens it, once their roles have loaded. */
	private static PersonCenterActivity personCenter() throws Exception {
		PersonCenterActivity pc = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		// Polls until the loaded roles mark the user certified (authType 4); only then does the
		// doctor section lin_doc show.
		Backend.idleUntil(() -> MyApp.instance.mUser.doc.authType == 4);
		assertEquals(View.VISIBLE, pc.findViewById(R.id.lin_doc).getVisibility());
		return pc;
	}

	/** Clicks the view and starts the screen the activity then opens. */
	private static <T extends Activity> ActivityController<T> open(Activity from, View button, Class<T> type) {
		// Unlike the call order helper this does not poll, so the click must start the screen at
		// once.
		button.performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The list's own rows (a load-more footer is not one). */
	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * Joins the three totals: all income, income being withdrawn, and withdrawable income. A paid
	 * 80 sale reads 80/0/0, after receipt 80/0/80, and after withdrawal 80/80/0.
	 */
	private static String amounts(MineIncomeActivity income) {
		return text(income, R.id.all_money) + " " + text(income, R.id.coming_money) + " " + text(income, R.id.over_money);
	}

	@Test
	public void incomeHistoryListsAReceivedSale() throws Exception {
		String sid = practitioner("13712000001");
		receive(sid, paidSale(sid, "13712000002", "康复轮椅", "120"));
		PersonCenterActivity pc = personCenter();
		MineIncomeActivity income = open(pc, pc.findViewById(R.id.rl_doctor), MineIncomeActivity.class).get();
		ListView list = (ListView) income.findViewById(R.id.lv_trades);
		// Waits for the one received sale to load as a single row.
		Backend.idleUntil(() -> rows(list) != null && rows(list).getCount() == 1);
		View row = rows(list).getView(0, null, list);
		assertEquals("康复轮椅", text(row, R.id.shopin_name));
		// The sale is goods the practitioner published, shown as 自有售出.
		assertEquals("自有售出", text(row, R.id.shopin_type));
		assertTrue(text(row, R.id.shopin_order).startsWith("订单编号：E"));
		// Its amount is the sale price 120, with a plus sign and one decimal.
		assertEquals("+120.0", text(row, R.id.trad_money));
		assertEquals("未提现", text(row, R.id.trad_type));

		// The back key opens the personal center and finishes the income screen.
		income.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent back = shadowOf(income).getNextStartedActivity();
		assertEquals(PersonCenterActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(income.isFinishing());
	}

	@Test
	public void amountsFollowASaleFromPaymentThroughReceiptToWithdrawal() throws Exception {
		String sid = practitioner("13712000011");
		String[] sale = paidSale(sid, "13712000012", "助行器", "80");
		addAlipay(sid);
		PersonCenterActivity pc = personCenter();
		ActivityController<MineIncomeActivity> screen = open(pc, pc.findViewById(R.id.rl_doctor), MineIncomeActivity.class);
		MineIncomeActivity income = screen.get();
		// Paid but not received: the sale counts in the total only.
		Backend.idleUntil(() -> amounts(income).equals("80.0元 0.0元 0.0元"));

		receive(sid, sale);
		// Pausing and resuming reloads the totals after the receipt made on the backend.
		screen.pause().resume();
		Backend.idleUntil(() -> amounts(income).equals("80.0元 0.0元 80.0元"));

		TiXianActivity2 tixian = open(income, income.findViewById(R.id.title_right_tvt), TiXianActivity2.class).get();
		// Paused here and resumed after the withdrawal, so the resume reloads the totals.
		screen.pause();
		// Waits for the default account to load; the ALI account added earlier fills the name and
		// number.
		replied();
		assertEquals("80.0元", text(tixian, R.id.ti_money));
		assertEquals("李明", text(tixian, R.id.account_name2));
		assertEquals("支付宝帐号：li@alipay.example", text(tixian, R.id.account_num));
		tixian.findViewById(R.id.btn_tixian).performClick();
		Backend.idleUntil(tixian::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

		screen.resume();
		Backend.idleUntil(() -> amounts(income).equals("80.0元 80.0元 0.0元"));
		ListView list = (ListView) income.findViewById(R.id.lv_trades);
		// The sale's row now reads 提现中 while its money is being withdrawn.
		Backend.idleUntil(() -> "提现中".equals(text(rows(list).getView(0, null, list), R.id.trad_type)));
	}

	@Test
	public void withdrawalNeedsAnAccountAndTenYuan() throws Exception {
		String sid = practitioner("13712000021");
		// A received sale of 9.5 leaves 9.5 withdrawable, below the ten-yuan minimum this test
		// checks.
		receive(sid, paidSale(sid, "13712000022", "护理垫", "9.5"));
		PersonCenterActivity pc = personCenter();
		MineIncomeActivity income = open(pc, pc.findViewById(R.id.rl_doctor), MineIncomeActivity.class).get();
		Backend.idleUntil(() -> text(income, R.id.over_money).equals("9.5元"));
		ActivityController<TiXianActivity2> screen = open(income, income.findViewById(R.id.title_right_tvt),
				TiXianActivity2.class);
		TiXianActivity2 tixian = screen.get();
		replied();
		// Without any payout account, the add-account prompt lin_null shows instead of the default
		// account.
		assertEquals(View.VISIBLE, tixian.findViewById(R.id.lin_null).getVisibility());
		assertEquals(View.GONE, tixian.findViewById(R.id.lin_moren).getVisibility());
		// A withdrawal that sends a request would open a progress dialog, so an unchanged latest
		// dialog shows that nothing was sent.
		Dialog last = ShadowDialog.getLatestDialog();
		tixian.findViewById(R.id.btn_tixian).performClick();
		assertSame(last, ShadowDialog.getLatestDialog());

		addAlipay(sid);
		// With an account added, the resume reloads it and shows lin_moren; 9.5 still sends
		// nothing.
		screen.pause().resume();
		replied();
		assertEquals(View.VISIBLE, tixian.findViewById(R.id.lin_moren).getVisibility());
		last = ShadowDialog.getLatestDialog();
		tixian.findViewById(R.id.btn_tixian).performClick();
		assertSame(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void payoutAccountsAreAddedPickedMadeDefaultAndDeleted() throws Exception {
		String sid = practitioner("13712000031");
		receive(sid, paidSale(sid, "13712000032", "血压计", "60"));
		PersonCenterActivity pc = personCenter();
		MineIncomeActivity income = open(pc, pc.findViewById(R.id.rl_doctor), MineIncomeActivity.class).get();
		Backend.idleUntil(() -> text(income, R.id.over_money).equals("60.0元"));
		ActivityController<TiXianActivity2> tixianScreen = open(income, income.findViewById(R.id.title_right_tvt),
				TiXianActivity2.class);
		TiXianActivity2 tixian = tixianScreen.get();
		replied();

		// Tapping the empty-account prompt opens the account form.
		AccountAddActivity2 ali = open(tixian, tixian.findViewById(R.id.lin_null), AccountAddActivity2.class).get();
		tixianScreen.pause();
		// Saving with empty fields asks for the name first and then for the account number.
		ali.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		type(ali, R.id.edt_user_name, "李明");
		ali.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入正确的帐号！", ShadowToast.getTextOfLatestToast());
		type(ali, R.id.edt_weixin_num, "li@alipay.example");
		// The title's right button also saves, and the form finishes once the reply lands.
		ali.findViewById(R.id.title_right_tvt).performClick();
		Backend.idleUntil(ali::isFinishing);
		tixianScreen.resume();
		replied();
		assertEquals("支付宝帐号：li@alipay.example", text(tixian, R.id.account_num));

		tixian.findViewById(R.id.lin_moren).performClick();
		// The default account opens the account list for a result, so the list's pick is delivered
		// back with receiveResult.
		Intent forList = shadowOf(tixian).getNextStartedActivityForResult().intent;
		tixianScreen.pause();
		ActivityController<AccountListActivity> listScreen = Robolectric.buildActivity(AccountListActivity.class, forList)
				.setup();
		AccountListActivity accounts = listScreen.get();
		replied();
		AccountAddActivity2 bank = open(accounts, accounts.findViewById(R.id.title_right_tvt), AccountAddActivity2.class)
				.get();
		listScreen.pause();
		// The bank button switches the form to a bank account and shows the bank fields
		// lin_bank_in.
		bank.findViewById(R.id.btn_bank).performClick();
		assertEquals(View.VISIBLE, bank.findViewById(R.id.lin_bank_in).getVisibility());
		type(bank, R.id.edt_user_name, "李明");
		type(bank, R.id.edt_weixin_num, "6222020200112233");
		// A bank account also needs its opening branch and then its bank, asked for in that order.
		bank.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入开户行！", ShadowToast.getTextOfLatestToast());
		type(bank, R.id.edt_kaihu_bank, "苏州分行");
		bank.findViewById(R.id.btn_save).performClick();
		assertEquals("请选择所属银行！", ShadowToast.getTextOfLatestToast());
		bank.findViewById(R.id.tvt_bank_name).performClick();
		Intent forBank = shadowOf(bank).getNextStartedActivityForResult().intent;
		BankListActivity banks = Robolectric.buildActivity(BankListActivity.class, forBank).setup().get();
		((ListView) banks.findViewById(R.id.list_com)).performItemClick(null, 2, 2);
		assertTrue(banks.isFinishing());
		// Hands the bank list's result back to the form by hand.
		shadowOf(bank).receiveResult(forBank, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("中国银行", text(bank, R.id.tvt_bank_name));
		bank.findViewById(R.id.btn_save).performClick();
		Backend.idleUntil(bank::isFinishing);

		listScreen.resume();
		replied();
		ListView list = (ListView) accounts.findViewById(R.id.list_com);
		// The ALI account and the new bank account.
		assertEquals(2, rows(list).getCount());
		View bankRow = rows(list).getView(1, null, list);
		assertEquals("中国银行:6222020200112233", text(bankRow, R.id.item_acc_num));
		// Making the bank row default sets its defaultStat to 1 and the first account's to 0 on
		// the backend.
		bankRow.findViewById(R.id.btn_moren_select).performClick();
		replied();
		JSONArray saved = ok(Backend.post("http://shop.example/ejia/list/doctor/acots", "sid", sid)).getJSONArray("data");
		assertEquals("0", saved.getJSONObject(0).getString("defaultStat"));
		assertEquals("1", saved.getJSONObject(1).getString("defaultStat"));
		// Deleting the first account leaves only the bank account.
		rows(list).getView(0, null, list).findViewById(R.id.btn_acc_delete).performClick();
		replied();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(list).getCount());

		// Picking the remaining row returns it to the withdrawal screen, which shows it and
		// withdraws the 60.
		rows(list).getView(0, null, list).findViewById(R.id.rel_content).performClick();
		assertTrue(accounts.isFinishing());
		shadowOf(tixian).receiveResult(forList, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
		tixianScreen.resume();
		assertEquals("中国银行:6222020200112233", text(tixian, R.id.account_num));
		tixian.findViewById(R.id.btn_tixian).performClick();
		Backend.idleUntil(tixian::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pointsOfAServedCallAreExchangedForCash() throws Exception {
		String sid = practitioner("13712000041");
		// A fee item of 150; accepting the call and confirming receipt later gives 150 points and
		// 150 income.
		ok(Backend.post(SHOP + "/kfs/add/change_item", "sid", sid, "product_name", "上门康复", "price", "150",
				"param_a", "60分钟", "vprice", "150"));
		JSONObject fee = ok(Backend.post("https://backend.example/api/list/serviceinfo", "sid", sid))
				.getJSONArray("data").getJSONObject(0);
		String[] call = paidOrder("13712000042", fee.get("serviceProductId"), fee.get("bid"));
		String item = item(call);
		// The practitioner accepts the call with stat ok, and the buyer then confirms receipt.
		ok(Backend.post("http://shop.example/ejia/doc/opt/getcallorder", "sid", sid, "orderno", call[1], "stat", "ok"));
		ok(Backend.post(SHOP + "/app/user/sure/product", "sid", call[0], "itemid", item));

		PersonCenterActivity pc = personCenter();
		// The personal center shows the 150 points.
		assertEquals("(150)", text(pc, R.id.tvt_ecode));
		HuanFenActivity huan = open(pc, pc.findViewById(R.id.btn_huan), HuanFenActivity.class).get();
		assertEquals("您当前积分150，可兑换现金", text(huan, R.id.nums_mine));
		// An empty field, 151 and a number too large for an int all give the same refusal toast;
		// the toast is reset between tries so each check sees a new one.
		huan.findViewById(R.id.btn_huan).performClick();
		assertEquals("请输入小于等于您积分的值", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(huan, R.id.edt_code_nums, "151");
		huan.findViewById(R.id.btn_huan).performClick();
		assertEquals("请输入小于等于您积分的值", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(huan, R.id.edt_code_nums, "99999999999");
		huan.findViewById(R.id.btn_huan).performClick();
		assertEquals("请输入小于等于您积分的值", ShadowToast.getTextOfLatestToast());
		type(huan, R.id.edt_code_nums, "100");
		// 100 points exchange for 10 yuan and open the income screen.
		huan.findViewById(R.id.btn_huan).performClick();
		Backend.idleUntil(huan::isFinishing);
		assertEquals("兑换成功，10元已计入收入", ShadowToast.getTextOfLatestToast());

		MineIncomeActivity income = Robolectric.buildActivity(MineIncomeActivity.class,
				shadowOf(huan).getNextStartedActivity()).setup().get();
		ListView list = (ListView) income.findViewById(R.id.lv_trades);
		// Two rows: the call's 150 and the 10-yuan reward.
		Backend.idleUntil(() -> rows(list) != null && rows(list).getCount() == 2);
		// 150 + 10 = 160, all of it withdrawable because the call was received.
		assertEquals("160.0元 0.0元 160.0元", amounts(income));
		// The reward is the newest row, listed first.
		View reward = rows(list).getView(0, null, list);
		assertEquals("e村淘奖励", text(reward, R.id.shopin_type));
		assertEquals("+10.0", text(reward, R.id.trad_money));
	}

	@Test
	public void reconciliationRecordIsAddedListedAndOpened() throws Exception {
		practitioner("13712000051");
		PersonCenterActivity pc = personCenter();
		ActivityController<DuiZhangListActivity> screen = open(pc, pc.findViewById(R.id.btn_dui_zhang),
				DuiZhangListActivity.class);
		DuiZhangListActivity records = screen.get();
		AddZhangActivity add = open(records, records.findViewById(R.id.img_add_zhang), AddZhangActivity.class).get();
		screen.pause();
		// A seven-digit phone is refused first; an amount is then required.
		type(add, R.id.edt_phone, "1371200");
		add.findViewById(R.id.btn_new_zhang).performClick();
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edt_phone, "13712000052");
		add.findViewById(R.id.btn_new_zhang).performClick();
		assertEquals("请输入消费金额！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edt_price, "58");
		type(add, R.id.edt_proof, "发票 No.88");
		add.findViewById(R.id.btn_new_zhang).performClick();
		Backend.idleUntil(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		screen.resume();
		ListView list = (ListView) records.findViewById(R.id.lv_trades);
		Backend.idleUntil(() -> rows(list) != null && rows(list).getCount() == 1);
		View row = rows(list).getView(0, null, list);
		assertEquals("13712000052", text(row, R.id.tvt_zhang_phone));
		assertEquals("发票 No.88", text(row, R.id.tvt_zhang_name));
		assertEquals("￥58.0", text(row, R.id.tvt_zhang_price));
		// Tapping a record opens WebView_Detail with the proof text as html and the title 对账详情.
		row.performClick();
		Intent detail = shadowOf(records).getNextStartedActivity();
		assertEquals(WebView_Detail.class.getName(), detail.getComponent().getClassName());
		assertEquals("发票 No.88", detail.getStringExtra("html"));
		assertEquals("对账详情", detail.getStringExtra("title"));
	}
}
