/*
 * A ListView whose footer row shows loading state and that loads more automatically when its last
 * data row shows. onScroll detects the bottom, sets mLoading and posts a call that shows the
 * footer spinner and calls OnLoadMoreListener. Callers report isLoading(false) when a page
 * arrives, setIsAll when nothing more exists, and setNOAll when starting over. mIsAll blocks loads
 * and keeps the "all loaded" footer shown.
 */
package com.evdalin.ecuntao.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdalin.ecuntao.R;

/**
 * 滚到底部自动加载更多的 ListView，底部显示加载状态
 */
public class SHListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * The footer's inner layout is hidden rather than removed. The footer row therefore stays in
	 * the list and always counts as one footer.
	 */
	private View mFootLayout;
	private ProgressBar mFootProgress;
	private TextView mFootText;

	private OnLoadMoreListener mListener;
	private boolean mLoading;
	private boolean mIsAll;
	/** 上次触发加载时的数据行数，-1 表示未停在底部 */
	private int mEndRows = -1;

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	public SHListView(Context context) {
		super(context);
		init(context);
	}

	public SHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View footer = LayoutInflater.from(context).inflate(R.layout.lv_load_more, null);
		mFootLayout = footer.findViewById(R.id.ll_footlayout);
		mFootProgress = (ProgressBar) footer.findViewById(R.id.foot_progressBar);
		mFootText = (TextView) footer.findViewById(R.id.tv_load_more);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mListener = listener;
	}

	/** 设置是否正在加载；传 false 表示这一页已加载完 */
	public void isLoading(boolean loading) {
		mLoading = loading;
		if (loading) {
			showFooter(true, "正在加载...");
		} else if (!mIsAll) {
			mFootLayout.setVisibility(View.GONE);
		}
	}

	/** 数据已全部加载，不再加载更多 */
	public void setIsAll() {
		mIsAll = true;
		mLoading = false;
		showFooter(false, "已全部加载");
	}

	/** 重新开始（刷新或第一页），可以再加载更多 */
	public void setNOAll() {
		mIsAll = false;
		// Clearing mEndRows lets a load fire even when the row count equals the one recorded
		// before the reset.
		mEndRows = -1;
		if (!mLoading) {
			mFootLayout.setVisibility(View.GONE);
		}
	}

	private void showFooter(boolean progress, String text) {
		mFootLayout.setVisibility(View.VISIBLE);
		mFootProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
		mFootText.setText(text);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		int footers = getFooterViewsCount();
		int rows = totalItemCount - getHeaderViewsCount() - footers;
		// Example: 10 data rows, no header and the one footer give a total of 11. The bottom is
		// reached once first + visible is at least 10.
		if (rows <= 0 || firstVisibleItem + visibleItemCount < totalItemCount - footers) {
			mEndRows = -1;
			return;
		}
		// 最后一行数据可见即到达底部：每停到底部一次（或到底后数据行数有变）只加载一次
		if (rows != mEndRows && !mLoading && !mIsAll && mListener != null) {
			mEndRows = rows;
			mLoading = true;
			// onScroll 可能在列表布局过程中回调，显示底部和回调放到布局之后
			post(new Runnable() {
				@Override
				public void run() {
					isLoading(true);
					mListener.onLoadMore();
				}
			});
		}
	}
}
