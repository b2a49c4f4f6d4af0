package com.umeng.socialize.controller;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

/**
 * Stand-in for the Umeng share SDK's controller: no share service is served. It keeps the share
 * set up on it (text, media: one per kind, panel settings) and openShare logs it with
 * android.util.Log (tag "UMShare"); no panel opens and nothing is posted.
 */
public class UMSocialService {

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private final Map<Class<?>, UMediaObject> media = new LinkedHashMap<Class<?>, UMediaObject>();
	private String shareContent;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMediaObject object) {
		media.put(object.getClass(), object);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		Log.i("UMShare", "openShare " + descriptor + " content=" + shareContent + " media="
				+ media.values() + " " + config);
	}
}
