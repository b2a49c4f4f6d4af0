/*
 * Edits HTML in a WebView by regenerating the whole page on every load: a contenteditable body
 * holding mHtml, styled from the size, color, height and placeholder fields. Typing fires oninput,
 * which sends the body's innerHTML through the "RE" bridge. Bridge moves that HTML to the main
 * thread, where changed stores it and notifies the listener. setHtml and insertImage work the
 * other way: they store new HTML first and then reload. Each style setter also reloads, so several
 * setters in a row load the page several times.
 */
package com.welbedor.richeditordemo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 基于 WebView 的富文本（HTML）编辑器。正文 HTML 保存在 mHtml 里：
 * 页面里输入时由 JS 回传更新，setHtml/insertImage 修改后重新载入页面。
 */
public class RichEditor extends WebView {

	public interface OnTextChangeListener {
		public void onTextChange(String text);
	}

	private String mHtml = "";
	private String mPlaceholder = "";
	private int mHeight;
	private int mFontSize = 16;
	private int mFontColor = 0xFF000000;
	private OnTextChangeListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public RichEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new Bridge(), "RE");
		load();
	}

	/** 页面 JS 调用：正文被编辑后回传整段 HTML */
	private class Bridge {
		@JavascriptInterface
		public void onChange(final String html) {
			// Bridge methods run on a WebView background thread, so the update is posted to the
			// main looper before it touches the fields or the listener.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					changed(html);
				}
			});
		}
	}

	private void changed(String html) {
		mHtml = html == null ? "" : html;
		if (mListener != null) {
			mListener.onTextChange(mHtml);
		}
	}

	public void setOnTextChangeListener(OnTextChangeListener listener) {
		mListener = listener;
	}

	public void setHtml(String html) {
		changed(html);
		load();
	}

	/** 正文 HTML */
	public String getContent() {
		return mHtml;
	}

	/** 正文的纯文字 */
	public String getSummary() {
		// Html.fromHtml turns each image into the object replacement character U+FFFC, which is
		// removed so that only text remains.
		return Html.fromHtml(mHtml).toString().replace("\uFFFC", "").trim();
	}

	/** 在正文末尾插入图片 */
	public void insertImage(String url, String alt) {
		// htmlEncode keeps quotes in the url or alt text from ending the attribute early.
		setHtml(mHtml + "<img src=\"" + TextUtils.htmlEncode(url) + "\" alt=\""
				+ TextUtils.htmlEncode(alt) + "\" style=\"max-width:100%\"/><br/>");
	}

	public void setEditorHeight(int px) {
		mHeight = px;
		load();
	}

	public void setEditorFontSize(int px) {
		mFontSize = px;
		load();
	}

	public void setEditorFontColor(int color) {
		mFontColor = color;
		load();
	}

	public void setPlaceholder(String placeholder) {
		mPlaceholder = placeholder == null ? "" : placeholder;
		load();
	}

	/** 按当前样式和正文生成可编辑页面并载入 */
	private void load() {
		// The color is masked to RGB, so 0xFF333333 becomes "#333333"; mHeight starts at 0, so
		// min-height is 0px until it is set.
		String css = "body{margin:0;outline:0;min-height:" + mHeight + "px;font-size:" + mFontSize
				+ "px;color:" + String.format("#%06X", mFontColor & 0xFFFFFF) + ";word-wrap:break-word}"
				+ "body:empty:before{content:attr(placeholder);color:#999999}";
		String page = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
				+ "<style>" + css + "</style></head>"
				+ "<body contenteditable=\"true\" placeholder=\"" + TextUtils.htmlEncode(mPlaceholder)
				+ "\" oninput=\"RE.onChange(document.body.innerHTML)\">" + mHtml + "</body></html>";
		loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
	}
}
