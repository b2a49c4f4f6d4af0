package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's media type: what UMSocialService.setShareMedia takes (an
 * image or a platform's share content).
 */
public interface UMediaObject {
}
