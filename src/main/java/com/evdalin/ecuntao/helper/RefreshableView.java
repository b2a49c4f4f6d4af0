/*
 * A vertical LinearLayout that puts an inflated header above its XML content and hides it with a
 * negative top margin equal to the header's height. onInterceptTouchEvent takes over a downward
 * drag past the touch slop when the content cannot scroll up. onTouchEvent then slides the header
 * by half the drag. A release past the header height shows the header fully and calls
 * RefreshListener. Callers end the refresh with finishRefresh, which stamps the time and hides the
 * header again.
 */
package com.evdalin.ecuntao.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的容器：内容（如 ScrollView）在顶部时往下拉出刷新头，松开后回调 RefreshListener
 */
public class RefreshableView extends LinearLayout {

	private View mHeader;
	private TextView mHint;
	private TextView mTime;
	/**
	 * Zero until a layout gives the header a height. While it is zero, a release cannot start a
	 * refresh.
	 */
	private int mHeaderHeight;
	private float mDownY;
	private boolean mRefreshing;
	private final int mTouchSlop;
	private RefreshListener mListener;

	public interface RefreshListener {
		public void onRefresh(RefreshableView view);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, this, false);
		mHint = (TextView) mHeader.findViewById(R.id.refresh_hint);
		mTime = (TextView) mHeader.findViewById(R.id.refresh_time);
		// 刷新头放在 XML 里的内容之前，用负的上边距藏起来
		addView(mHeader, 0);
	}

	public void setRefreshListener(RefreshListener listener) {
		mListener = listener;
	}

	/** 刷新结束，收起刷新头 */
	public void finishRefresh() {
		mRefreshing = false;
		mTime.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		setHeaderTop(-mHeaderHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once. Later layouts see a nonzero mHeaderHeight and keep whatever margin is
		// current.
		if (mHeaderHeight == 0 && mHeader.getHeight() > 0) {
			mHeaderHeight = mHeader.getHeight();
			setHeaderTop(-mHeaderHeight);
		}
	}

	private void setHeaderTop(int top) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = top;
		mHeader.setLayoutParams(lp);
	}

	/** 内容是否已在顶部（不能再往上滚） */
	private boolean contentAtTop() {
		// The header is added at index 0 in the constructor, so the content is expected at index
		// 1. With no content, the view counts as being at the top.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once this returns true, the rest of the gesture goes to onTouchEvent, and the
			// content gets a cancel event.
			if (!mRefreshing && ev.getRawY() - mDownY > mTouchSlop && contentAtTop()) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Uses the mDownY recorded at ACTION_DOWN. Example: a 300 px drag gives pulled 150, so
		// with a 100 px header the top margin is 50 and the hint asks to release.
		int pulled = Math.max(0, (int) (ev.getRawY() - mDownY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!mRefreshing) {
				setHeaderTop(pulled - mHeaderHeight);
				mHint.setText(pulled >= mHeaderHeight ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL never starts a refresh; it only hides the header again.
			if (!mRefreshing && ev.getAction() == MotionEvent.ACTION_UP
					&& mHeaderHeight > 0 && pulled >= mHeaderHeight) {
				mRefreshing = true;
				setHeaderTop(0);
				mHint.setText("正在刷新...");
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (!mRefreshing) {
				setHeaderTop(-mHeaderHeight);
			}
			break;
		}
		// Returning true keeps the remaining events of the gesture coming here.
		return true;
	}
}
