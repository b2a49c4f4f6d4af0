/*
 * Exercises the practitioner's selling screens from the personal center: shipping a paid order,
 * managing fee items, hiding a service and sharing its page, and sharing and tracking health
 * coupons. Each test seeds server state through Backend and opens PersonCenterActivity with
 * personalCenter, which waits for a given panel to appear. It then moves from screen to screen
 * with tap, which returns the started intent, and start, which builds that intent's activity. row
 * searches an adapter and builds the matching row view; rows removes the header wrapper of
 * pull-to-refresh lists before counting. sharePage fetches a coupon share link over HTTP as a
 * visitor's browser would.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.bean.Bean_Dan;
import com.evdalin.ecuntao.bean.Bean_Fee;
import com.evdalin.ecuntao.bean2.BeanCouponDoing;
import com.evdalin.ecuntao.bean2.BeanCouponDone;
import com.evdalin.ecuntao.bean2.BeanFee;
import com.evdalin.ecuntao.bean2.Bean_Coupon;

/**
 * Sales orders and shipping, fee items, sharing health coupons (and the therapist page
 * DetailKangS), coupon usage; each opened from the personal center of a signed-in
 * practitioner. The coupons belong to the seeded therapist 13900000003 (authType 3: the panel with
 * the coupon button).
 */
@RunWith(RobolectricTestRunner.class)
public class PractitionerSalesTest extends FreshInstall {

	/**
	 * A seeded account whose two coupons and earlier claims and uses the coupon tests expect.
	 */
	private static final String THERAPIST = "13900000003";

	/** Signs up and certifies a practitioner as the certification screens do; returns the sid. */
	private static String practitioner(String phone) throws Exception {
		String sid = Backend.signIn(phone);
		// Saves doctor info and then uploads a cover as the portrait, the same two steps the
		// certification screens perform.
		Backend.post("http://shop.example/ejia/save/doctorinfo", "sid", sid, "doctorNickName", "李医生",
				"realName", "李明", "hospitalAddr", "苏州市立医院", "keshi", "康复医学科", "doctorTitle", "康复治疗师");
		Backend.multipart("http://shop.example/ejia/upload/lifepic", "sid", sid, "headerIcon", Backend.uploadCover(sid));
		return sid;
	}

	/** Signs in and opens the personal center, once the server's reply has shown the panel. */
	private static PersonCenterActivity personalCenter(String phone, int panel) throws Exception {
		Backend.signInApp(phone);
		final PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		// The panel to wait for depends on the account's role: lin_doc, lin_doc_bottom or
		// lin_doc1.
		Backend.idleUntil(() -> center.findViewById(panel).getVisibility() == View.VISIBLE);
		return center;
	}

	/** Taps a view a person can see; returns the screen it starts. */
	private static Intent tap(Activity screen, int id) {
		View view = screen.findViewById(id);
		// isShown also fails when an ancestor is hidden, so a tap can only reach a view a person
		// could actually see.
		assertTrue(view.isShown());
		view.performClick();
		// Takes the started intent off the queue; it is null if the click started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
		// The activity class is resolved from the intent's component name, so callers never have
		// to name the target screen.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup();
	}

