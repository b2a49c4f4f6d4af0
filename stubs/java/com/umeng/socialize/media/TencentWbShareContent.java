package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's Tencent Weibo share content.
 */
public class TencentWbShareContent extends BaseShareContent {
}
