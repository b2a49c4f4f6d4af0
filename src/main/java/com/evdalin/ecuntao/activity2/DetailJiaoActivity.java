/*
 * Shows an article detail screen: the launching Intent supplies a URL, which loads in a WebView,
 * and an id, which the title bar's "分享" button uses to start a two-step share. Pressing share
 * posts a detail request for the id. On success, setData stores the share title, text and image,
 * then reqShare posts a share request whose returned URL is handed to UIHelper.setShare. The share
 * fields therefore hold values only after the detail response has arrived. onResume and onPause
 * report page time to the analytics agent.
 */
package com.evdalin.ecuntao.activity2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseJiaoDetail;
import com.evdalin.ecuntao.bean.ResponseShare;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 类功能描述：宣教详情
 */
public class DetailJiaoActivity extends Activity {
	private Activity mActivity;
	private TitlebarHelper titleHelper;//头部
	private WebView webView;

	/**
	 * Starts as "", but getBundle overwrites it with the "jiao_id" extra, which is null when the
	 * Intent lacks that key.
	 */
	private String id = "";
	private String Url = "";
	/**
	 * Share_Title, Share_content and Img_url stay null until setData runs.
	 */
	private String Share_Title;// 分享标题
	private String Share_content;// 分享内容
	private String Img_url;// 图片URL
	
	
	private Bean_Jiao mBean_Jiao = null;
	private TextView jiao_doc;

	private TextView jiao_hospital;

	private TextView jiao_time;

	private TextView jiao_name;

	private TextView view_count;

	private TextView doc_nick;

	private TextView doc_keshi;

	private TextView doc_hos;

	private TextView doc_des;

	private ImageView doc_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_jiao);
		this.mActivity = this;

		init();
	}

	private void init() {
		findView();
		setHead();
		// setHead runs before getBundle so titleHelper exists before the WebChromeClient can call
		// setTitle_Left.
		getBundle();
	}

	private void getBundle() {
		Url = getIntent().getStringExtra("jiao_url");
		id = getIntent().getStringExtra("jiao_id");
		setWebView(Url);
	}

	private void findView() {
		webView = (WebView) findViewById(R.id.web_view);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("宣教详情", "分享");

		titleHelper.setBack();
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing starts with the detail request, not the share request; see setRead.
				setRead(id);
			}
		});
	}

	private void reqShare(String pid) {
		RequestBean req = new RequestBean();
		req.value0 = pid;
		req.requestShare();
		requestShare(req);
	}

	private void requestShare(RequestBean request) {
		Request r = new Request(mActivity);
		r.setHttpMethod("post");
		r.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				// shareUrl is read as a static field of ResponseShare, not from the parsed
				// instance res.
				ResponseShare res = (ResponseShare) ResponseShare.parse(result);
				if (res.isOk()) {
					if (!StringUtils.isEmpty(ResponseShare.shareUrl)) {
						// "&hiddenpinglun=1" is appended with "&", which assumes the returned URL
						// already has a query string.
						UIHelper.setShare(mActivity, ResponseShare.shareUrl
								+ "&hiddenpinglun=1", Img_url, Share_Title,
								Share_content);
					} else {
						UIHelper.showToast(mActivity, "系统错误，请重试！");
					}

				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	// 获取详情后再请求分享链接
	private void setRead(String id) {
		RequestBean req = new RequestBean();
		req.value0 = id;
		req.requestJiaoDetail();
		requestData2(req);
	}

	private void requestData2(RequestBean request) {
		Request r = new Request(mActivity);
		r.setHttpMethod("post");
		r.setProgressShow(true);
		r.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseJiaoDetail res = (ResponseJiaoDetail) ResponseJiaoDetail
						.parse(result);
				if (res.isOk()) {
					// The bean is also read statically; setData then fires the share request, so a
					// successful press makes two network calls.
					setData(ResponseJiaoDetail.bean);
					UIHelper.showToast(mActivity, res.msg);
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	private void setData(Bean_Jiao bean) {
		mBean_Jiao = bean;
		Share_Title = bean.productName;
		// Example: paramA "Intro" and paramE "Body" give "Intro Body". If paramA is null or empty,
		// the content becomes just paramE.
		Share_content = mBean_Jiao.paramA + " " + mBean_Jiao.paramE;
		if (TextUtils.isEmpty(mBean_Jiao.paramA)) {
			Share_content = mBean_Jiao.paramE;
		}
		Img_url = bean.posterF;

		// Uses the id field, the same value that setRead received from the click handler.
		reqShare(id);

	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setWebView(String Url) {
		// Looks up the same view again that findView already stored.
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				// Downloads are handed to any app that can view the URL; if none exists, the
				// failure is only logged.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e("DetailJiaoActivity", "no app to view " + url);
				}
			}

		});

		webView.loadUrl(Url);

		webView.getSettings().setJavaScriptEnabled(true);  
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setUseWideViewPort(true);

		webView.setWebViewClient(new WebViewClient() {

			// 点击链接 会调用
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only these two exact URLs close the screen. Every other link reloads inside this
				// WebView, and returning true keeps the system from opening it elsewhere.
				if (url.equals("http://www.shop.example/malipay/merchant_url")||
						url.equals("http://test.shop.example/malipay/merchant_url")) {
					mActivity.finish();
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			// 页面加载完成后会调用
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Scales the 0–100 WebView progress to the window's 0–10000 range; for example, 50
				// becomes 5000.
				mActivity.setProgress(newProgress * 100);

				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The loaded page's title replaces the left title text set in setHead.
				titleHelper.setTitle_Left(title);
				super.onReceivedTitle(view, title);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is reported as "SplashScreen" and is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