	/** A pull-to-refresh list's own adapter: its rows without the header. */
	private static ListAdapter rows(ListView list) {
		// The cast fails with ClassCastException if the list has no header or footer wrapper.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The row showing the item, or null. */
	private static View row(ListView list, Predicate<Object> item) {
		ListAdapter adapter = list.getAdapter();
		// Null adapters and hidden lists yield no row, so idleUntil keeps waiting while a list
		// loads or before its tab is shown.
		for (int i = 0; adapter != null && list.getVisibility() == View.VISIBLE && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) != null && item.test(adapter.getItem(i))) {
				// Passing a null convertView makes the adapter inflate a fresh row bound to the
				// item.
				return adapter.getView(i, null, list);
			}
		}
		return null;
	}

	private static View order(ListView list, String code) {
		return row(list, o -> o instanceof Bean_Dan && code.equals(((Bean_Dan) o).orderCode));
	}

	/** The coupon share page as a visitor's browser shows it; with a phone number, after claiming. */
	private static String sharePage(String link, String phone) throws Exception {
		// Without a phone the page is only viewed with GET; with one, a POST sends the phone to
		// claim a coupon.
		HttpMethodBase method = phone == null ? new GetMethod(link) : new PostMethod(link);
		if (phone != null) {
			((PostMethod) method).addParameter("phone", phone);
		}
		try {
			new HttpClient().executeMethod(method);
			return new String(method.getResponseBody(), StandardCharsets.UTF_8);
		} finally {
			// The connection is released even when the request or the read throws.
			method.releaseConnection();
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The seeded use of coupon 1 in the used tab, or null. */
	private static View used(Activity claims) {
		// The used tab's fragment is found by its tag; it and its view are null until the tab has
		// been created and inflated.
		Fragment done = ((FragmentActivity) claims).getSupportFragmentManager().findFragmentByTag("patient");
		if (done == null || done.getView() == null) {
			return null;
		}
		ListView list = (ListView) done.getView().findViewById(R.id.list_dan);
		return row(list, c -> "13800000003".equals(((BeanCouponDone.DataEntity) c).getUsername()));
	}

	@Test
	public void practitionerShipsAPaidOrder() throws Exception {
		String seller = practitioner("13713000001");
		// nanoTime makes the product name unique, so the order rows can be matched by it.
		String name = "理疗仪" + System.nanoTime();
		Backend.multipart("http://www.shop.example/ejia/addproductinfo", "sid", seller, "product_name", name,
				"vprice", "120", "poster_desc", name, "product_desc", "");
		JSONObject product = Backend.post("http://www.shop.example/app/list/myall/products", "sid", seller,
				"filtertype", "1").getJSONObject("data").getJSONArray("data").getJSONObject(0);
		String buyer = Backend.signIn("13713000002");
		Backend.post("http://www.shop.example/app/user/address/add", "sid", buyer, "userName", "张三",
				"phoneNum", "13713000002", "zipcode", "215000", "city", "苏州", "addressee", "十梓街1号");
		// Two units are ordered from the new product for the buyer's first address; the reply's
		// orderNo identifies the order in the sales lists.
		String code = Backend.post("http://www.shop.example/app/create/order", "sid", buyer, "payType", "6",
				"addressId", Backend.post("http://www.shop.example/app/user/addresses", "sid", buyer)
						.getJSONArray("data").getJSONObject(0).getString("id"),
				"jsonCarts", "[{\"productId\":" + product.getInt("id") + ",\"quantity\":2,\"businessId\":"
						+ product.getInt("businessId") + "}]")
				.getJSONObject("data").getString("orderNo");
		Backend.markPaid(code);

		Activity sales = start(tap(personalCenter("13713000001", R.id.lin_doc), R.id.rel_mine_dan)).get();
		final ListView list = (ListView) sales.findViewById(R.id.list_dan);
		Backend.idleUntil(() -> order(list, code) != null);
		// Each order row holds a nested list of its items, and the ship button sits on the first
		// item.
		ListView items = (ListView) order(list, code).findViewById(R.id.list_dan_child);
		View ship = items.getAdapter().getView(0, null, items).findViewById(R.id.btn_fahuo);
		assertEquals("发货", ((TextView) ship).getText().toString());
		ship.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_commit).performClick();
		assertTrue(dialog.isShowing()); // no tracking text: the field shakes, nothing is sent
		((EditText) dialog.findViewById(R.id.dialog_content)).setText("顺丰 SF1234567890");
		dialog.findViewById(R.id.dialog_commit).performClick();
		// A shipped order leaves the pending list, so the wait also requires its row to be gone.
		Backend.idleUntil(() -> "发货成功".equals(ShadowToast.getTextOfLatestToast()) && order(list, code) == null);

		// page_done switches to the finished tab, where the shipped order reappears.
		sales.findViewById(R.id.page_done).performClick();
		Backend.idleUntil(() -> order(list, code) != null);
		items = (ListView) order(list, code).findViewById(R.id.list_dan_child);
		View shipped = items.getAdapter().getView(0, null, items);
		assertEquals(name + "    ×2", text(shipped, R.id.dan_shopin_nums));
		// Income is quantity times unit price: 2 × 120 = 240, shown as "￥240.0".
		assertEquals("￥240.0", text(shipped, R.id.my_income));
		assertEquals(View.GONE, shipped.findViewById(R.id.btn_fahuo).getVisibility());
	}

	@Test
	public void practitionerAddsEditsAndDeletesAFeeItem() throws Exception {
		practitioner("13713000003");
		PersonCenterActivity center = personalCenter("13713000003", R.id.lin_doc_bottom);
		ActivityController<Activity> fees = start(tap(center, R.id.btn_feeset));
		final View empty = fees.get().findViewById(R.id.img_null);
		// A practitioner with no fee items sees the empty-list image.
		Backend.idleUntil(() -> empty.getVisibility() == View.VISIBLE);

		Intent add = tap(fees.get(), R.id.img_add_fee);
		// The add screen gets the practitioner's product id, so the new item is attached to that
		// page.
		assertEquals(MyApp.instance.mUser.doc.doctorProductId, add.getStringExtra("pid"));
		// The fee list is paused before the add screen opens, as real navigation would do;
		// resuming it later makes it reload.
		fees.pause();
		Activity edit = start(add).get();
		Intent pick = tap(edit, R.id.edt_zix_time);
		Activity times = start(pick).get();
		final ListView timeList = (ListView) times.findViewById(R.id.list_com);
		// The time picker loads three choices; position 1 is the one asserted below as "60分钟".
		Backend.idleUntil(() -> timeList.getAdapter().getCount() == 3);
		timeList.performItemClick(null, 1, 1);
		assertTrue(times.isFinishing());
		// The picker's result intent is passed back by hand, since Robolectric does not route
		// results between built activities.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(times).getResultIntent());
		assertEquals("60分钟", ((TextView) edit.findViewById(R.id.edt_zix_time)).getText().toString());
		String name = "上门康复" + System.nanoTime();
		((EditText) edit.findViewById(R.id.edt_zix_name)).setText(name);
		((EditText) edit.findViewById(R.id.edt_zix_fee)).setText(".");
		edit.findViewById(R.id.btn_sure).performClick();
		assertEquals("请输入合理的服务费用", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.edt_zix_fee)).setText("80");
		edit.findViewById(R.id.btn_sure).performClick();
		Backend.idleUntil(edit::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		fees.resume();
		final ListView list = (ListView) fees.get().findViewById(R.id.listview_item_fee);
		Backend.idleUntil(() -> row(list, f -> name.equals(((Bean_Fee) f).serviceName)) != null);
		View item = row(list, f -> name.equals(((Bean_Fee) f).serviceName));
		assertEquals("60分钟", text(item, R.id.fee_time));
		// The price 80 is shown with one decimal place as "￥80.0".
		assertEquals("￥80.0", text(item, R.id.fee_price));

		// 编辑 opens the item filled in, and saving changes it in place
		item.findViewById(R.id.fee_edit).performClick();
		fees.pause();
		final Activity change = start(shadowOf(fees.get()).getNextStartedActivity()).get();
		final View content = change.findViewById(android.R.id.content);
		// The edit screen fills its fields from the server, so the name is waited for before
		// anything is changed.
		Backend.idleUntil(() -> name.equals(text(content, R.id.edt_zix_name)));
		assertEquals("60分钟", text(content, R.id.edt_zix_time));
		((EditText) change.findViewById(R.id.edt_zix_fee)).setText("90");
		change.findViewById(R.id.btn_sure).performClick();
		Backend.idleUntil(change::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		fees.resume();
		Backend.idleUntil(() -> row(list, f -> ((Bean_Fee) f).price == 90) != null);
		// After the edit, the list still has one row, which shows the change was made in place
		// rather than as a new item.
		assertEquals(1, list.getAdapter().getCount());
		item = row(list, f -> true);
		assertEquals(name, text(item, R.id.fee_type));
		assertEquals("60分钟", text(item, R.id.fee_time));
		item.findViewById(R.id.fee_delete).performClick();
		Backend.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Deleting the only item empties the list.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void practitionerHidesAServiceOnTheTherapistPageAndSharesIt() throws Exception {
		String sid = practitioner("13713000004");
		// Adds a service item on the practitioner's page, listed with status 1.
		Backend.post("http://www.shop.example/kfs/add/change_item", "sid", sid, "product_name", "上门康复",
				"price", "80", "vprice", "80", "param_a", "60分钟");
		Activity mine = start(tap(personalCenter("13713000004", R.id.lin_doc), R.id.btn_tobe_doc)).get();
		final ListView studios = (ListView) mine.findViewById(R.id.listView);
		// rows() leaves out the header, so the count is the one studio.
		Backend.idleUntil(() -> rows(studios).getCount() == 1);
		row(studios, p -> true).findViewById(R.id.rel_content).performClick();
		Activity page = start(shadowOf(mine).getNextStartedActivity()).get();
		final ListView fees = (ListView) page.findViewById(R.id.listView);
		Backend.idleUntil(() -> fees.getAdapter() != null && fees.getAdapter().getCount() == 1);
		View fee = fees.getAdapter().getView(0, null, fees);
		assertEquals("上门康复", text(fee, R.id.fee_name));
		assertEquals("￥80.0", text(fee, R.id.fee_money));
		assertEquals(1, ((BeanFee) fees.getAdapter().getItem(0)).productStatus);
		// img_show toggles the service off: the status drops from 1 to 0 and a toast confirms.
		fee.findViewById(R.id.img_show).performClick();
		Backend.idleUntil(() -> "已下架".equals(ShadowToast.getTextOfLatestToast())
				&& ((BeanFee) fees.getAdapter().getItem(0)).productStatus == 0);

		page.findViewById(R.id.title_right_tvt).performClick();
		// With a single share in this test, the first logged UMShare message is the page share.
		String shared = ShadowLog.getLogsForTag("UMShare").get(0).msg;
		assertTrue(shared, shared.contains("targetUrl=http://www.shop.example/share/p?pids="));
	}

	@Test
	public void therapistSharesAHealthCoupon() throws Exception {
		Activity coupons = start(tap(personalCenter(THERAPIST, R.id.lin_doc1), R.id.btn_fee_set2)).get();
		final ListView list = (ListView) coupons.findViewById(R.id.list_addr);
		// Both seeded coupons are listed, and each check below relies on that.
		Backend.idleUntil(() -> list.getAdapter() != null && rows(list).getCount() == 2);
		View expired = row(list, c -> "新春问诊券".equals(((Bean_Coupon.DataEntity) c).getName()));
		// The expired coupon has no tick box, so it cannot be selected for sharing.
		assertEquals(View.GONE, expired.findViewById(R.id.select_true).getVisibility());
		View coupon = row(list, c -> "康复理疗体验券".equals(((Bean_Coupon.DataEntity) c).getName()));
		// The active coupon's row shows its end time.
		assertTrue(text(coupon, R.id.tvt_time_count).startsWith("截至时间：2030-12-31"));
		coupon.findViewById(R.id.select_true).performClick();

		Intent pick = tap(coupons, R.id.title_right_tvt);
		Activity number = start(pick).get();
		number.findViewById(R.id.btn_add).performClick();
		number.findViewById(R.id.btn_add).performClick();
		number.findViewById(R.id.btn_delete).performClick();
		// The number shown in the picker becomes the share quantity; the share page below reports
		// the same 2 remaining.
		assertEquals("2", ((TextView) number.findViewById(R.id.tvt_num)).getText().toString());
		number.findViewById(R.id.dialog_commit).performClick();
		assertTrue(number.isFinishing());
		shadowOf(coupons).receiveResult(pick, Activity.RESULT_OK, shadowOf(number).getResultIntent());
		Backend.idleUntil(() -> !ShadowLog.getLogsForTag("UMShare").isEmpty());
		// The share message carries the coupon link, whose numeric s parameter identifies this
		// share.
		Matcher link = Pattern.compile("targetUrl=(http://www\\.shop\\.example/share/coupon\\?s=\\d+)")
				.matcher(ShadowLog.getLogsForTag("UMShare").get(0).msg);
		assertTrue(link.find());
		String page = sharePage(link.group(1), null);
		// The page names the therapist and the coupon, and shows how many coupons the link has
		// left.
		assertTrue(page, page.contains("陈康复师康复理疗体验券") && page.contains("本链接剩余2张"));
	}

	@Test
	public void shareNeedsATickedCoupon() throws Exception {
		Activity coupons = start(tap(personalCenter(THERAPIST, R.id.lin_doc1), R.id.btn_fee_set2)).get();
		final ListView list = (ListView) coupons.findViewById(R.id.list_addr);
		Backend.idleUntil(() -> list.getAdapter() != null && rows(list).getCount() == 2);
		// a coupon ticked and then unticked is not shared
		View coupon = row(list, c -> "康复理疗体验券".equals(((Bean_Coupon.DataEntity) c).getName()));
		// The tick box toggles, so a second click unticks the coupon.
		coupon.findViewById(R.id.select_true).performClick();
		coupon.findViewById(R.id.select_true).performClick();
		Intent pick = tap(coupons, R.id.title_right_tvt);
		Activity number = start(pick).get();
		number.findViewById(R.id.btn_add).performClick();
		assertEquals("1", ((TextView) number.findViewById(R.id.tvt_num)).getText().toString());
		number.findViewById(R.id.dialog_commit).performClick();
		shadowOf(coupons).receiveResult(pick, Activity.RESULT_OK, shadowOf(number).getResultIntent());
		// With no coupon ticked, returning from the picker shows this prompt instead of sharing.
		assertEquals("请先选择健康券！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void therapistSeesWhoClaimedAndWhoUsedACoupon() throws Exception {
		// a share link of 6 coupons (as the share button makes it), claimed by 6 visitors on its page
		String link = Backend.post("http://www.shop.example/ksfcupon/coupon_detail/url", "sid",
				Backend.signIn(THERAPIST), "id", "1", "kfsPid", "5", "num", "6").getJSONObject("data").getString("shareUrl");
		for (int i = 11; i <= 16; i++) {
			// Each POST claims one coupon with a distinct phone, so six visitors use up the link.
			sharePage(link, "137130000" + i);
		}

		Activity coupons = start(tap(personalCenter(THERAPIST, R.id.lin_doc1), R.id.btn_fee_set2)).get();
		final ListView list = (ListView) coupons.findViewById(R.id.list_addr);
		Backend.idleUntil(() -> list.getAdapter() != null && rows(list).getCount() == 2);
		row(list, c -> ((Bean_Coupon.DataEntity) c).getId() == 1).performClick();
		Intent usage = shadowOf(coupons).getNextStartedActivity();
		// The usage screen receives the coupon id as a String extra.
		assertEquals("1", usage.getStringExtra("coupon_id"));
		Activity claims = start(usage).get();

		// unused: a page of 6 (the newest claims), then the next page on reaching the end
		final ListView unused = (ListView) claims.findViewById(R.id.list_dan);
		// The first page holds exactly the six new claims, so none of the older seeded claims
		// appears yet.
		Backend.idleUntil(() -> unused.getAdapter() != null && rows(unused).getCount() == 6);
		for (int i = 11; i <= 16; i++) {
			String phone = "137130000" + i;
			View claim = row(unused, c -> phone.equals(((BeanCouponDoing.DataEntity) c).getUsername()));
			assertEquals("康复理疗体验券", text(claim, R.id.tvt_name));
		}
		// Selecting the last row reaches the end of the list, which loads the next page containing
		// an older seeded claim.
		unused.setSelection(unused.getAdapter().getCount() - 1);
		Backend.idleUntil(() -> row(unused, c -> "13800000002".equals(((BeanCouponDoing.DataEntity) c).getUsername())) != null);

		// page_done opens the used tab, whose fragment is looked up by used().
		claims.findViewById(R.id.page_done).performClick();
		Backend.idleUntil(() -> used(claims) != null);
		View use = used(claims);
		// The seeded use shows its order number and service description.
		assertEquals("订单编号：E20240305100000001", text(use, R.id.tvt_biaohao));
		assertEquals("门诊咨询", text(use, R.id.tvt_des));
	}
}
