/*
 * Sets a ListView's height to the sum of all item heights plus dividers, so the list needs no
 * scrolling of its own.
 */
package com.evdalin.ecuntao.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌套在列表项里的 ListView 按全部子项撑开高度
 */
public class LvHeightUtil {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
			// Example: 3 items of 50 px with 1 px dividers give 152.
			item.measure(0, 0);
			total += item.getMeasuredHeight();
		}
		if (adapter.getCount() > 1) {
			total += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = total;
		listView.setLayoutParams(params);
	}
}
