/*
 * Drives a practitioner's call orders through the app's screens. The call helper signs the
 * practitioner in, certifies them and has a buyer order their fee item. Each test then opens
 * CallListActivity and follows the order's row into the reply, equipment, rental and history
 * screens. Row status texts steer every step, so the helpers poll through Backend.idleUntil until
 * the expected text or started screen appears. The call list reloads by pausing and resuming its
 * controller after each change made on another screen or on the backend.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.CallListActivity;
import com.evdalin.ecuntao.activity.DealOrderActivity;
import com.evdalin.ecuntao.activity.WaitDealOrderActivity;
import com.evdalin.ecuntao.activity2.FreeZuActivity;
import com.evdalin.ecuntao.activity2.HistoryActivity;
import com.evdalin.ecuntao.activity2.MineIncomeActivity;

/**
 * Call orders seen by the practitioner and equipment rental: the call list
 * (activity.CallListActivity hosting fragment.CallListFragment, as the personal center opens it),
 * the reply screen (accept or reject with a reason, points preview), the equipment screen, renting
 * with a delivery time, and the rental history. A buyer calls by ordering one of the
 * practitioner's fee items.
 */
@RunWith(RobolectricTestRunner.class)
public class CallOrderTest extends FreshInstall {

	private static final String SHOP = "http://shop.example";

	/**
	 * Asserts that a backend reply succeeded (result 0), with the whole reply as the failure
	 * message, and returns it so calls can chain into its data.
	 */
	private static JSONObject ok(JSONObject reply) throws Exception {
		assertEquals(reply.toString(), 0, reply.getInt("result"));
		return reply;
	}

	/**
	 * Signs the practitioner in in the app, certifies them and adds a fee item of 100; the buyer
	 * orders it (a call order). Returns the order code.
	 */
	private static String call(String phone, String buyerPhone) throws Exception {
		// Signs the app in as the practitioner; the stored user's userPassword field is the
		// session id that backend requests take as sid.
		String sid = Backend.signInApp(phone).userPassword;
		ok(Backend.post(SHOP + "/ejia/save/doctorinfo", "sid", sid, "doctorNickName", "赵医生", "realName", "赵强",
				"hospitalAddr", "苏州市立医院", "keshi", "骨科", "doctorTitle", "主治医师"));
		// The fee item costs 100, which later shows as 100 points on the reply screen.
		ok(Backend.post("http://www.shop.example/kfs/add/change_item", "sid", sid, "product_name", "上门康复",
				"vprice", "100", "param_a", "60分钟"));
		// The first service item listed is the one just added; its serviceProductId and bid form
		// the buyer's cart line.
		JSONObject fee = ok(Backend.post(SHOP + "/api/list/serviceinfo", "sid", sid)).getJSONArray("data").getJSONObject(0);
		// The buyer gets a session of their own while the app stays signed in as the practitioner,
		// whose sid the lease check later reads from MyApp.
		String buyer = Backend.signIn(buyerPhone);
		ok(Backend.post(SHOP + "/app/user/address/add", "sid", buyer, "userName", "孙丽", "phoneNum", buyerPhone,
				"zipcode", "215000", "city", "江苏 苏州", "addressee", "干将路8号", "addrStatus", "1"));
		String address = ok(Backend.post(SHOP + "/app/user/addresses", "sid", buyer)).getJSONArray("data")
				.getJSONObject(0).getString("id");
		// A single cart line of quantity 1, which the call row shows as 1次.
		String carts = new JSONArray().put(new JSONObject().put("productId", fee.getString("serviceProductId"))
				.put("quantity", 1).put("businessId", fee.getString("bid"))).toString();
		// Returns the orderNo, which rows and backend records are matched on.
		return ok(Backend.post(SHOP + "/app/create/order", "sid", buyer, "jsonCarts", carts, "addressId", address,
				"payType", "6", "remarks", "下午在家", "fapiaoType", "不开发票", "fapiaoHead", "")).getJSONObject("data")
				.getString("orderNo");
	}

	/** The list's own rows (a load-more footer is not one). */
	private static ListAdapter rows(ListView list) {
		// Unwraps a HeaderViewListAdapter so counts and positions skip footers; a plain adapter is
		// returned as is, and null while the list has none yet.
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The first row of the list once it shows this status, with the order's code. */
	private static View row(Activity screen, int listId, int textId, String status, String code) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		// A one-slot array lets the polling lambda hand the row it checked back out.
		View[] row = new View[1];
		// Polls until the list has rows and row 0's status text contains the status; each pass
		// inflates row 0 afresh with no convert view.
		Backend.idleUntil(() -> rows(list) != null && rows(list).getCount() > 0
				&& text(row[0] = rows(list).getView(0, null, list), textId).contains(status));
		// The call list shows the code in tv_order_num and the history list in tv_order; endsWith
		// allows a label before the code.
		assertTrue(text(row[0], listId == R.id.lv_call ? R.id.tv_order_num : R.id.tv_order).endsWith(code));
		return row[0];
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Clicks the view and starts the screen the activity then opens (maybe once a reply lands). */
	private static <T extends Activity> T open(Activity from, View button, Class<T> type) throws Exception {
		// Clicks first, then polls, since the next screen may start only once a request's reply
		// lands.
		button.performClick();
		Intent[] intent = new Intent[1];
		// getNextStartedActivity consumes the intent, so the first non-null one is kept in the
		// array.
		Backend.idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, intent[0]).setup().get();
	}

