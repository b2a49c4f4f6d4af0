package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK's Tencent Weibo handler.
 */
public class TencentWBSsoHandler extends UMSsoHandler {
}
