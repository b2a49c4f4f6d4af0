/*
 * Shows the system-message screen. onCreate inflates the layout, then init looks up the list view
 * and empty-state image, sets the title bar with a back action, and posts a message-list request
 * while a progress indicator is shown. The parsed response's message is shown as a toast.
 * setComAdapter fills the list from comment beans or shows the empty image, and Umeng page
 * analytics are paired across onResume and onPause.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.ComItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Comment;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseComList;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 系统消息列表Activity
 * 
 */
public class MsgListActivity extends Activity {
	private ListView mLv_com;// 列表ListView
	private Activity mActivity;
	private ImageView no_comment;
	private TitlebarHelper titleHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_list);
		mActivity = this;
		// Runs after setContentView because findView relies on the inflated layout to resolve its
		// ids.
		init();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		findView();
		setHead();
		// The request is sent last, once the views and the title bar are in place.
		reqMsgList();
	}

	/**
	 * 查找View
	 */
	private void findView() {
		mLv_com = (ListView) findViewById(R.id.list_com);
		no_comment = (ImageView) findViewById(R.id.no_comment);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("系统消息", "");
		titleHelper.setBack();
	}

	/**
	 * 请求消息列表
	 */
	private void reqMsgList() {
		RequestBean req = new RequestBean();
		req.requestMsgList();
		requestMsg(req);
	}

	/**
	 * 发送请求并提示结果
	 */
	private void requestMsg(RequestBean request) {
		Request req = new Request(mActivity);
		// The raw response string is passed to callback, which parses it into a ResponseComList.
		req.setHttpMethod("post");
		req.setProgressShow(true);
		req.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseComList res = (ResponseComList) ResponseComList
						.parse(result);
				// res.msg is toasted whether or not isOk reports success.
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					UIHelper.showToast(mActivity, "没有内容！还没做适配");
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	/**
	 * 适配器
	 */
	private void setComAdapter(List<Bean_Comment> list) {
		// A non-empty list gets a new ComItemAdapter, while an empty list leaves the ListView
		// without an adapter and makes no_comment visible; a null list would throw on size().
		if (list.size() > 0) {// 当列表不为空
			ComItemAdapter adapter = new ComItemAdapter(mActivity, list);
			mLv_com.setAdapter(adapter);
		} else {
			no_comment.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same page name, so analytics
		// time the visible period.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