	/**
	 * Must follow the step that opened the progress dialog; an older, already closed dialog would
	 * let it return at once.
	 */
	private static void replied() throws Exception {
		Dialog progress = ShadowDialog.getLatestDialog();
		Backend.idleUntil(() -> !progress.isShowing());
	}

	@Test
	public void paidCallIsConfirmedAndEquipmentRented() throws Exception {
		String code = call("13716000011", "13716000012");
		// Marked paid before the list loads, so the row shows the paid status instead of the call
		// status.
		Backend.markPaid(code);
		ActivityController<CallListActivity> calls = Robolectric.buildActivity(CallListActivity.class).setup();
		View row = row(calls.get(), R.id.lv_call, R.id.tv_status, "用户已完成付款，请尽快确认", code);
		assertEquals("孙丽 江苏 苏州 干将路8号", text(row, R.id.tv_address));
		assertEquals("上门康复 1次 ¥100", text(row, R.id.label1) + " " + text(row, R.id.tv_times) + " " + text(row, R.id.tv_money));

		WaitDealOrderActivity reply = open(calls.get(), row.findViewById(R.id.btn_option), WaitDealOrderActivity.class);
		// The points arrive with a reply, hence the wait; a fee of 100 gives 100 points.
		Backend.idleUntil(() -> text(reply.getWindow().getDecorView(), R.id.tv_jifen).equals("积分：100"));
		// With 100 points the total is ¥10, the same ten points per yuan as IncomeTest's exchange
		// (100 points, 10 yuan).
		assertEquals("合：¥10", text(reply.getWindow().getDecorView(), R.id.tv_money));
		// The order is already paid, so the payment choice stays hidden.
		assertEquals(View.GONE, reply.findViewById(R.id.ll_pay_select).getVisibility());
		open(reply, reply.findViewById(R.id.btn_confirm), MineIncomeActivity.class);
		assertTrue(reply.isFinishing());

		// Pausing and resuming reloads the list, which now offers equipment rental.
		calls.pause().resume();
		row = row(calls.get(), R.id.lv_call, R.id.tv_status, "可租赁设备", code);
		DealOrderActivity deal = open(calls.get(), row.findViewById(R.id.btn_option), DealOrderActivity.class);
		assertEquals("用户已成功付款!", text(deal.getWindow().getDecorView(), R.id.tv_stat));
		ListView equipment = (ListView) deal.findViewById(R.id.lv_zu);
		Backend.idleUntil(() -> equipment.getAdapter() != null);
		// Checking the box on row 0 picks that equipment; the rental screen then lists exactly
		// that one item by name.
		View first = equipment.getAdapter().getView(0, null, equipment);
		String name = text(first, R.id.tv_title);
		((CheckBox) first.findViewById(R.id.cb_free)).setChecked(true);

		FreeZuActivity rent = open(deal, deal.findViewById(R.id.btn_zulin), FreeZuActivity.class);
		assertEquals("订单号 " + code, text(rent.getWindow().getDecorView(), R.id.tv_order));
		assertEquals("孙丽 13716000012", text(rent.getWindow().getDecorView(), R.id.tv_contact));
		ListView chosen = (ListView) rent.findViewById(R.id.lv_zu);
		assertEquals(1, chosen.getAdapter().getCount());
		assertEquals(name, text(chosen.getAdapter().getView(0, null, chosen), R.id.tv_title));
		// The time field opens a picker dialog; confirming it untouched gives a time ending in
		// 09:00, kept to check the lease record.
		rent.findViewById(R.id.tv_time).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		time.findViewById(R.id.btn_confirm).performClick();
		String when = text(rent.getWindow().getDecorView(), R.id.tv_time);
		assertTrue(when, when.endsWith(" 09:00"));
		HistoryActivity history = open(rent, rent.findViewById(R.id.btn_zulin), HistoryActivity.class);
		assertEquals("租赁成功", ShadowToast.getTextOfLatestToast());
		// The status argument is the code itself, since the history row's order field contains it.
		row = row(history, R.id.lv_history, R.id.tv_order, code, code);
		assertEquals("孙丽 13716000012", text(row, R.id.tv_name));
		ListView leased = (ListView) row.findViewById(R.id.lv_shebei);
		assertEquals(1, leased.getAdapter().getCount());
		// Reads the lease records with the sid of the user the app holds; the first record's item
		// name and lease date must match the picked equipment and the chosen time.
		JSONObject lease = ok(Backend.post(SHOP + "/ejia/doctor/all/leaserecords", "sid", MyApp.instance.mUser.userPassword,
				"pagenum", "1", "pagesize", "10")).getJSONObject("data").getJSONArray("data").getJSONObject(0);
		assertEquals(name + " " + when, lease.getJSONArray("recordOrderItems").getJSONObject(0).getString("productName")
				+ " " + lease.getJSONArray("recordOrderItems").getJSONObject(0).getString("leaseDate"));

		// Received, the order is in a state the list offers nothing for: its row keeps no earlier status.
		String buyer = Backend.signIn("13716000012");
		// Status 1 lists the buyer's paid orders; the first item's id is then confirmed as
		// received.
		String item = ok(Backend.post(SHOP + "/app/list/order", "sid", buyer, "status", "1")).getJSONObject("data")
				.getJSONArray("data").getJSONObject(0).getJSONArray("orderItems").getJSONObject(0).getString("id");
		ok(Backend.post(SHOP + "/app/user/sure/product", "sid", buyer, "itemid", item));
		// Keeps the current row view so the poll can tell when the refreshed list has replaced it.
		ListView list = (ListView) calls.get().findViewById(R.id.lv_call);
		View before = rows(list).getView(0, null, list);
		calls.pause().resume();
		Backend.idleUntil(() -> rows(list).getView(0, null, list) != before);
		assertEquals("", text(rows(list).getView(0, null, list), R.id.tv_status));
	}

