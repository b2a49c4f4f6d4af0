/*
 * Shows the html extra as inline page content instead of loading a URL, with the title 详情 when no
 * title extra is given.
 */
package com.evdalin.ecuntao.activity;

import com.evdalin.ecuntao.util.StringUtils;

/**
 * 详情页：把 "html" 当作网页内容显示，标题默认为 "详情"
 */
public class WebView_Detail extends WebView_Test {

	@Override
	protected void load() {
		if (getIntent().getStringExtra("title") == null) {
			mTitle.setTitle_Left("详情");
		}
		String html = getIntent().getStringExtra("html");
		// A missing extra and the literal text null both show a blank page.
		if (StringUtils.isEmpty(html) || "null".equals(html)) {
			html = "";
		}
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
