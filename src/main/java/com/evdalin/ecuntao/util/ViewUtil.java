/*
 * Forwards a ListView unchanged to LvHeightUtil.setListViewHeightBasedOnChildren, adding nothing
 * itself.
 */
package com.evdalin.ecuntao.util;

import android.widget.ListView;

public class ViewUtil {

	/** 同 LvHeightUtil.setListViewHeightBasedOnChildren */
	public static void setListViewHeight(ListView listView) {
		LvHeightUtil.setListViewHeightBasedOnChildren(listView);
	}
}
