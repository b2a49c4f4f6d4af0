package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK's SMS handler.
 */
public class SmsHandler extends UMSsoHandler {
}
