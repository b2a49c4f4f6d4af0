/*
 * Shows the reviews of one product. init reads the productId extra, finds the views, sets a title
 * with a back action and posts the comment-list request. The callback reads the parsed comments
 * from the static ResponseComList.list_shopin and either binds them to the list view or reveals
 * the empty-state image.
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

public class CommentListActivity extends Activity{
	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private int productId;
	private ListView mLv_com;
	private ImageView no_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_list);
		mActivity = this;
		init();
	}
	
	private void init() {
		// A missing extra yields 0, which is still sent as the product id.
		productId=getIntent().getIntExtra("productId", 0);
		findView();
		setHead();
		reqCommentList();
	}
	
	/**
	 * 查找空间
	 */
	private void findView() {
		mLv_com=(ListView)findViewById(R.id.list_com);
		no_comment=(ImageView)findViewById(R.id.no_comment);
	}
	
	/**
	 * 设置head bar
	 */
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("宝贝评价", "");
		titleHelper.setBack();
	}
	
	private void reqCommentList() {
		RequestBean req = new RequestBean();
		// The id is sent as a string in value0, and value1 is sent as the fixed "1".
		req.value0 = productId+"";
		req.value1 = "1";
		req.requestComList();
		requestCom(req);
	}
	private void requestCom(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseComList res = (ResponseComList)ResponseComList.parse(result);
				// The server message is toasted in both outcomes, so a successful load also shows
				// a toast.
				if(res.isOk()) {
					setComAdapter(ResponseComList.list_shopin);
					UIHelper.showToast(mActivity, res.msg);
				}else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}
	
	private void setComAdapter(List<Bean_Comment> list) {
		// An empty list leaves the list view without an adapter and only makes the no-comment
		// image visible; nothing in this screen hides the image again.
		if(list.size()>0) {
			ComItemAdapter adapter = new ComItemAdapter(mActivity,list);
			mLv_com.setAdapter(adapter);
		}else {
			no_comment.setVisibility(View.VISIBLE);
		}
	}
	
	public void onResume() {
		super.onResume();
		/**
		 * 设置统计Activity的启动时间
		 */
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		/**
		 * 设置统计Activity的结束时间
		 */
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
