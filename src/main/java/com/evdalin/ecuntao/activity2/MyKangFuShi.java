/*
 * Lists the user's rehabilitation therapists ten per page in an RTPullListView. Pull-to-refresh
 * requests page 1 and clears the list. Reaching the bottom requests the next page only when
 * mHasMore shows the last page came back full. Results go into mList, the list the adapter was
 * built with, so notifyDataSetChanged is enough to redraw.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.MyKangSItemAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseDanKangS;
import com.evdalin.ecuntao.bean2.Bean_KangS;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的康复师：分页列表（下拉刷新，滑到底加载下一页），没有数据时显示提示。
 */
public class MyKangFuShi extends Activity {

	private static final int ROWS_PER_PAGE = 10;
	private static final int ACTION_LOAD = 1, ACTION_REFRESH = 2;

	private Activity mActivity;
	private RTPullListView mListView;
	private TextView mTvt_empty;
	private MyKangSItemAdapter mAdapter;
	private List<Bean_KangS.DataEntity> mList = new ArrayList<Bean_KangS.DataEntity>();
	/**
	 * Starts as ACTION_REFRESH, so the first request asks for page 1 and clears the list; after
	 * each response it goes back to ACTION_LOAD.
	 */
	private int mAction = ACTION_REFRESH;
	/** 上一页是满页时才可能还有下一页 */
	private boolean mHasMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_kangfushi);
		mActivity = this;
		new TitlebarHelper(mActivity).setTitle_Left("我的康复师");
		findView();
		reqData();
	}

	private void findView() {
		mListView = (RTPullListView) findViewById(R.id.listView);
		mTvt_empty = (TextView) findViewById(R.id.tv_nodata_tips);
		mAdapter = new MyKangSItemAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mAction = ACTION_REFRESH;
				reqData();
			}
		});
		mListView.setSuperListViewListener(new RTPullListView.SuperListViewListener() {
			@Override
			public void upScroll() {
			}

			@Override
			public void downScroll() {
			}

			@Override
			public void loadMore() {
				if (mHasMore) {
					// Cleared before the request, so repeated bottom-of-list events cannot start
					// more page requests while one is running.
					mHasMore = false;
					mAction = ACTION_LOAD;
					reqData();
				}
			}
		});
	}

	private void reqData() {
		// Next page from the count already held: 20 items give 20 / 10 + 1 = page 3.
		int page = mAction == ACTION_LOAD ? mList.size() / ROWS_PER_PAGE + 1 : 1;
		RequestBean req = new RequestBean();
		req.value0 = page + "";
		req.value1 = ROWS_PER_PAGE + "";
		req.requestKangFuShi();
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(req, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseDanKangS res = (ResponseDanKangS) ResponseDanKangS.parse(result);
				if (res.isOk()) {
					List<Bean_KangS.DataEntity> data = ResponseDanKangS.bean.getData();
					// A null data list counts as an empty page, which also ends paging.
					if (data == null) {
						data = new ArrayList<Bean_KangS.DataEntity>();
					}
					if (mAction == ACTION_REFRESH) {
						mList.clear();
					}
					mList.addAll(data);
					// A short page means there is no more to load; 10 items out of 10 keeps
					// loading possible.
					mHasMore = data.size() == ROWS_PER_PAGE;
					mAdapter.notifyDataSetChanged();
					mTvt_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
					// A failed next-page load sets mHasMore back, so scrolling to the bottom can
					// retry.
					if (mAction == ACTION_LOAD) {
						mHasMore = true;
					}
					UIHelper.showToast(mActivity, res.msg);
				}
				mListView.onRefreshComplete();
				mAction = ACTION_LOAD;
			}
		});
	}
}
