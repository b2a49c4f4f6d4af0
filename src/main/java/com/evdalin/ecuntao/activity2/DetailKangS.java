/*
 * Shows a rehabilitation therapist's details: a web view for web_url, a QR image from erbi_url and
 * a list of service items, with a share button in the titlebar. reqDetail fetches the items for
 * the pid extra and binds them to FeeInKangSItemAdapter. The adapter is also given this activity,
 * which owns the public setData. setData changes one item's listing status and, on success, calls
 * reqDetail again to reload the list.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.FeeInKangSItemAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean2.BeanFee;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 康复师详情：详情页（web_url）、二维码图（erbi_url）、服务项目列表，标题右边分享。
 * 列表来自 requestKangSDetail，回复 data 是服务项目数组（BeanFee）；
 * 实体类型 2、3 的项目可上架/下架（setData）。
 */
public class DetailKangS extends Activity {

	private Activity mActivity;
	private ListView mListView;
	/**
	 * Therapist id from the pid extra, sent with both the detail request and the status-change
	 * request.
	 */
	private String mPid;
	/**
	 * The kfsIsEntity extra, 0 when absent, passed on to the list adapter.
	 */
	private int mKfsIsEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_kangs);
		mActivity = this;
		init();
		reqDetail();
	}

	private void init() {
		final Intent intent = getIntent();
		mPid = intent.getStringExtra("pid");
		mKfsIsEntity = intent.getIntExtra("kfsIsEntity", 0);
		// The same URL is shown in the web view and used as the share link.
		final String webUrl = intent.getStringExtra("web_url");

		TitlebarHelper titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("康复师详情", "分享");
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.setShare(mActivity, webUrl, intent.getStringExtra("shareImage"),
						intent.getStringExtra("sharetitle"), intent.getStringExtra("ShareContent"));
			}
		});

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// Without a URL the web view stays blank.
		if (!StringUtils.isEmpty(webUrl)) {
			webView.loadUrl(webUrl);
		}
		UIHelper.setADPic(mActivity, (ImageView) findViewById(R.id.imgView),
				intent.getStringExtra("erbi_url"));
		mListView = (ListView) findViewById(R.id.listView);
	}

	private void reqDetail() {
		RequestBean req = new RequestBean();
		req.value0 = mPid;
		req.requestKangSDetail();
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(req, new ICallback() {
			@Override
			public void callback(String result) {
				// ResponseObject only checks the status; the item array is then parsed separately
				// from the data field of the raw reply.
				ResponseObject res = ResponseObject.parse(result);
				if (!res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					return;
				}
				try {
					// A missing or non-array data field throws JSONException and shows the 数据出错
					// toast, leaving any earlier list on screen.
					JSONArray array = new JSONObject(result).getJSONArray("data");
					List<BeanFee> list = new ArrayList<BeanFee>();
					for (int i = 0; i < array.length(); i++) {
						BeanFee fee = new BeanFee();
						// fromJsonDetail fills one BeanFee from one array element.
						fee.fromJsonDetail(array.getJSONObject(i));
						list.add(fee);
					}
					// A new adapter is built on every load, so a reload after setData replaces the
					// whole list.
					mListView.setAdapter(new FeeInKangSItemAdapter(mActivity, DetailKangS.this,
							list, mKfsIsEntity));
				} catch (JSONException e) {
					UIHelper.showToast(mActivity, "数据出错!");
				}
			}
		});
	}

	/**
	 * 服务项目上架/下架，成功后重新加载列表
	 *
	 * @param id     服务项目 id
	 * @param status 1 上架，0 下架
	 */
	public void setData(String id, String status) {
		RequestBean req = new RequestBean();
		req.value0 = mPid;
		req.value1 = id;
		req.value2 = status;
		req.requestKangChangeStatus();
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(req, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				UIHelper.showToast(mActivity, res.msg);
				if (res.isOk()) {
					reqDetail();
				}
			}
		});
	}
}
