/*
 * Same browser as its parent, loading web_url under the title 支付.
 */
package com.evdalin.ecuntao.activity;

/**
 * 支付页：打开订单的支付地址 "web_url"
 */
public class WebView_Pay extends WebView_Test {

	@Override
	protected void load() {
		mTitle.setTitle_Left("支付");
		super.load();
	}
}
