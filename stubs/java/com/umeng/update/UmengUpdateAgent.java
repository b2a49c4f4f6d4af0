package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng auto-update SDK: no update service is served, so a check always finds
 * no newer version (no dialog, no download).
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
		Log.d("UmengUpdateAgent", "update check: no update");
	}
}
