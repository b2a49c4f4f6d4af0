package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's image: a drawable resource or an image URL.
 */
public class UMImage implements UMediaObject {

	private final String source;

	public UMImage(Context context, int resId) {
		source = "res:0x" + Integer.toHexString(resId);
	}

	public UMImage(Context context, String url) {
		source = url;
	}

	@Override
	public String toString() {
		return "UMImage(" + source + ")";
	}
}
