/*
 * Flips pages on a timer. scrollTask is posted on a main-looper Handler; it advances the pager by
 * one, wraps to the first page at the end, and always reposts itself, so the loop runs until its
 * callbacks are removed. isAutoScroll remembers whether looping was requested, so detaching stops
 * the posts and reattaching resumes them. A touch down pauses the loop until the finger lifts.
 */
package com.widget.recycle.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页，手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;
	private boolean isAutoScroll;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 1) {
				int next = getCurrentItem() + 1;
				// With count 3 and current item 2, next is 3, which is not below 3, so the pager
				// wraps to page 0.
				setCurrentItem(next < count ? next : 0, true);
			}
			// Reposts even when there are fewer than two pages, so scrolling starts by itself once
			// more pages arrive.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Read at each post, so a new value applies from the next scheduled step.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		handler.removeCallbacks(scrollTask);
		// Removing first keeps a repeated start from running two chains at once.
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll) {
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按下暂停轮播，抬起后重新计时
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(scrollTask);
		} else if (isAutoScroll && (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			handler.postDelayed(scrollTask, interval);
		}
		return super.dispatchTouchEvent(ev);
	}
}
