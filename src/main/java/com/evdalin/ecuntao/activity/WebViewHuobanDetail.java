/*
 * Opens a pushed partner product in the inherited web view. load() sends the product id from the
 * jpush_intent extra to requestGouDetail. On success it loads the returned page URL; otherwise it
 * shows the server message.
 */
package com.evdalin.ecuntao.activity;

import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseGouDetail;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;

/**
 * 推送的伙伴商品：按 "jpush_intent" 里的商品 id 取分享页地址后打开
 */
public class WebViewHuobanDetail extends WebView_Test {

	@Override
	protected void load() {
		RequestBean req = new RequestBean();
		req.value0 = getIntent().getStringExtra("jpush_intent");
		req.requestGouDetail();
		new Request(this).load(req, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseGouDetail res = (ResponseGouDetail) ResponseGouDetail.parse(result);
				if (res.isOk()) {
					// Url is a static field filled in by parse, not a member of res.
					mWebView.loadUrl(ResponseGouDetail.Url);
				} else {
					UIHelper.showToast(WebViewHuobanDetail.this, res.msg);
				}
			}
		});
	}
}
