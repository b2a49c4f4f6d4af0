package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK's Sina Weibo handler.
 */
public class SinaSsoHandler extends UMSsoHandler {
}
