/*
 * A ListView with a pull-down refresh header and callbacks for scroll direction and for reaching
 * the bottom. The header is a list header hidden by a negative top padding equal to its measured
 * height. onTouchEvent follows a drag that starts while position 0 is visible and moves the header
 * by a third of the finger distance. setState then updates the header's padding, arrow, spinner
 * and tip text. A release past the header height enters REFRESHING and calls OnRefreshListener
 * until onRefreshComplete returns to DONE.
 */
package com.evdalin.ecuntao.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdalin.ecuntao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的 ListView：顶部拉下松开后回调 OnRefreshListener，滚到底部回调 SuperListViewListener.loadMore
 */
public class RTPullListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部拉出距离之比 */
	private static final int RATIO = 3;

	private LinearLayout mHeadView;
	private ImageView mArrow;
	private ProgressBar mProgress;
	private TextView mTips;
	private TextView mLastUpdated;
	/**
	 * Measured once in init. It serves both as the hidden offset and as the pull distance needed
	 * to arm a refresh.
	 */
	private int mHeadHeight;

	private int mState = DONE;
	private boolean mRecording;
	private int mStartY;
	private int mFirstItem;
	/** 上次触发 loadMore 时的数据行数，-1 表示未停在底部 */
	private int mEndRows = -1;

	private OnRefreshListener mRefreshListener;
	private SuperListViewListener mSuperListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface SuperListViewListener {
		public void upScroll();

		public void downScroll();

		public void loadMore();
	}

	public RTPullListView(Context context) {
		super(context);
		init(context);
	}

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeadView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.head_pulllist, null);
		mArrow = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mProgress = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTips = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdated = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured with unspecified specs before the header is added, so its height is known
		// before any layout pass.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		// 头部一直在列表里，所以 getAdapter() 总是 HeaderViewListAdapter
		addHeaderView(mHeadView, null, false);
		setState(DONE);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setSuperListViewListener(SuperListViewListener listener) {
		mSuperListener = listener;
	}

	/** 正在下拉刷新 */
	public boolean isForRefresh() {
		return mState == REFRESHING;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		mLastUpdated.setText("最近更新: "
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		setState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				mRecording = true;
				mStartY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower in the list turns into a pull once scrolling brings position
			// 0 into view. The start point is reset to that moment.
			if (!mRecording && getFirstVisiblePosition() == 0) {
				mRecording = true;
				mStartY = y;
			}
			if (mRecording && mState != REFRESHING) {
				// Example with a 60 px header: a 150 px drag gives dist 50, padding -10 and
				// PULL_TO_REFRESH. A 180 px drag gives dist 60, padding 0 and RELEASE_TO_REFRESH.
				int dist = (y - mStartY) / RATIO;
				if (dist <= 0) {
					if (mState != DONE) {
						setState(DONE);
					}
				} else {
					setState(dist >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					mHeadView.setPadding(0, dist - mHeadHeight, 0, 0);
					// Pinning the selection to 0 and returning without calling super stops the
					// list from scrolling while the header is being pulled.
					setSelection(0);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mRecording = false;
			// Captured before setState changes mState, so the cancel rewrite below still applies
			// after the state changes.
			boolean pulled = mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH;
			if (mState == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			} else if (mState == PULL_TO_REFRESH) {
				setState(DONE);
			}
			if (pulled) {
				// 下拉手势结束时不当作点击条目
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * PULL_TO_REFRESH and RELEASE_TO_REFRESH leave the padding unchanged, because onTouchEvent
	 * sets it from the drag distance right after.
	 */
	private void setState(int state) {
		mState = state;
		switch (state) {
		case DONE:
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			mProgress.setVisibility(View.GONE);
			mArrow.setVisibility(View.VISIBLE);
			mArrow.setRotation(0);
			mTips.setText("下拉刷新");
			break;
		case PULL_TO_REFRESH:
			mArrow.setRotation(0);
			mTips.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mArrow.setRotation(180);
			mTips.setText("松开刷新");
			break;
		case REFRESHING:
			mHeadView.setPadding(0, 0, 0, 0);
			mProgress.setVisibility(View.VISIBLE);
			mArrow.setVisibility(View.GONE);
			mTips.setText("正在刷新...");
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Without a listener nothing is tracked, so mFirstItem is stale until one is set.
		if (mSuperListener == null) {
			return;
		}
		// A first visible position larger than last time calls upScroll, and a smaller one calls
		// downScroll. An equal position calls neither.
		if (firstVisibleItem > mFirstItem) {
			mSuperListener.upScroll();
		} else if (firstVisibleItem < mFirstItem) {
			mSuperListener.downScroll();
		}
		mFirstItem = firstVisibleItem;
		int footers = getFooterViewsCount();
		// Data rows exclude the header and footers. Example: 23 items with 1 header and 2 footers
		// give 20 rows. The bottom counts as reached when first + visible is at least 21, meaning
		// index 20, the last data row, is visible.
		int rows = totalItemCount - getHeaderViewsCount() - footers;
		if (rows <= 0 || firstVisibleItem + visibleItemCount < totalItemCount - footers) {
			// Resetting to -1 re-arms the callback for the next arrival at the bottom. An empty
			// list never calls loadMore.
			mEndRows = -1;
			return;
		}
		// 最后一行数据可见即到达底部：每停到底部一次（或到底后数据行数有变）只回调一次
		if (rows != mEndRows && mState != REFRESHING) {
			// The count is recorded before the deferred call runs, so further onScroll calls
			// before the post executes queue no duplicates.
			mEndRows = rows;
			// onScroll 可能在列表布局过程中回调，加载放到布局之后
			post(new Runnable() {
				@Override
				public void run() {
					mSuperListener.loadMore();
				}
			});
		}
	}
}
