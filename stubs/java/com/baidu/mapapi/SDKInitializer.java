package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK initialiser: the app shows no map, so there is nothing to set
 * up (no native library). May be called any number of times.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
