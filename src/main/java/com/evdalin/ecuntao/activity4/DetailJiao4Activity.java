/*
 * Shows one item's detail page in a WebView and handles commenting on it, reporting it and sharing
 * it. The item id comes from the "jiao_id" intent extra. Creating the screen requests a share URL
 * for that id, and the reply's URL, with display flags appended, is loaded into the WebView. The
 * send and report buttons both post through requestAdd, whose tag decides what happens on success.
 * The title bar's right button fetches the item detail and opens sharing with the stored Url,
 * fetching the URL again first if it is still empty.
 */
package com.evdalin.ecuntao.activity4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.LoginActivity2;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseJiaoDetail;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean.ResponseShare;
import com.evdalin.ecuntao.common.Constant;
import com.evdalin.ecuntao.db.UserManager;
import com.evdalin.ecuntao.helper.RefreshLayout;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DetailJiao4Activity extends Activity{
	
	private Activity mActivity;
	private WebView webView;
	private ImageView btn_jubao;
	private EditText edt_content;
	private TextView btn_send;
	private String	Share_Title;
	private String Share_content;
	private String Img_url;
	private TitlebarHelper titleHelper;
	/**
	 * Item id taken from the intent; the comment, report, share and URL requests all send it as
	 * value0 (value1 for comments). It stays null if the extra is absent.
	 */
	private String id="";
	/**
	 * Share URL from the server; empty until requestShare succeeds, and setData uses that
	 * emptiness to decide between sharing and fetching it again.
	 */
	private String Url="";
	RefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_jiao4);
		mActivity = this;
		init();
	}
	
	/**
	 * Views and the title bar are bound before the network request starts, because its callbacks
	 * write into webView and show toasts on this activity.
	 */
	private void init(){
		 findView();
         setHead();
         getBundle();
	}

	private void getBundle() {
		id = getIntent().getStringExtra("jiao_id");
		reqUrl(id);
	}
	
	private void findView(){
		refreshLayout=(RefreshLayout) findViewById(R.id.refresh_layout);
		webView=(WebView) findViewById(R.id.web_view);
		btn_jubao=(ImageView) findViewById(R.id.btn_jubao);
		edt_content=(EditText) findViewById(R.id.edt_content);
		btn_send=(TextView) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty input is ignored; when not logged in, the typed text stays in the box
				// while autoLogin routes to another screen.
				if (!TextUtils.isEmpty(edt_content.getText().toString())){
					if(MyApp.hasLogined()){
						addComs(edt_content.getText().toString());
					}else{
						autoLogin();
					}
				}			
			}
		});
		btn_jubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogJubao("是否要举报？");				
			}
		});
	}
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("详情", "分享");
		titleHelper.setBack();
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap re-requests the item detail, so the share text always comes from a
				// fresh response.
				setRead(id);
			}
		});
	}
	// 详情页添加评论
	private void addComs(String content) {
		RequestBean req = new RequestBean();
		req.value0 = content;
		req.value1 = id;
		req.requestAddComs();
		requestAdd(req,"com");
	}
	//举报
		private void getJubao(){
			RequestBean req = new RequestBean();
			req.value0=id;
			req.requestJuBao();
			requestAdd(req,"");
		}
	/**
	 * A non-empty tag marks a comment, so success reloads the page and clears the input; an empty
	 * tag marks a report, so success only shows a toast. Failures show the server's msg either
	 * way.
	 */
	private void requestAdd(RequestBean request,final String tag) {
		Request requestObj = new Request(this);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					Log.e("DetailJiao4Avtivity", result);
					if(!TextUtils.isEmpty(tag)){
						webView.reload();
						edt_content.setText("");
					}else{
						Toast.makeText(mActivity, "举报成功！", Toast.LENGTH_SHORT).show();
					}					
				} else {
					UIHelper.showToast(DetailJiao4Activity.this, res.msg);
				}
			}
		});
	}
	
	//获取url
	private void reqUrl(String pid) {
		RequestBean req = new RequestBean();
		req.value0 = pid;
		req.requestJiaoDetail4();
		requestShare(req);
	}
	private void requestShare(RequestBean request) {
		Request requestObj = new Request(this);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				// The URL is read from a static field of ResponseShare that parse fills in, not
				// from the returned instance.
				ResponseShare res = (ResponseShare) ResponseShare.parse(result);
				if (res.isOk()) {
					if(!StringUtils.isEmpty(ResponseShare.shareUrl)){
						Url=ResponseShare.shareUrl;
						// The flags start with "&" so they join an existing query string, e.g.
						// "...?id=5" becomes "...?id=5&hidden=1&hiddenfooter=1&hiddenDoctor=1".
						setWebView(Url+"&hidden=1&hiddenfooter=1&hiddenDoctor=1");
					}else{
						UIHelper.showToast(DetailJiao4Activity.this, "系统错误，请重试！");
					}
				} else {
					UIHelper.showToast(DetailJiao4Activity.this, res.msg);
				}
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void setWebView(String html){
		// Looks up the same view again, so later callbacks keep using one WebView instance.
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //是否允许脚本窗口
		webView.getSettings().setUseWideViewPort(true); //调整页面以适应webView
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//调整页面以适应webView
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setAllowFileAccess(true); //允许访问文件
		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		// Download links are handed to any app that can view the URI; if none exists, the error is
		// only logged and nothing is shown to the user.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e("DetailJiao4Avtivity", "no app to view " + url);
				}
			}
		});

		webView.loadUrl(html);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.setWebViewClient(new WebViewClient() {// 覆盖webview默认打开新页面
			// Loading the URL in the same view and returning true keeps link navigation inside
			// this WebView instead of launching a browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);

				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});   
		webView.setWebChromeClient(new WebChromeClient() {	// 设置进度条
			public void onProgressChanged(WebView view, int progress) {
				// Activity.setProgress works on a 0 to 10000 scale while WebView reports 0 to 100,
				// so 45 percent becomes 4500.
				mActivity.setProgress(progress * 100);
				super.onProgressChanged(view, progress);
			}

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name given here must match the one passed to onPageEnd in onPause for the
		// analytics agent to pair them.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	
	//分享内容
		private void setRead(String id) {
			RequestBean req = new RequestBean();
			req.value0 = id;
			req.requestJiaoDetail();
			requestData2(req);
		}
		private void requestData2(RequestBean request) {
			Request requestObj = new Request(mActivity);
			requestObj.setHttpMethod("post");
			// Unlike the other requests, this one shows a progress indicator while the share data
			// loads.
			requestObj.setProgressShow(true);
			requestObj.load(request, new ICallback() {
				@Override
				public void callback(String result) {
					ResponseJiaoDetail res = (ResponseJiaoDetail) ResponseJiaoDetail.parse(result);
					if (res.isOk()) {
						// The detail is read from the static bean field of ResponseJiaoDetail that
						// parse fills in.
						setData(ResponseJiaoDetail.bean);
						UIHelper.showToast(mActivity, res.msg);
					} else {
						UIHelper.showToast(mActivity, res.msg);
					}
				}
			});
		}
		private void setData(Bean_Jiao bean) {
			Share_Title=bean.productName;
			// Joins the two params with a space, e.g. "A" and "E" give "A E". When paramA is empty
			// or null, the content is just paramE.
			Share_content=bean.paramA+" "+bean.paramE;		
			if(TextUtils.isEmpty(bean.paramA)){
				Share_content=bean.paramE;
			}
			Img_url=bean.posterF;
			if(!TextUtils.isEmpty(Url)){
				// Shares the raw Url plus hiddenpinglun, not the display URL that carries the
				// hidden flags.
				UIHelper.setShare(mActivity, Url+"&hiddenpinglun=1", Img_url, Share_Title, Share_content);
			}else{
				// With no URL yet, this only starts a new URL request; the share sheet does not
				// open on this tap, and a later tap finds Url set.
				reqUrl(id);
			}
			
		}
	
	// 举报确认对话框
	private void dialogJubao(String tip) {
		DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the confirm button sends the report; cancel just closes the dialog.
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					getJubao();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(tip);
		builder.setPositiveButton("确认", dialogOnclicListener);
		builder.setNegativeButton("取消", dialogOnclicListener);
		builder.create().show();
	}
	//自动登录
			private void autoLogin(){
				// These defaults apply when preferences are unavailable and send the user to the
				// login screen.
				Boolean isFirstOpen = true;
				Boolean isLoginOut = false;
				if (MyApp.instance.mPreference != null) {
					// Both flags are read only when the preference key constant is non-empty.
					if (!StringUtils.isEmpty(Constant.KAY_ISFIRST_OPEN)) {
						isFirstOpen = MyApp.instance.mPreference.getBoolean(Constant.KAY_ISFIRST_OPEN, true);
						isLoginOut = MyApp.instance.mPreference.getBoolean("isLoginOut", false);
					}
				}
				// A first launch or an explicit logout opens the login screen with request code 9
				// instead of restoring a stored user.
				if (isFirstOpen || isLoginOut) {
					Intent intent = new Intent(DetailJiao4Activity.this, LoginActivity2.class);
					startActivityForResult(intent, 9);
					return;
				}else {
					UserManager manager = UserManager.getUserManager(this);
					List<Bean_User> mList = manager.selectAllUser();
					System.out.println("-----mList-----"+mList.size());
					if (mList.size() > 0) {
						// With one or two stored users the first is chosen; with three or more the
						// last is, e.g. size 3 picks index 2.
						if (mList.size() <= 2) {
							MyApp.instance.mUser = mList.get(0);
						} else {
							MyApp.instance.mUser = mList.get((mList.size() - 1));
						}
						// After restoring a user, the person center opens instead of posting the
						// comment; the text stays in the input.
						Intent intent2 = new Intent(DetailJiao4Activity.this,PersonCenterActivity.class);
						startActivity(intent2); 
					} else {
						Intent intent = new Intent(DetailJiao4Activity.this, LoginActivity2.class);
						startActivityForResult(intent, 9);
					}
				}
				
			}
}
