/*
 * Handles broadcasts from the JPush SDK by branching on the intent action. Most actions are only
 * logged. An opened notification is parsed and turned into a screen launch: its extra JSON holds a
 * nested JSON string under "content", whose contenttype, businessid and contentid go to
 * JpushUtil.startActivity for logged-in users with a qualifying auth type. Every other case opens
 * FirstActivity4.
 */
package com.evdalin.ecuntao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.util.JpushUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each branch below reads its values from this bundle.
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
			message.replace("''", "");
			// These defaults stay in place if parsing fails, and a contenttype of 0 then routes to
			// FirstActivity4.
			int contenttype = 0;
			String businessid = "";
			String contentid = "";

			// The push extra carries a JSON string under "content"
			try {
				// Two parses are needed because "content" is itself a JSON string, e.g.
				// {"content":"{\"contenttype\":1001,\"contentid\":\"7\"}"}. A missing "content"
				// key throws JSONException and leaves the defaults.
				JSONObject js = new JSONObject(message);
				String s = js.getString("content");
				JSONObject j2 = new JSONObject(s);
				if (j2 != null) {
					contenttype = j2.optInt("contenttype");
					businessid = j2.optString("businessid");
					contentid = j2.optString("contentid");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// Targeted routing requires all of these: a positive contenttype, a logged-in app
			// state and a loaded user doc.
			if (contenttype > 0 && MyApp.hasLogined()
					&& MyApp.instance.mUser.doc != null) {
				// The auth type range is inclusive, so 3 and 100 qualify while 2 and 101 fall back
				// to the home screen.
				if (MyApp.instance.mUser.doc.authType >= 3
						&& MyApp.instance.mUser.doc.authType <= 100) {
					JpushUtil.startActivity(context, businessid, contentid,
							contenttype);
				} else {
					// NEW_TASK is needed because a receiver's context is not an activity, and
					// CLEAR_TOP reuses an existing FirstActivity4 instead of stacking another.
					Intent i = new Intent(context, FirstActivity4.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			} else {
				Intent i = new Intent(context, FirstActivity4.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG,
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			// If the extra is absent, this defaults to false, so it reports disconnected.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

}
