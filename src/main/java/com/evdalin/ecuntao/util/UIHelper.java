/*
 * Static helpers for screens: short messages, logging, count formatting, image loading, dialing,
 * update prompts and social sharing through the Umeng SDK. The only shared values are the log tag
 * and the service number constants.
 */
package com.evdalin.ecuntao.util;

import java.lang.ref.SoftReference;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.evdalin.ecuntao.R;
import com.java.net.imagecache.ImageCacheManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 界面小工具：提示、网络图片、分享、拨号、更新、日志
 */
public class UIHelper {

	private static final String TAG = "ecuntao";
	/** 客服热线（代码里没有真实号码，占位） */
	private static final String SERVICE_TEL = "4000000000";

	public static void showToast(Activity activity, String msg) {
		if (activity == null) {
			return;
		}
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	public static void printLog(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	/** 销量、浏览量：一万以下原样，以上按万计一位小数，如 12345 -> "1.2万" */
	public static String getWan(int count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		// tenth counts whole thousands, truncated rather than rounded. 12345 gives 12, so "1.2万".
		// 20999 gives 20, so the decimal is dropped and the result is "2万".
		int tenth = count / 1000;
		if (tenth % 10 == 0) {
			return tenth / 10 + "万";
		}
		return tenth / 10 + "." + tenth % 10 + "万";
	}

	/**
	 * 加载网络图片到 view。tag 记下 url，图片回来时 tag 已变（行被复用）就不再设置。
	 */
	public static void setADPic(Activity activity, final ImageView view, String url) {
		// Clearing the tag first means a pending callback for the previous url on a reused view no
		// longer matches it.
		view.setTag("");
		if (StringUtils.isEmpty(url)) {
			return;
		}
		view.setTag(url);
		ImageCacheManager.getCacheManager(activity, 0, "oldbaby").getFromCache(url,
				new ImageCacheManager.ICallback() {
					@Override
					public void callback(String url, SoftReference<Bitmap> bmp) {
						// Also skips the image when the soft reference has already been cleared by
						// the garbage collector.
						if (url.equals(view.getTag()) && bmp != null && bmp.get() != null) {
							view.setImageBitmap(bmp.get());
						}
					}
				});
	}

	/** 拨打客服热线（先进拨号界面） */
	public static void onCall(Activity activity) {
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call
		// itself.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_TEL)));
	}

	/** 提示有新版本，确定后交给浏览器下载 apk */
	public static void updateApp(final Activity activity, final String apkUrl) {
		new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage("是否下载更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The URL goes to whatever app handles ACTION_VIEW for it, so the download
						// happens outside this app.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
					}
				}).setNegativeButton("以后再说", null).show();
	}

	public static void setShare(Activity activity, String url, String imgUrl, String title) {
		// Uses the title as the content as well.
		setShare(activity, url, imgUrl, title, title);
	}

	/** 打开友盟分享面板：微信、朋友圈用标题+内容+链接，其它平台用一段文字 */
	public static void setShare(Activity activity, String url, String imgUrl, String title,
			String content) {
		printLog("share " + title + " / " + content + " / " + url + " / " + imgUrl);
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Without an image URL, the app icon resource is shared instead.
		UMImage image = StringUtils.isEmpty(imgUrl) ? new UMImage(activity, R.drawable.icon)
				: new UMImage(activity, imgUrl);
		// This generic text joins title, a space, content and then the URL with no separator. The
		// WeChat and Moments media set afterwards carry the title, content, link and image as
		// separate fields.
		controller.setShareContent(title + " " + content + url);
		WeiXinShareContent weixin = new WeiXinShareContent();
		weixin.setShareContent(content);
		weixin.setTitle(title);
		weixin.setTargetUrl(url);
		weixin.setShareImage(image);
		controller.setShareMedia(weixin);
		CircleShareContent circle = new CircleShareContent();
		circle.setShareContent(content);
		circle.setTitle(title);
		circle.setTargetUrl(url);
		circle.setShareImage(image);
		controller.setShareMedia(circle);
		controller.openShare(activity, false);
	}
}
