/*
 * Shows a paged grid of products the user can act as agent for, with pull-down refresh and pull-up
 * loading, and shares the one selected product. reqData works out the next page from the adapter's
 * current contents. setAdapter then appends the result or replaces the list and adapter, depending
 * on mAction. The adapter reports the chosen item through setItem into mBean_Shopin, and reqShare
 * reads that for the product id, poster and name.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.DKangItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseShare;
import com.evdalin.ecuntao.bean.ResponseShopin;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理商品：可代理商品的分页网格（下拉刷新、上拉加载），选中一件后点“分享”取分享链接并分享。
 */
public class DShopinActivity extends Activity {

	/**
	 * Page size sent to the server and also given to PageUtils.getPage to derive the current page.
	 */
	private static final int ROWS_PER_PAGE = 18;
	private static final int ACTION_LOAD = 1, ACTION_REFRESH = 2;

	private Activity mActivity;
	private PullToRefreshGridView mListView;
	private DKangItemAdapter mAadapter;
	private List<Bean_Shopin> mList_shopin = new ArrayList<Bean_Shopin>();
	/** 选中要分享的商品，未选为 null */
	private Bean_Shopin mBean_Shopin;
	/**
	 * Decides whether the next response appends (ACTION_LOAD) or replaces (ACTION_REFRESH). The
	 * first request uses ACTION_LOAD but has no adapter yet, so it still builds a fresh one.
	 */
	private int mAction = ACTION_LOAD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dai_shopin);
		mActivity = this;
		setHead();
		mListView = (PullToRefreshGridView) findViewById(R.id.list_shopin);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				mAction = ACTION_REFRESH;
				reqData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				mAction = ACTION_LOAD;
				reqData();
			}
		});
		reqData();
	}

	private void setHead() {
		TitlebarHelper titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("代理商品", "分享");
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBean_Shopin != null) {
					reqShare();
				} else {
					UIHelper.showToast(mActivity, "请选择要分享的商品！");
				}
			}
		});
	}

	private void reqData() {
		int page = 0;
		// A refresh, or a first load with no adapter, keeps page at 0 and so requests page 1;
		// otherwise the request asks for one past the value getPage returns.
		if (mAction == ACTION_LOAD && mAadapter != null) {
			page = PageUtils.getPage(mAadapter, ROWS_PER_PAGE);
		}
		page++;
		RequestBean req = new RequestBean();
		req.value1 = "";
		req.value2 = page + "";
		req.value3 = ROWS_PER_PAGE + "";
		req.value4 = "";
		req.value5 = "";
		req.requestDaiList();
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		// The action at request time is saved and restored in the callback, so setAdapter sees the
		// action that started this request even if another pull changed mAction in between.
		final int action = mAction;
		requestObj.load(req, new ICallback() {
			@Override
			public void callback(String result) {
				mAction = action;
				ResponseShopin res = (ResponseShopin) ResponseShopin.parse(result);
				if (res.isOk()) {
					setAdapter(ResponseShopin.list_shopin);
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
				mListView.onRefreshComplete();
				// Reset so that a later request started without an explicit action appends.
				mAction = ACTION_LOAD;
			}
		});
	}

	/** 加载更多时追加；刷新时换成新的一页并重建适配器，原来的选择作废 */
	private void setAdapter(List<Bean_Shopin> list) {
		if (mAction == ACTION_LOAD && mAadapter != null) {
			mList_shopin.addAll(list);
			mAadapter.notifyDataSetChanged();
			return;
		}
		mList_shopin = list;
		// The old selection is cleared because that bean is not in the new list.
		mBean_Shopin = null;
		mAadapter = new DKangItemAdapter(mActivity, mList_shopin) {
			@Override
			protected void setItem(Bean_Shopin bean) {
				mBean_Shopin = bean;
			}
		};
		mListView.setAdapter(mAadapter);
	}

	private void reqShare() {
		RequestBean req = new RequestBean();
		req.value0 = mBean_Shopin.id + "";
		req.requestShare();
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(req, new ICallback() {
			@Override
			public void callback(String result) {
				// A successful reply with an empty share URL is treated as an error instead of
				// sharing nothing.
				ResponseShare res = (ResponseShare) ResponseShare.parse(result);
				if (!res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
				} else if (StringUtils.isEmpty(ResponseShare.shareUrl)) {
					UIHelper.showToast(mActivity, "系统错误，请重试！");
				} else {
					UIHelper.setShare(mActivity, ResponseShare.shareUrl, mBean_Shopin.posterC,
							mBean_Shopin.productName);
				}
			}
		});
	}
}
