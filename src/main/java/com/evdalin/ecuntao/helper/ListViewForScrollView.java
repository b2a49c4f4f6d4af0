/*
 * Makes a ListView measure tall enough to show all its rows, so an enclosing ScrollView does the
 * scrolling.
 */
package com.evdalin.ecuntao.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：测量时展开全部行，不再自己滚动
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST 加一个极大的高度，ListView 就会量出所有行的总高
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The shift keeps the size within the 30 bits a MeasureSpec holds for size.
		// Integer.MAX_VALUE itself would spill into the two mode bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
