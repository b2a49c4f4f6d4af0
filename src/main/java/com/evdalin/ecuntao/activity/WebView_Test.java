/*
 * Base in-app browser. onCreate sets the title from the title extra, enables JavaScript, then
 * calls load(). Subclasses override load() to choose what the web view shows; by default it loads
 * the web_url extra.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.helper.TitlebarHelper;

/**
 * 内置浏览器：打开 "web_url"，标题为 "title"
 */
public class WebView_Test extends Activity {

	protected WebView mWebView;
	protected TitlebarHelper mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vebview);
		String title = getIntent().getStringExtra("title");
		mTitle = new TitlebarHelper(this);
		mTitle.setTitle_Left(title == null ? "" : title);
		mWebView = (WebView) findViewById(R.id.web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this web view.
		mWebView.setWebViewClient(new WebViewClient());
		// load runs last, so overrides can use mWebView and mTitle.
		load();
	}

	/** 加载页面 */
	protected void load() {
		mWebView.loadUrl(getIntent().getStringExtra("web_url"));
	}
}
