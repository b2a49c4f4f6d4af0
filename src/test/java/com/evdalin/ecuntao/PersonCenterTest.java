/*
 * Drives the personal center, and the practitioner screens it opens, under Robolectric against the
 * server reached through the Backend helpers. A test first puts a user in place, either with
 * storedSignIn, which leaves the login result on the device, or with Backend.signInApp or signIn.
 * It may then certify that user as a practitioner, build an activity, click its views and follow
 * the intents they start into the next screen. Server replies arrive asynchronously, so checks
 * that depend on them wait with Backend.idleUntil for a visible effect. Each test uses its own
 * phone numbers, and System.nanoTime suffixes keep names apart from earlier runs.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.CallListActivity;
import com.evdalin.ecuntao.activity.InviteTeamDialog;
import com.evdalin.ecuntao.activity.TeamSetActivity;
import com.evdalin.ecuntao.activity.WaitDealOrderActivity;
import com.evdalin.ecuntao.activity2.DetailKangS;
import com.evdalin.ecuntao.activity2.MineIncomeActivity;
import com.evdalin.ecuntao.activity2.MyKangFuShi;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.bean.ResponseRegist2;
import com.evdalin.ecuntao.common.Constant;
import com.evdalin.ecuntao.db.UserManager;

/** The personal center and the practitioner's screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest extends FreshInstall {

	/** Signs in as the login screen does and leaves what it leaves: the user stored on the device. */
	private static String storedSignIn(String phone) throws Exception {
		// The auth-code request yields the httpid that the login request must send back, together
		// with the SMS code issued for the same phone.
		String httpid = Backend.post("http://app-host.example/ejia/app/auth/message/mobile/authcode/",
				"app", "android", "phoneNum", phone).getJSONObject("data").getString("httpid");
		JSONObject reply = Backend.post("http://shop.example/ejia/app/auth/user/login", "regName", phone,
				"mobileCode", Backend.smsCode(phone), "httpid", httpid, "app", "android");
		// parse fills the static ResponseRegist2.user that the next lines read, so it must run
		// before them.
		ResponseRegist2.parse(reply.toString());
		// Stores the user in the device's user database, so screens that read the stored user
		// rather than MyApp.instance.mUser find one.
		UserManager.getUserManager(MyApp.instance).insert(ResponseRegist2.user);
		MyApp.instance.save(Constant.KAY_ISFIRST_OPEN, false);
		// The user's userPassword serves as the session id: it is saved under "user_sid" and
		// returned as the sid for later requests.
		MyApp.instance.save("user_sid", ResponseRegist2.user.userPassword);
		return ResponseRegist2.user.userPassword;
	}

	/** Certifies the user as a practitioner through the certification screens' endpoints. */
	static void certify(String sid, String name) throws Exception {
		// The hospital address sent here is what
		// practitionerSeesTheStudioPanelsAndEachOpensItsScreen later expects in tvt_hospital.
		Backend.post("http://app-backend.example/ejia/save/doctorinfo", "sid", sid, "doctorNickName", name,
				"realName", name, "hospitalAddr", "苏州市立医院", "keshi", "康复医学科", "doctorTitle", "主治医师");
		// The cover comes from Backend.uploadCover and is saved as the header icon, which gives
		// the practitioner a photo.
		Backend.post("http://www.shop.example/ejia/upload/lifepic", "sid", sid, "headerIcon", Backend.uploadCover(sid));
	}

	/** Opens the personal center from the home feed's avatar and waits for the server's answer. */
	private static PersonCenterActivity openFromHomeFeed(final String expectedName) throws Exception {
		// setup() runs the activity through create, start and resume, so the avatar view is ready
		// to be clicked.
		FirstActivity4 home = Robolectric.buildActivity(FirstActivity4.class).setup().get();
		home.findViewById(R.id.left_person).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(PersonCenterActivity.class.getName(), open.getComponent().getClassName());
		// The center is built from the intent the home feed started, so any extras it carries
		// reach the screen.
		PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class, open).setup().get();
		final TextView name = (TextView) center.findViewById(R.id.tvt_ename);
		// The name arrives with the server's answer, so this waits for it instead of reading it at
		// once. A plain user is shown a masked phone, such as "137****0001".
		Backend.idleUntil(() -> expectedName.equals(name.getText().toString()));
		return center;
	}

	/** Clicks each view and lists the screens they start. */
	private static List<String> opened(Activity screen, int... ids) {
		// getNextStartedActivity hands out each started intent once, so reading it after every
		// click pairs each intent with its view.
		List<String> names = new ArrayList<String>();
		for (int id : ids) {
			screen.findViewById(id).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			// Names are given relative to the app package with the leading dot removed, such as
			// "activity2.MsgListActivity". A click that starts nothing adds null, which keeps the
			// list aligned with ids.
			names.add(next == null ? null : next.getComponent().getShortClassName().replaceFirst("^\\.", ""));
		}
		return names;
	}

	/**
	 * Looks the view up through the window's decor view and reads it as text.
	 */
	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Checks that the center loads the stored user when none is in memory, and that the previous
	 * user's photo does not carry over.
	 */
	@Test
	public void plainUserOpensThePersonalCenterFromTheHomeFeed() throws Exception {
		// A practitioner with a photo uses the center first, in the same run.
		certify(Backend.signInApp("13707000030").userPassword, "孔医生");
		// The practitioner's center loads the photo, and a tag set on the image view marks the
		// load as done.
		final View photo = Robolectric.buildActivity(PersonCenterActivity.class).setup().get()
				.findViewById(R.id.center_person_img);
		Backend.idleUntil(() -> photo.getTag() != null);
		MyApp.instance.mUser = null; // logged out

		String phone = "13707000001";
		// Leaves only the stored record, so the center has to restore mUser from the device.
		storedSignIn(phone);
		// The masked name keeps the first three and the last four digits: "13707000001" becomes
		// "137****0001".
		final PersonCenterActivity center = openFromHomeFeed("137****0001");
		// A null tag means the practitioner's photo from the earlier center was not reused for
		// this user.
		assertEquals(null, center.findViewById(R.id.center_person_img).getTag());
		// mUser was null before the center opened, so this shows the center read the stored user.
		assertEquals(phone, MyApp.instance.mUser.userMobile);
		assertEquals(View.VISIBLE, center.findViewById(R.id.lin_not_doc).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.lin_doc).getVisibility());
		assertEquals("信息编辑", text(center, R.id.center_words));
		Backend.idleUntil(() -> "欢迎加入".equals(text(center, R.id.msg_tip)));

		// For a plain user, btn_tobe_doc and btn_edt_info both open PersonRenzActivity.
		assertEquals(Arrays.asList("activity2.MyDanUnPayListActivity", "activity2.MyDanPayedListActivity",
				"activity2.MyDanUnComListActivity", "activity2.CartListActivity", "activity2.AddrListActivity",
				"activity2.TShopinActivity", "activity.MoreActivity", "activity2.PersonRenzActivity",
				"activity2.PersonRenzActivity", "activity2.MsgListActivity"),
				opened(center, R.id.btn_unpay, R.id.btn_payed, R.id.btn_tocomment, R.id.btn_shopcart, R.id.btn_addr,
						R.id.btn_fa_tuan, R.id.btn_more, R.id.btn_tobe_doc, R.id.btn_edt_info, R.id.lin_no_msg));
	}

	/**
	 * A certified user gets lin_doc instead of lin_not_doc, and a different target for each shared
	 * button.
	 */
	@Test
	public void practitionerSeesTheStudioPanelsAndEachOpensItsScreen() throws Exception {
		String sid = storedSignIn("13707000002");
		certify(sid, "周医生");
		// The busiinfo id from the server's user record is the number the center shows after
		// "E家号：".
		String bid = Backend.post("http://www.shop.example/app/userinfo/get", "sid", sid).getJSONObject("data")
				.getJSONObject("busiinfo").getString("id");
		PersonCenterActivity center = openFromHomeFeed("周医生");
		assertEquals(View.VISIBLE, center.findViewById(R.id.lin_doc).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.lin_not_doc).getVisibility());
		// btn_more is hidden for a practitioner; btn_more4 opens MoreActivity instead, as the last
		// click below shows.
		assertEquals(View.GONE, center.findViewById(R.id.btn_more).getVisibility());
		assertEquals("我的工作室", text(center, R.id.center_words));
		assertEquals("苏州市立医院", text(center, R.id.tvt_hospital));
		assertEquals("E家号：" + bid, text(center, R.id.tvt_enum));

		// For a practitioner, btn_tobe_doc opens DPRenzActivity, btn_edt_info opens
		// PicRenzActivity, and the photo opens MyKangFuShi.
		assertEquals(Arrays.asList("activity2.MineIncomeActivity", "activity.CallListActivity",
				"activity2.MineDanActivity", "activity2.DShopinActivity", "activity2.TShopinActivity",
				"activity4.MyFabuActivity", "activity2.MsgListActivity", "activity2.HuanFenActivity",
				"activity2.FeeSetActivity", "activity.TeamSetActivity", "activity4.DuiZhangListActivity",
				"activity2.MyKangFuShi", "activity2.DPRenzActivity", "activity2.PicRenzActivity",
				"activity.MoreActivity"),
				opened(center, R.id.rl_doctor, R.id.doc_team, R.id.rel_mine_dan, R.id.btn_jiao1, R.id.doc_fa_tuan,
						R.id.btn_fee_set, R.id.btn_msg, R.id.btn_huan, R.id.btn_feeset, R.id.btn_team_img,
						R.id.btn_dui_zhang, R.id.btn_tobe_doc, R.id.btn_edt_info, R.id.center_person_img,
						R.id.btn_more4));
	}

	/** A buyer's call order for a fee item of the practitioner's studio; returns its order code. */
	private static String callOrder(String buyer, JSONObject fee, int count) throws Exception {
		// Takes the buyer's first address, so the buyer needs at least one saved address before
		// calling this.
		JSONObject address = Backend.post("http://www.shop.example/app/user/addresses", "sid", buyer)
				.getJSONArray("data").getJSONObject(0);
		// jsonCarts is built by string concatenation with the ids unquoted. A fee with
		// serviceProductId 12 and bid 34, at count 2, gives
		// [{"productId":12,"quantity":2,"businessId":34}].
		return Backend.post("http://www.shop.example/app/create/order", "sid", buyer, "payType", "6",
				"addressId", address.getString("id"), "jsonCarts", "[{\"productId\":" + fee.getString("serviceProductId")
						+ ",\"quantity\":" + count + ",\"businessId\":" + fee.getString("bid") + "}]")
				.getJSONObject("data").getString("orderNo");
	}

	/** The call list's row of one order. */
	private static View row(ListView list, String orderCode) {
		// The ListView is not laid out, so each row is made freshly with getView(i, null, list)
		// and then searched.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// endsWith matches rows whose order number text has more before the code.
			if (((TextView) row.findViewById(R.id.tv_order_num)).getText().toString().endsWith(orderCode)) {
				return row;
			}
		}
		// No matching row fails the test with the code in its message.
		throw new AssertionError("no row for " + orderCode);
	}

	/**
	 * One call order is accepted, one is rejected, and the accepted one is then paid; the statuses
	 * on the call list follow each step.
	 */
	@Test
	public void callListAcceptsOneCallAndRejectsAnother() throws Exception {
		String doctor = Backend.signInApp("13707000003").userPassword;
		certify(doctor, "吴医生");
		// The nanoTime suffix gives a service name that earlier runs did not create.
		String service = "上门康复" + System.nanoTime();
		Backend.post("http://www.shop.example/kfs/add/change_item", "sid", doctor, "product_name", service,
				"price", "100", "vprice", "100", "param_a", "60分钟");
		JSONArray fees = Backend.post("https://backend.example/api/list/serviceinfo", "sid", doctor)
				.getJSONArray("data");
		// The last entry of the service list is taken as the item just added.
		JSONObject fee = fees.getJSONObject(fees.length() - 1);
		String buyer = Backend.signIn("13707000004");
		Backend.post("http://www.shop.example/app/user/address/add", "sid", buyer, "userName", "李四",
				"phoneNum", "13707000004", "addressee", "人民路1号");
		// The two orders differ in count, 1 and 2, so each one has its own order code.
		String accepted = callOrder(buyer, fee, 1);
		String rejected = callOrder(buyer, fee, 2);

		ActivityController<CallListActivity> controller = Robolectric.buildActivity(CallListActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.lv_call);
		// Waits until the adapter exists and holds both orders.
		Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

		row(list, accepted).findViewById(R.id.btn_option).performClick();
		Intent reply = shadowOf(controller.get()).getNextStartedActivity();
		final WaitDealOrderActivity accept = Robolectric.buildActivity(WaitDealOrderActivity.class, reply).setup().get();
		// A count of 1 at price 100 gives "积分：100"; waiting for it ensures the order's details
		// have loaded before confirming.
		Backend.idleUntil(() -> "积分：100".equals(text(accept, R.id.tv_jifen)));
		((RadioButton) accept.findViewById(R.id.rb_0)).setChecked(true);
		// Confirming with rb_0 checked finishes the screen and then starts MineIncomeActivity.
		accept.findViewById(R.id.btn_confirm).performClick();
		Backend.idleUntil(accept::isFinishing);
		assertEquals(MineIncomeActivity.class.getName(),
				shadowOf(accept).getNextStartedActivity().getComponent().getClassName());

		row(list, rejected).findViewById(R.id.btn_option).performClick();
		final WaitDealOrderActivity reject = Robolectric.buildActivity(WaitDealOrderActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		// Rejecting opens a dialog of reasons, from which rb_1 is chosen before confirming.
		reject.findViewById(R.id.btn_reject).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		((RadioButton) reason.findViewById(R.id.rb_1)).setChecked(true);
		reason.findViewById(R.id.btn_confirm).performClick();
		Backend.idleUntil(reject::isFinishing);

		// Pausing and resuming makes the list reload, so the statuses reflect the server's new
		// state.
		controller.pause().resume();
		Backend.idleUntil(() -> text(row(list, rejected), R.id.tv_status).equals("您因特殊原因已经拒绝此订单"));
		assertEquals("等待用户完成支付再服务", text(row(list, accepted), R.id.tv_status));

		// The buyer pays the accepted call, which is then in service.
		Backend.markPaid(accepted);
		// The list is reloaded once more so the accepted row shows the paid status.
		controller.pause().resume();
		Backend.idleUntil(() -> text(row(list, accepted), R.id.tv_status).equals("用户已完成付款，您已确认，可租赁设备"));
	}

	/**
	 * The member is certified under a separate session, while the team owner 13707000005 is signed
	 * into the app.
	 */
	@Test
	public void teamSetInvitesAPractitionerListsAndRemovesHim() throws Exception {
		String member = Backend.signIn("13707000006");
		certify(member, "郑医生");
		// The member's busiinfo id goes into the invite's et_nums field together with the phone
		// number.
		String memberBid = Backend.post("http://www.shop.example/app/userinfo/get", "sid", member)
				.getJSONObject("data").getJSONObject("busiinfo").getString("id");
		certify(Backend.signInApp("13707000005").userPassword, "王医生");

		ActivityController<TeamSetActivity> controller = Robolectric.buildActivity(TeamSetActivity.class).setup();
		final TeamSetActivity team = controller.get();
		final GridView grid = (GridView) team.findViewById(R.id.gridview);
		// The grid's adapter appears once the team list has loaded.
		Backend.idleUntil(() -> grid.getAdapter() != null);
		// With no member selected, delete only shows a toast.
		team.findViewById(R.id.btn_delete).performClick();
		assertEquals("请选择要删除的成员！", ShadowToast.getTextOfLatestToast());

		// title_right_tvt opens InviteTeamDialog; confirming finishes that screen.
		team.findViewById(R.id.title_right_tvt).performClick();
		final InviteTeamDialog invite = Robolectric.buildActivity(InviteTeamDialog.class,
				shadowOf(team).getNextStartedActivity()).setup().get();
		((EditText) invite.findViewById(R.id.et_phone)).setText("13707000006");
		((EditText) invite.findViewById(R.id.et_nums)).setText(memberBid);
		invite.findViewById(R.id.btn_dialog_ok).performClick();
		Backend.idleUntil(invite::isFinishing);

		// Resuming reloads the team, which then holds exactly the invited member.
		controller.pause().resume();
		Backend.idleUntil(() -> grid.getAdapter().getCount() == 1);
		View row = grid.getAdapter().getView(0, null, grid);
		// The member's name is shown in product_price.
		assertEquals("郑医生", text(row, R.id.product_price));
		// Selecting the member and then deleting empties the team, which shows tv_nodata_tips.
		row.findViewById(R.id.btn_select).performClick();
		team.findViewById(R.id.btn_delete).performClick();
		Backend.idleUntil(() -> team.findViewById(R.id.tv_nodata_tips).getVisibility() == View.VISIBLE);
	}

	@Test
	public void myTherapistsListMyStudioAndOpenItsServices() throws Exception {
		String sid = Backend.signInApp("13707000009").userPassword;
		certify(sid, "韩医生");
		String service = "推拿" + System.nanoTime();
		Backend.post("http://www.shop.example/kfs/add/change_item", "sid", sid, "product_name", service,
				"price", "80", "vprice", "80", "param_a", "30分钟");
		MyKangFuShi mine = Robolectric.buildActivity(MyKangFuShi.class).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.listView);
		// The list has header views, so the first data row sits at index getHeaderViewsCount().
		Backend.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("韩医生", text(row, R.id.tui_shopin_name));

		// Clicking the row's content opens DetailKangS through the intent it starts.
		row.findViewById(R.id.rel_content).performClick();
		DetailKangS studio = Robolectric.buildActivity(DetailKangS.class, shadowOf(mine).getNextStartedActivity())
				.setup().get();
		final ListView services = (ListView) studio.findViewById(R.id.listView);
		Backend.idleUntil(() -> services.getAdapter() != null && services.getAdapter().getCount() > 0);
		// The studio's first service is the item just added, named with this run's suffix.
		assertEquals(service, text(services.getAdapter().getView(0, null, services), R.id.fee_name));
	}

	/**
	 * Checks three failures in order: no user in memory, a session the server rejects, and no
	 * network.
	 */
	@Test
	public void personalCenterNeedsAUserASessionAndTheNetwork() throws Exception {
		// With no user, the center shows "请重新登录！" and finishes.
		PersonCenterActivity none = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		assertEquals("请重新登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());

		// A session the server no longer knows.
		MyApp.instance.mUser = new Bean_User();
		// The expired sid is set both on mUser and in the saved preferences, so the center sends
		// it to the server.
		MyApp.instance.mUser.userPassword = "expired";
		MyApp.instance.save("user_sid", "expired");
		Robolectric.buildActivity(PersonCenterActivity.class).setup();
		// The server rejects the sid, and the center reports a load failure.
		Backend.idleUntil(() -> "数据加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

		// Clearing the active network makes the center's network check fail.
		shadowOf((ConnectivityManager) MyApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		PersonCenterActivity offline = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		// Without a network, the center shows "请打开网络！" and finishes.
		assertEquals("请打开网络！", ShadowToast.getTextOfLatestToast());
		assertTrue(offline.isFinishing());
	}
}
