package com.umeng.socialize.bean;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share SDK's panel settings (UMSocialService.getConfig()): the platforms
 * taken off the share panel and the sign-in handlers (one per kind). This stand-in never starts a
 * sign-in, so no request code belongs to a handler.
 */
public class SocializeConfig {

	private final Set<SHARE_MEDIA> removed = new LinkedHashSet<SHARE_MEDIA>();
	private final Map<Class<?>, UMSsoHandler> ssoHandlers = new LinkedHashMap<Class<?>, UMSsoHandler>();

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getClass(), handler);
	}

	/** The handler of a sign-in started with this request code: none here. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	@Override
	public String toString() {
		return "removed=" + removed + " ssoHandlers=" + ssoHandlers.values();
	}
}