	/**
	 * An unpaid call rejected with option 2 and a typed reason closes the reply screen without
	 * opening another, shows the rejected status, and sends the buyer a message with the trimmed
	 * reason.
	 */
	@Test
	public void callIsRejectedWithATypedReason() throws Exception {
		String code = call("13716000013", "13716000014");
		ActivityController<CallListActivity> calls = Robolectric.buildActivity(CallListActivity.class).setup();
		View row = row(calls.get(), R.id.lv_call, R.id.tv_status, "呼叫您，请尽快回复", code);
		WaitDealOrderActivity reply = open(calls.get(), row.findViewById(R.id.btn_option), WaitDealOrderActivity.class);
		replied();
		// The call is unpaid, so the payment choice shows.
		assertEquals(View.VISIBLE, reply.findViewById(R.id.ll_pay_select).getVisibility());
		reply.findViewById(R.id.btn_reject).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		((RadioButton) reason.findViewById(R.id.rb_2)).setChecked(true);
		((EditText) reason.findViewById(R.id.et_reason)).setText("  本周休假 ");
		// Confirming closes the dialog at once; the reply screen finishes only after the reply
		// lands.
		reason.findViewById(R.id.btn_confirm).performClick();
		assertTrue(!reason.isShowing());
		Backend.idleUntil(reply::isFinishing);
		assertEquals(null, shadowOf(reply).getNextStartedActivity());

		calls.pause().resume();
		row(calls.get(), R.id.lv_call, R.id.tv_status, "您因特殊原因已经拒绝此订单", code);
		String buyer = Backend.signIn("13716000014");
		JSONArray messages = ok(Backend.post(SHOP + "/ejia/sysmessages", "sid", buyer)).getJSONObject("data").getJSONArray("data");
		// The typed reason arrives trimmed: "  本周休假 " becomes 本周休假.
		assertTrue(messages.toString(), messages.toString().contains("已被拒绝：本周休假"));
	}

	/**
	 * Confirming an unpaid call needs a payment choice; with rb_1 it goes through, and renting
	 * with no equipment picked only shows a toast.
	 */
	@Test
	public void unpaidCallServedFirstNeedsEquipmentPickedToRent() throws Exception {
		String code = call("13716000015", "13716000016");
		ActivityController<CallListActivity> calls = Robolectric.buildActivity(CallListActivity.class).setup();
		View row = row(calls.get(), R.id.lv_call, R.id.tv_status, "呼叫您，请尽快回复", code);
		WaitDealOrderActivity reply = open(calls.get(), row.findViewById(R.id.btn_option), WaitDealOrderActivity.class);
		replied();
		reply.findViewById(R.id.btn_confirm).performClick();
		// The screen stays open because no payment option was chosen.
		assertTrue(!reply.isFinishing());
		((RadioButton) reply.findViewById(R.id.rb_1)).setChecked(true);
		open(reply, reply.findViewById(R.id.btn_confirm), MineIncomeActivity.class);

		calls.pause().resume();
		row = row(calls.get(), R.id.lv_call, R.id.tv_status, "提醒用户服务后立刻付款", code);
		DealOrderActivity deal = open(calls.get(), row.findViewById(R.id.btn_option), DealOrderActivity.class);
		assertEquals("您已确认成功!", text(deal.getWindow().getDecorView(), R.id.tv_stat));
		// Waits for the equipment list's load before trying to rent.
		replied();
		deal.findViewById(R.id.btn_zulin).performClick();
		assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(deal).getNextStartedActivity());
	}
}
