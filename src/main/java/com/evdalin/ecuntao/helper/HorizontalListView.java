/*
 * Shows every adapter item side by side in one horizontal LinearLayout inside a horizontal scroll
 * view. setAdapter moves the DataSetObserver from the old adapter to the new one and rebuilds the
 * row. The observer rebuilds the row on every change or invalidation, passing existing children
 * back as convertViews.
 */
package com.evdalin.ecuntao.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：adapter 的每一项排成一行，可左右滑动
 */
public class HorizontalListView extends HorizontalScrollView {

	private LinearLayout mRow;
	private ListAdapter mAdapter;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillRow();
	}

	/** 按 adapter 重建这一行，已有的子 View 作为 convertView 复用 */
	private void fillRow() {
		// With a null adapter the count is 0, so the loop is skipped and the trailing loop removes
		// every child.
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < mRow.getChildCount() ? mRow.getChildAt(i) : null;
			View view = mAdapter.getView(i, old, mRow);
			// When the adapter returns a new view instead of the convertView, the new view
			// replaces the old child at the same index. This keeps child order equal to adapter
			// positions.
			if (view != old) {
				if (old != null) {
					mRow.removeViewAt(i);
				}
				mRow.addView(view, i);
			}
		}
		while (mRow.getChildCount() > count) {
			mRow.removeViewAt(count);
		}
	}
}
