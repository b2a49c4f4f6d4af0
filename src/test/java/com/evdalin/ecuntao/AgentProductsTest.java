/*
 * Sets up goods, posts, agency and team links through direct POSTs as other users. It then signs
 * the app in as a fresh phone and drives the shop tab screens against that data. The helpers check
 * that every reply has result 0, find the grid of whichever tab is shown, and wait until a named
 * row appears or the grid disappears. Another helper ticks a row, then taps an action until an
 * expected toast shows. Names carry System.nanoTime(), so each run looks only for rows it created
 * itself.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.DetailDocActivity;
import com.evdalin.ecuntao.activity2.GShopinActivity;
import com.evdalin.ecuntao.activity2.TShopinActivity;
import com.evdalin.ecuntao.activity3.ZShopinActivity;
import com.evdalin.ecuntao.activity3.ZXuanjiaoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * The older tab screens for the items of my shop, each started as the host would: products
 * and posts of other shops put into mine and removed (activity3.ZShopinActivity,
 * ZXuanjiaoActivity), agented items given up and my own taken down (activity2.GShopinActivity),
 * and the tabs of activity2.TShopinActivity that list my shop's posts and my team (its products tab
 * is tested with the push that opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class AgentProductsTest extends FreshInstall {

	private static final String SHOP = "http://www.shop.example";

	private static JSONObject ok(JSONObject reply) throws Exception {
		// The whole reply is the assertion message, so a failure shows what the server answered.
		assertEquals(reply.toString(), 0, reply.getInt("result"));
		return reply;
	}

	/** Publishes goods (served in a city no list of other tests shows); returns the product id. */
	private static String publish(String sid, String name) throws Exception {
		ok(Backend.post(SHOP + "/findwork/send/product", "sid", sid, "productName", name, "type", "LEZI",
				"subType", "护理用品", "paramE", "护理垫", "serviceArea", "宁波", "vprice", "30", "count", "9", "postPrice", "0"));
		// Takes the first entry of the user's own list under filtertype 0; for the fresh users
		// here, that is the product just published.
		return ok(Backend.post(SHOP + "/app/list/myall/products", "sid", sid, "filtertype", "0")).getJSONObject("data")
				.getJSONArray("data").getJSONObject(0).getString("id");
	}

	/** The grid of the tab shown now. */
	private static GridView grid(View view) {
		// Searches the view tree depth-first, and only a PullToRefreshGridView that is currently
		// shown counts, so a hidden tab's grid is skipped.
		if (view instanceof PullToRefreshGridView && view.isShown()) {
			return ((PullToRefreshGridView) view).getRefreshableView();
		}
		// The instanceof test sits in the loop condition, so a plain view ends its branch without
		// looking for children.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView g = grid(((ViewGroup) view).getChildAt(i));
			if (g != null) {
				return g;
			}
		}
		return null;
	}

	/** Waits until the shown tab lists the item with this name (or, for null, lists nothing). */
	private static View item(Activity screen, int nameId, String name) throws Exception {
		View[] row = new View[1];
		Backend.idleUntil(() -> {
			// Reset on each pass, so a match from an earlier poll is not kept once the row is
			// gone.
			row[0] = null;
			GridView g = grid(screen.getWindow().getDecorView());
			for (int i = 0; g != null && g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
				// Each row is built fresh from the adapter; if several rows carry the name, the
				// last one is kept.
				View v = g.getAdapter().getView(i, null, g);
				if (((TextView) v.findViewById(nameId)).getText().toString().equals(name)) {
					row[0] = v;
				}
			}
			// For a null name, the wait ends only when no shown grid is found; a grid that is
			// present but empty does not end it.
			return name == null ? g == null : row[0] != null;
		});
		return row[0];
	}

	/** Ticks the item and taps the title action; waits for the toast. */
	private static void act(Activity screen, String name, int actionId, String toast) throws Exception {
		item(screen, R.id.product_name, name).findViewById(R.id.btn_select).performClick();
		// Reset after ticking, so an earlier toast with the same text cannot satisfy the wait.
		ShadowToast.reset();
		screen.findViewById(actionId).performClick();
		Backend.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void productOfAnotherShopIsPutIntoMineAndRemoved() throws Exception {
		String name = "护理垫" + System.nanoTime();
		publish(Backend.signIn("13716000021"), name);
		Backend.signInApp("13716000022");
		ZShopinActivity screen = Robolectric.buildActivity(ZShopinActivity.class).setup().get();
		// The product published by another phone is put into this shop from the default tab.
		act(screen, name, R.id.title_right_tvt, "放入成功");
		((RadioButton) screen.findViewById(R.id.tab_rb_right)).setChecked(true);
		// Switching tabs relabels the same title action, so its text is checked before the action
		// is used to delete.
		assertEquals("删除", ((TextView) screen.findViewById(R.id.title_right_tvt)).getText().toString());
		act(screen, name, R.id.title_right_tvt, "删除成功");
		// Waits until the removed product leaves the tab and no grid is shown.
		item(screen, R.id.product_name, null);
	}

	@Test
	public void postOfAnotherShopIsPutIntoMineAndRemoved() throws Exception {
		String title = "记录" + System.nanoTime();
		// Passing the text "null" as the cover publishes a post without a cover picture.
		ok(Backend.publishPost(Backend.signIn("13716000023"), title, "记录", "null"));
		Backend.signInApp("13716000024");
		ZXuanjiaoActivity screen = Robolectric.buildActivity(ZXuanjiaoActivity.class).setup().get();
		act(screen, title, R.id.title_right_tvt, "放入成功");
		((RadioButton) screen.findViewById(R.id.tab_rb_right)).setChecked(true);
		act(screen, title, R.id.title_right_tvt, "删除成功");
		item(screen, R.id.product_name, null);
	}

	@Test
	public void agentedProductIsGivenUpAndOwnTakenDown() throws Exception {
		String theirs = "轮椅" + System.nanoTime();
		String pid = publish(Backend.signIn("13716000025"), theirs);
		String sid = Backend.signInApp("13716000026").userPassword;
		String mine = "血压计" + System.nanoTime();
		publish(sid, mine);
		// Agency is set up through the backend, so the screen opens with one agented product and
		// one product of the user's own.
		ok(Backend.post(SHOP + "/ejia/agent/product", "sid", sid, "pids", pid));

		GShopinActivity screen = Robolectric.buildActivity(GShopinActivity.class).setup().get();
		// Giving up agency uses the tvt_delete action on the left tab.
		act(screen, theirs, R.id.tvt_delete, "取消代理成功！");
		item(screen, R.id.product_name, null);
		((RadioButton) screen.findViewById(R.id.tab_rb_right)).setChecked(true);
		// On the right tab the same control reads 下架, which takes down the user's own goods.
		assertEquals("下架", ((TextView) screen.findViewById(R.id.tvt_delete)).getText().toString());
		act(screen, mine, R.id.tvt_delete, "下架成功！");
		// After the take-down, the backend lists exactly one product under filtertype 1 for this
		// user.
		assertEquals(1, ok(Backend.post(SHOP + "/app/list/myall/products", "sid", sid, "filtertype", "1"))
				.getJSONObject("data").getJSONArray("data").length());
	}

	@Test
	public void shopTabsListMyPostsAndTeam() throws Exception {
		String other = Backend.signIn("13716000027");
		String post = "知识" + System.nanoTime();
		ok(Backend.publishPost(other, post, "知识", "null"));
		// The first entry of this listing is taken as the post the other user just published.
		JSONObject posts = ok(Backend.post(SHOP + "/ejia/could/agentproducts", "sid", other, "type", "xj", "general", "2"));
		String postId = posts.getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("id");
		String member = Backend.signIn("13716000028");
		ok(Backend.post(SHOP + "/ejia/save/doctorinfo", "sid", member, "doctorNickName", "周医生", "realName", "周敏",
				"hospitalAddr", "华山医院", "keshi", "儿科", "doctorTitle", "主治医师"));
		JSONObject info = ok(Backend.post(SHOP + "/app/userinfo/get", "sid", member)).getJSONObject("data");
		// The member's busiinfo id is the id the invitation below names.
		String bid = info.getJSONObject("busiinfo").getString("id");
		String sid = Backend.signInApp("13716000029").userPassword;
		ok(Backend.post(SHOP + "/ejia/agent/product", "sid", sid, "pids", postId));
		ok(Backend.post("http://shop.example/ejia/save/doctorinfo", "sid", sid, "doctorNickName", "吴医生", "realName", "吴刚",
				"hospitalAddr", "华山医院", "keshi", "骨科", "doctorTitle", "主任医师"));
		// The app user saves doctor info and then invites the member by phone and that id, which
		// puts the member on the team tab.
		ok(Backend.post("http://shop.example/ejia/invitedoctor", "sid", sid, "phone", "13716000028", "docotorBid", bid));

		TShopinActivity screen = Robolectric.buildActivity(TShopinActivity.class).setup().get();
		// The default tab must list the post agented above.
		item(screen, R.id.product_name, post);
		((RadioButton) screen.findViewById(R.id.tab_rb_team)).setChecked(true);
		// Team rows show the member's nickname in the product_price view, so the search looks
		// there.
		View row = item(screen, R.id.product_price, "周医生");
		row.performClick();
		Intent doc = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailDocActivity.class.getName(), doc.getComponent().getClassName());
		// Opening a team row passes the member's doctorProductId as the "bid" extra, not the
		// busiinfo id used for the invitation.
		assertEquals(info.getJSONObject("doctorinfo").getString("doctorProductId"), doc.getStringExtra("bid"));
	}
}
