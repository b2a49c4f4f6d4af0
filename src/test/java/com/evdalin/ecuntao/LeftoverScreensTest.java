/*
 * Each test seeds the backend with HTTP posts through Backend, builds one screen with Robolectric,
 * and drives its views by id. It then waits for a toast, a list count or loaded field text, and
 * reads the backend back to check what the screen saved. The helpers carry the repeated steps. ok
 * checks that a reply succeeded. practitioner signs in and certifies a user. click waits for a
 * fresh toast. typeBody feeds HTML to the rich editor the way its page does. pickCover plays out
 * the gallery-then-crop flow the share page uses for its cover.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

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
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.AccountsEditActivity;
import com.evdalin.ecuntao.activity.AddrListActivity;
import com.evdalin.ecuntao.activity.DetailDetailActivity;
import com.evdalin.ecuntao.activity.InviteKangSDialog;
import com.evdalin.ecuntao.activity.InviteTeamDialog;
import com.evdalin.ecuntao.activity.MsgListActivity;
import com.evdalin.ecuntao.activity2.DocCommentListActivity;
import com.evdalin.ecuntao.activity2.TipToDai;
import com.evdalin.ecuntao.activity4.AddCJActivity;
import com.evdalin.ecuntao.bean.Bean_Comment;
import com.welbedor.richeditordemo.utils.RichEditor;

/**
 * The leftover single screens, each started as the host would (nothing in the app opens
 * them): the therapist share page with cover and body pictures, the two invitation dialogs, editing
 * a payout account, the plain text and review pages, and the older copies of the address and
 * message lists.
 */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest extends FreshInstall {

	private static final String SHOP = "http://shop.example";

	/**
	 * Passes when the reply's result field is 0. The whole reply is the failure message, so a
	 * failing call shows the backend's JSON. The reply is returned so callers can chain
	 * getJSONObject or getJSONArray onto it.
	 */
	private static JSONObject ok(JSONObject reply) throws Exception {
		assertEquals(reply.toString(), 0, reply.getInt("result"));
		return reply;
	}

	/** Signs the user in in the app and certifies them as a practitioner; returns the sid. */
	private static String practitioner(String phone, String name) throws Exception {
		// The sid is the userPassword field of what signInApp returns. The doctorinfo post that
		// follows certifies that user as a practitioner.
		String sid = Backend.signInApp(phone).userPassword;
		ok(Backend.post(SHOP + "/ejia/save/doctorinfo", "sid", sid, "doctorNickName", name, "realName", name,
				"hospitalAddr", "华山医院", "keshi", "康复医学科", "doctorTitle", "康复治疗师"));
		return sid;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Clicks the view and waits for the toast it brings. */
	private static String click(Activity screen, int id) throws Exception {
		// The old toast is cleared first so one left by an earlier step cannot satisfy the wait
		// below and be returned as this click's answer.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Types the body of the rich editor as its page would report it. */
	private static void typeBody(Activity screen, String html) throws Exception {
		// Looks up the object the editor's WebView registered under the JavaScript name RE. It
		// then calls that object's onChange(String) by reflection, as the page itself would when
		// its content changes. setAccessible lets the call through even if the bridge's class is
		// not public.
		Object bridge = shadowOf((WebView) screen.findViewById(R.id.editor)).getJavascriptInterface("RE");
		java.lang.reflect.Method onChange = bridge.getClass().getMethod("onChange", String.class);
		onChange.setAccessible(true);
		onChange.invoke(bridge, html);
		// Runs whatever the bridge posted to the main thread, so the screen holds the body before
		// the test goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Picks and crops a cover picture, which the screen then uploads; returns the picture. */
	private static File pickCover(AddCJActivity screen) throws Exception {
		// The cover tap opens a popup window, and its pick-photo button starts the gallery intent
		// read back just below.
		screen.findViewById(R.id.img_main).performClick();
		shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		// The JPEG must exist before the pick result is delivered, because the screen reads it
		// from the returned file Uri.
		File picture = new File(Environment.getExternalStorageDirectory(), "cj.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		// The screen names where it wants the cropped image in EXTRA_OUTPUT. Copying the picture
		// there plays the cropper's part, and the crop result then only carries the crop flag.
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(picture.toPath(), new File(output.getPath()).toPath());
		// Cleared so the wait sees the toast from this cover's upload and not an older one.
		ShadowToast.reset();
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", true));
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return picture;
	}

	@Test
	public void therapistSharePageGetsCoverAndBodyPictures() throws Exception {
		// Certification comes first because the finished page is later read through the
		// practitioner's doctorProductId.
		String sid = practitioner("13716000041", "郑康复师");
		AddCJActivity screen = Robolectric.buildActivity(AddCJActivity.class).setup().get();
		typeBody(screen, "<p>康复心得</p>");
		File picture = pickCover(screen);

		// A body picture takes a different crop reply than the cover: the cropped bitmap comes
		// back in the data extra instead of a file. The screen is expected to upload it and insert
		// an img tag with an http src into the editor.
		screen.findViewById(R.id.photo).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		RichEditor editor = (RichEditor) screen.findViewById(R.id.editor);
		Backend.idleUntil(() -> editor.getContent().contains("<img src=\"http://"));

		assertEquals("提交成功", click(screen, R.id.title_right_tvt));
		assertTrue(screen.isFinishing());
		// Follows the practitioner's product id to its detail page. The saved description must
		// begin with the typed body followed by the uploaded image, and the poster must be an http
		// address.
		String studio = ok(Backend.post("http://www.shop.example/app/userinfo/get", "sid", sid)).getJSONObject("data")
				.getJSONObject("doctorinfo").getString("doctorProductId");
		JSONObject page = ok(Backend.post(SHOP + "/ejia/prodetail", "pid", studio)).getJSONObject("data");
		assertTrue(page.toString(), page.getString("productDesc").startsWith("<p>康复心得</p><img src=\"http://"));
		assertTrue(page.toString(), page.getString("posterF").startsWith("http://"));
	}

	@Test
	public void therapistSharePageNeedsCoverAndBody() throws Exception {
		practitioner("13716000042", "冯康复师");
		AddCJActivity screen = Robolectric.buildActivity(AddCJActivity.class).setup().get();
		// Submitting with nothing set stops at the missing cover before any other check, and the
		// screen stays open.
		screen.findViewById(R.id.title_right_tvt).performClick();
		assertEquals("您还没有上传封面图", ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.isFinishing());

		// A cover picked while offline is shown but never uploaded: it still counts as missing.
		ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network the picked cover cannot be uploaded. The saved NetworkInfo is
		// restored afterwards so that the second submit runs online with the body set, leaving the
		// unuploaded cover as the only gap.
		shadowOf(network).setActiveNetworkInfo(null);
		pickCover(screen);
		shadowOf(network).setActiveNetworkInfo(online);
		typeBody(screen, "<p>康复心得</p>");
		screen.findViewById(R.id.title_right_tvt).performClick();
		assertEquals("您还没有上传封面图", ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.isFinishing());
	}

	@Test
	public void friendIsInvitedAsAgent() throws Exception {
		// A valid 11-digit phone and a nickname are enough. On success the dialog closes and
		// starts TipToDai as its next screen.
		Backend.signInApp("13716000043");
		InviteKangSDialog dialog = Robolectric.buildActivity(InviteKangSDialog.class).setup().get();
		type(dialog, R.id.et_phone, "13716000044");
		type(dialog, R.id.et_name, "小陈");
		assertEquals("邀请成功", click(dialog, R.id.btn_dialog_ok));
		assertTrue(dialog.isFinishing());
		assertEquals(TipToDai.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void invitationsCheckPhoneNicknameAndNumber() throws Exception {
		Backend.signInApp("13716000045");
		InviteKangSDialog friend = Robolectric.buildActivity(InviteKangSDialog.class).setup().get();
		// The checks run in order: a 7-digit phone is rejected before the nickname is looked at,
		// then a good phone moves the failure on to the empty nickname.
		type(friend, R.id.et_phone, "1371600");
		friend.findViewById(R.id.btn_dialog_ok).performClick();
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		type(friend, R.id.et_phone, "13716000046");
		friend.findViewById(R.id.btn_dialog_ok).performClick();
		assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());

		// The team dialog asks for the e家号 after the phone. A number the backend does not know,
		// such as 99999, gives the error toast and the dialog stays open.
		InviteTeamDialog team = Robolectric.buildActivity(InviteTeamDialog.class).setup().get();
		type(team, R.id.et_phone, "13716000046");
		team.findViewById(R.id.btn_dialog_ok).performClick();
		assertEquals("请输入e家号！", ShadowToast.getTextOfLatestToast());
		type(team, R.id.et_nums, "99999");
		assertEquals("手机号或者e家号有误。", click(team, R.id.btn_dialog_ok));
		assertTrue(!team.isFinishing());
	}

	@Test
	public void practitionerIsInvitedIntoTheTeam() throws Exception {
		// The member is only signed in with signIn and certified. The busiinfo id from their user
		// info is the number the inviter must type.
		String member = Backend.signIn("13716000047");
		ok(Backend.post(SHOP + "/ejia/save/doctorinfo", "sid", member, "doctorNickName", "钱医生", "realName", "钱平",
				"hospitalAddr", "华山医院", "keshi", "儿科", "doctorTitle", "主治医师"));
		String bid = ok(Backend.post("http://www.shop.example/app/userinfo/get", "sid", member)).getJSONObject("data")
				.getJSONObject("busiinfo").getString("id");
		// Only the inviter goes through signInApp, so the dialog acts for the inviter. The team
		// list below is read with the inviter's sid.
		String sid = practitioner("13716000048", "孙医生");
		InviteTeamDialog dialog = Robolectric.buildActivity(InviteTeamDialog.class).setup().get();
		type(dialog, R.id.et_phone, "13716000047");
		type(dialog, R.id.et_nums, bid);
		assertEquals("邀请成功", click(dialog, R.id.btn_dialog_ok));
		assertTrue(dialog.isFinishing());
		JSONArray team = ok(Backend.post(SHOP + "/ejia/group/members", "sid", sid)).getJSONArray("data");
		assertEquals("钱医生", team.getJSONObject(0).getString("doctorNickName"));
	}

	@Test
	public void payoutAccountIsLoadedAndEdited() throws Exception {
		String sid = Backend.signInApp("13716000049").userPassword;
		// The account is created straight through the backend as a BANK account. Its id is then
		// taken from the first entry of the account list.
		ok(Backend.post(SHOP + "/ejia/save/doctor/acot", "sid", sid, "accountName", "6222000011112222",
				"accountBelongAddr", "工商银行", "realName", "王五", "accountType", "BANK", "bankOpenAddr", "苏州分行",
				"userIdNum", "320501199001011234"));
		int id = ok(Backend.post(SHOP + "/ejia/list/doctor/acots", "sid", sid)).getJSONArray("data").getJSONObject(0).getInt("id");
		AccountsEditActivity screen = Robolectric.buildActivity(AccountsEditActivity.class,
				new Intent().putExtra("account_id", id)).setup().get();
		// The screen loads the account named by account_id. The wait ends once the account number
		// field shows the saved number, and only then are the other fields compared.
		Backend.idleUntil(() -> text(screen, R.id.edt_weixin_num).equals("6222000011112222"));
		assertEquals("王五 工商银行 苏州分行 银行卡号", text(screen, R.id.edt_user_name) + " " + text(screen, R.id.tvt_bank_name)
				+ " " + text(screen, R.id.edt_kaihu_bank) + " " + text(screen, R.id.title_account));

		// An empty ID number blocks saving with its own toast before anything is sent.
		type(screen, R.id.edt_identity_num, "");
		screen.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入身份证号！", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.edt_identity_num, "320501199001015678");
		type(screen, R.id.edt_kaihu_bank, "园区支行");
		assertEquals("修改成功", click(screen, R.id.btn_save));
		// The read-back checks that the edited branch and ID number were stored and that the type
		// is still BANK.
		JSONObject account = ok(Backend.post(SHOP + "/ejia/get/doctor/acot", "sid", sid, "id", "" + id)).getJSONObject("data");
		assertEquals("园区支行 320501199001015678 BANK", account.getString("bankOpenAddr") + " "
				+ account.getString("userIdNum") + " " + account.getString("accountType"));

		// A WeChat account is shown on the Alipay layout and stays a WeChat account when saved.
		ok(Backend.post(SHOP + "/ejia/save/doctor/acot", "sid", sid, "accountName", "wx_wangwu", "realName", "王五",
				"accountType", "WEIXIN", "userIdNum", "320501199001011234"));
		// Index 1 assumes the list keeps the order in which the accounts were saved, with the bank
		// account first.
		int weixin = ok(Backend.post(SHOP + "/ejia/list/doctor/acots", "sid", sid)).getJSONArray("data").getJSONObject(1).getInt("id");
		AccountsEditActivity edit = Robolectric.buildActivity(AccountsEditActivity.class,
				new Intent().putExtra("account_id", weixin)).setup().get();
		Backend.idleUntil(() -> text(edit, R.id.edt_weixin_num).equals("wx_wangwu"));
		assertEquals("修改成功", click(edit, R.id.btn_save));
		assertEquals("WEIXIN", ok(Backend.post(SHOP + "/ejia/get/doctor/acot", "sid", sid, "id", "" + weixin))
				.getJSONObject("data").getString("accountType"));
	}

	@Test
	public void detailPageShowsTheTextItIsGiven() {
		// The detail extra is shown exactly as given, newline included.
		DetailDetailActivity screen = Robolectric.buildActivity(DetailDetailActivity.class,
				new Intent().putExtra("detail", "规格：20×10\n产地：苏州")).setup().get();
		assertEquals("规格：20×10\n产地：苏州", text(screen, R.id.fb_content));
	}

	@Test
	public void reviewPageListsTheReviewsItIsGiven() throws Exception {
		String sid = Backend.signIn("13716000050");
		// The nanoTime suffix makes the title unique, so repeated runs don't publish duplicates.
		// The product id is then read from the first entry of the agent product list.
		ok(Backend.publishPost(sid, "记录" + System.nanoTime(), "记录", "null"));
		String pid = ok(Backend.post("http://www.shop.example/ejia/could/agentproducts", "sid", sid, "type", "xj",
				"general", "2")).getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("id");
		ok(Backend.post("http://www.shop.example/app/comment/add", "sid", sid, "productId", pid, "type", "1",
				"content", "讲得很清楚"));
		JSONArray rows = ok(Backend.post("http://www.shop.example/app/comment/list", "productId", pid))
				.getJSONObject("data").getJSONArray("data");
		// The page gets its reviews ready-made: each listed comment is turned into a Bean_Comment
		// and passed in com_list, together with the product id as an int. The adapter must then
		// hold exactly the one review.
		ArrayList<Bean_Comment> list = new ArrayList<Bean_Comment>();
		for (int i = 0; i < rows.length(); i++) {
			Bean_Comment c = new Bean_Comment();
			c.fromJson_list(rows.getJSONObject(i));
			list.add(c);
		}
		DocCommentListActivity screen = Robolectric.buildActivity(DocCommentListActivity.class,
				new Intent().putExtra("productId", Integer.parseInt(pid)).putExtra("com_list", list)).setup().get();
		ListView reviews = (ListView) screen.findViewById(R.id.list_com);
		assertEquals(1, reviews.getAdapter().getCount());
		View row = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("讲得很清楚", ((TextView) row.findViewById(R.id.com_content)).getText().toString());
	}

	@Test
	public void olderAddressListSetsTheDefaultAndDeletes() throws Exception {
		String sid = Backend.signInApp("13716000051").userPassword;
		// Two addresses are added, both with addrStatus 0, so neither starts as the default.
		for (String street : new String[] { "人民路1号", "观前街2号" }) {
			ok(Backend.post("http://www.shop.example/app/user/address/add", "sid", sid, "userName", "周八",
					"phoneNum", "13716000051", "zipcode", "215000", "city", "江苏 苏州", "addressee", street, "addrStatus", "0"));
		}
		AddrListActivity screen = Robolectric.buildActivity(AddrListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_addr);
		Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The adapter order is not assumed: if row 0 shows 观前街2号 it is the one to select,
		// otherwise row 1 is.
		int second = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_addr_street)).getText()
				.toString().equals("观前街2号") ? 0 : 1;
		// Tapping select shows a dialog while the choice is sent, and the wait lasts until that
		// dialog closes.
		list.getAdapter().getView(second, null, list).findViewById(R.id.list_addr_select).performClick();
		Dialog checking = ShadowDialog.getLatestDialog();
		Backend.idleUntil(() -> !checking.isShowing());
		// 1 - second picks the other row (0 becomes 1, 1 becomes 0). It is deleted through the
		// confirm dialog's positive button.
		list.getAdapter().getView(1 - second, null, list).findViewById(R.id.list_addr_delete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> list.getAdapter().getCount() == 1);

		// Only the selected address survives, and its addrStatus of 1 shows the select tap made it
		// the default.
		JSONArray left = ok(Backend.post("http://www.shop.example/app/user/addresses", "sid", sid)).getJSONArray("data");
		assertEquals(1, left.length());
		assertEquals("观前街2号 1", left.getJSONObject(0).getString("addressee") + " " + left.getJSONObject(0).getInt("addrStatus"));
	}

	@Test
	public void olderMessageListLoadsAndSaysItShowsNothing() throws Exception {
		Backend.signInApp("13716000052");
		MsgListActivity screen = Robolectric.buildActivity(MsgListActivity.class).setup().get();
		// The screen reports its empty state only through this toast, so the wait is on that exact
		// text. The screen must stay open afterwards.
		Backend.idleUntil(() -> "没有内容！还没做适配".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!screen.isFinishing());
	}
}
