package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's SMS share content.
 */
public class SmsShareContent extends BaseShareContent {
}
