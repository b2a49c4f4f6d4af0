/*
 * Only stores the values set on it, with both image setters filling one field; toString prints
 * them for UMSocialService's share log.
 */
package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's per-platform share content: text, title, link and image.
 */
public abstract class BaseShareContent implements UMediaObject {

	private String content;
	private String title;
	private String targetUrl;
	private UMImage image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(content=" + content + ", title=" + title
				+ ", targetUrl=" + targetUrl + ", image=" + image + ")";
	}
}
