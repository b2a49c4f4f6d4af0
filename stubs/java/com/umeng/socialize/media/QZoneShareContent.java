package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's QZone share content.
 */
public class QZoneShareContent extends BaseShareContent {
}
