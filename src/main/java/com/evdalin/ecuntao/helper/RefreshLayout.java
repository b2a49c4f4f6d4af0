/*
 * Adds load-more to SwipeRefreshLayout. Layout passes search the children until a ListView child
 * is found, and this view then becomes that list's scroll listener. When the last data row becomes
 * visible, onScroll sets mLoading and posts a runnable that adds the footer and calls
 * OnLoadListener. Callers end the load with setLoading(false), which removes the footer and allows
 * the next trigger.
 */
package com.evdalin.ecuntao.helper;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evdalin.ecuntao.R;

/**
 * 下拉刷新之外再加上拉加载更多：里面的 ListView 滚到底部时回调 OnLoadListener
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	private ListView mListView;
	private View mFooter;
	private OnLoadListener mOnLoadListener;
	/**
	 * Set in onScroll before the post runs, which blocks repeat triggers. Only setLoading clears
	 * it.
	 */
	private boolean mLoading;
	/** 上次触发加载时的数据行数，-1 表示未停在底部 */
	private int mEndRows = -1;

	public interface OnLoadListener {
		public void onLoad();
	}

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Checked on every layout until a ListView child appears; after that the search stops.
		if (mListView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof ListView) {
					mListView = (ListView) getChildAt(i);
					mListView.setOnScrollListener(this);
					break;
				}
			}
		}
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	/** 加载中时列表底部显示加载提示；false 时去掉 */
	public void setLoading(boolean loading) {
		mLoading = loading;
		// Before the list is found, only the flag changes and no footer is added.
		if (mListView == null) {
			return;
		}
		// Removing first keeps a single footer even if setLoading(true) is called twice.
		mListView.removeFooterView(mFooter);
		if (loading) {
			mListView.addFooterView(mFooter, null, false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		int footers = mListView.getFooterViewsCount();
		int rows = totalItemCount - mListView.getHeaderViewsCount() - footers;
		if (rows <= 0 || firstVisibleItem + visibleItemCount < totalItemCount - footers) {
			mEndRows = -1;
			return;
		}
		// 最后一行数据可见即到达底部：每停到底部一次（或到底后数据行数有变）只加载一次
		if (rows != mEndRows && !mLoading && !isRefreshing() && mOnLoadListener != null) {
			mEndRows = rows;
			mLoading = true;
			// onScroll 可能在列表布局过程中回调，加底部和回调放到布局之后
			post(new Runnable() {
				@Override
				public void run() {
					setLoading(true);
					mOnLoadListener.onLoad();
				}
			});
		}
	}
}
