/*
 * Follows a WeChat payment return without the checkout screens. A seller publishes a product over
 * HTTP and the first item of the agent product listing is taken, the buyer gets an address, and
 * PayMethodActivity is built directly with the checkout extras. Choosing WeChat and confirming
 * starts WXPayEntryActivity, whose screen reports the error text, while the new order stays in the
 * buyer's status 0 list. The share-return activity finishes as soon as it is set up.
 */
package com.evdalin.ecuntao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.TextView;

import com.evdalin.ecuntao.activity.PayMethodActivity;
import com.evdalin.ecuntao.wxapi.WXEntryActivity;
import com.evdalin.ecuntao.wxapi.WXPayEntryActivity;

/** The return from WeChat: the pay result and a share. */
@RunWith(RobolectricTestRunner.class)
public class WeChatReturnTest extends FreshInstall {

	@Test
	public void weChatPayReturnsUnpaidAndAShareReturnCloses() throws Exception {
		String seller = Backend.signIn("13707000021");
		// The time suffix makes the name unique, which the order check at the end relies on.
		String name = "血压计" + System.nanoTime();
		Backend.multipart("http://www.shop.example/ejia/addproductinfo?", "app", "android", "sid", seller,
				"product_name", name, "vprice", "99", "poster_desc", name, "product_desc", "");
		// Takes the first listed product; only the name check at the end ties it to the one
		// published here.
		JSONObject product = Backend.post("http://www.shop.example/ejia/could/agentproducts", "sid", seller,
				"type", "hl", "general", "2", "pagenum", "1", "pagesize", "10").getJSONObject("data")
				.getJSONArray("data").getJSONObject(0);
		// The signed-in user's userPassword is the session id used for the buyer's calls.
		String buyer = Backend.signInApp("13707000022").userPassword;
		Backend.post("http://www.shop.example/app/user/address/add", "sid", buyer, "userName", "赵六",
				"phoneNum", "13707000022", "addressee", "干将路2号");
		String address = Backend.post("http://www.shop.example/app/user/addresses", "sid", buyer)
				.getJSONArray("data").getJSONObject(0).getString("id");

		// The cart JSON is written by hand, with the ids read as strings and spliced in as JSON
		// numbers.
		Intent checkout = new Intent().putExtra("addressId", address).putExtra("allprice", 99.0).putExtra("jsonCarts",
				"[{\"productId\":" + product.getString("id") + ",\"quantity\":1,\"businessId\":"
						+ product.getString("businessId") + "}]");
		final PayMethodActivity pay = Robolectric.buildActivity(PayMethodActivity.class, checkout).setup().get();
		pay.findViewById(R.id.pay_weixin).performClick();
		pay.findViewById(R.id.title_right_tvt).performClick();
		// The WeChat return screen starts only after the order reply, hence the wait.
		Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent back = shadowOf(pay).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), back.getComponent().getClassName());

		WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get();
		assertEquals("发生位置错误，\n您还可以选择支付宝支付",
				((TextView) result.findViewById(R.id.pay_result)).getText().toString());
		// Status 0 lists unpaid orders; the first one must hold the product published above.
		JSONObject unpaid = Backend.post("http://www.shop.example/app/list/order", "sid", buyer, "status", "0",
				"pageNum", "1", "pageSize", "10").getJSONObject("data").getJSONArray("data").getJSONObject(0);
		assertEquals(name, unpaid.getJSONArray("orderItems").getJSONObject(0).getString("productName"));

		// Built without any intent, the share-return screen finishes during setup.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
