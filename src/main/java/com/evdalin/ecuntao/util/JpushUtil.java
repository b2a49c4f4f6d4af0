/*
 * Maps a push contenttype code to a target screen. startActivity launches that screen right away,
 * adding the content id under a key that depends on the code. getActivity only builds and returns
 * an intent for a smaller set of codes. Unknown codes open FirstActivity4 in startActivity, and
 * get an intent with no component in getActivity.
 */
package com.evdalin.ecuntao.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evdalin.ecuntao.activity.TeamSetActivity;
import com.evdalin.ecuntao.activity.WebViewHuobanDetail;
import com.evdalin.ecuntao.activity2.DShopinActivity;
import com.evdalin.ecuntao.activity2.DetailShopinShowActivity;
import com.evdalin.ecuntao.activity2.JiaoListActivity;
import com.evdalin.ecuntao.activity2.TShopinActivity;
import com.evdalin.ecuntao.activity3.ZJiGouActivity;
import com.evdalin.ecuntao.activity4.FirstActivity4;

public class JpushUtil {

	public static void startActivity(Context context, String businessid,
			String contentid, int contenttype) {
		Intent i = new Intent();
		// These flags are required to start an activity from a non-activity context, such as the
		// broadcast receiver.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (contenttype) {
		case 1001:
			i.setClass(context, TShopinActivity.class);
			i.putExtra("push", contentid);
			context.startActivity(i);
			break;
		case 1002:
			i.setClass(context, TShopinActivity.class);
			i.putExtra("push", contentid);
			i.putExtra("pt", 1);
			context.startActivity(i);
			break;
		case 1003:
			i.setClass(context, ZJiGouActivity.class);
			i.putExtra("push", contentid);
			context.startActivity(i);
			break;
		case 1004:
			i.setClass(context, JiaoListActivity.class);
			context.startActivity(i);
			break;
		case 1005:
			i.setClass(context, DShopinActivity.class);
			context.startActivity(i);
			break;
		case 1006:
			// Codes 1006 to 1008 pass the id under "jpush_intent" rather than "push".
			i.setClass(context, TShopinActivity.class);
			i.putExtra("jpush_intent", contentid);
			context.startActivity(i);
			break;
		case 1007:
			i.setClass(context, JiaoListActivity.class);
			i.putExtra("jpush_intent", contentid);
			context.startActivity(i);
			break;
		case 1008:
			i.setClass(context, WebViewHuobanDetail.class);
			i.putExtra("jpush_intent", contentid);
			context.startActivity(i);
			break;
		case 1009:

			// This case builds its own intent with the same flags and passes the ids as integers.
			// A non-numeric businessid or contentid makes Integer.valueOf throw
			// NumberFormatException.
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, DetailShopinShowActivity.class);
			if (!TextUtils.isEmpty(businessid)) {
				intent.putExtra("businessId", Integer.valueOf(businessid));
			}
			if (!TextUtils.isEmpty(contentid)) {
				intent.putExtra("productId", Integer.valueOf(contentid));
			}
			intent.putExtra("bottom", "no");
			Log.e("businessId", businessid + "");
			Log.e("productId", contentid + "");
			// The receiving screen gets the code as a string, e.g. "1009".
			intent.putExtra("jpush_intent", String.valueOf(contenttype));
			context.startActivity(intent);
			break;
		default:
			i.setClass(context, FirstActivity4.class);
			context.startActivity(i);
			break;
		}
	}

	/**
	 * Builds the intent without starting it. Unlike startActivity, it adds no content id, and it
	 * maps 1003 to TeamSetActivity.
	 */
	public static Intent getActivity(Context context, int contenttype) {
		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (contenttype) {
		case 1001:
			i.setClass(context, TShopinActivity.class);
			break;
		case 1002:
			i.setClass(context, TShopinActivity.class);
			// Here "pt" is the String "1", whereas startActivity stores the int 1 under the same
			// key.
			i.putExtra("pt", "1");
			break;
		case 1003:
			i.setClass(context, TeamSetActivity.class);
			break;
		case 1004:
			i.setClass(context, JiaoListActivity.class);
			break;
		case 1005:
			i.setClass(context, DShopinActivity.class);
			break;

		// For codes outside 1001 to 1005, the returned intent has flags but no target class.
		default:
			break;
		}
		return i;
	}
}
