package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Umeng share SDK's platform handler: a share target (and its sign-in). Adding
 * it logs it (tag "UMShare"); it never signs in or posts.
 */
public abstract class UMSsoHandler {

	private String targetUrl;

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void addToSocialSDK() {
		Log.i("UMShare", "addToSocialSDK " + this);
	}

	/** Finishes a sign-in started for a result; this stand-in starts none. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(targetUrl=" + targetUrl + ")";
	}
}
