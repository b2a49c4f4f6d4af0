/*
 * Computes page numbers and load-more checks for list adapters from an item count and a page size.
 */
package com.evdalin.ecuntao.util;

import android.widget.ListAdapter;

public class PageUtils {

	/**
	 * 得到页数
	 * 
	 * @param count
	 *            列表显示条数
	 */
	public static int getPage(ListAdapter adapter, int count) {
		int page = 0;
		if (adapter != null) {
			int nums = adapter.getCount();
			// Uses ceiling division, so 25 items with count 10 give 2 pages plus 1 for the
			// remainder, which is 3. A count of 0 throws ArithmeticException.
			page = nums / count;
			if (nums % count != 0) {
				page = page + 1;
			}
		}
		return page;
	}

	/**
	 * 是否可以加载更多 
	 */
	public static boolean hasMore(ListAdapter adapter, int count) {
		if (adapter != null) {
			int nums = adapter.getCount();
			// A full last page suggests more items: 20 items with count 10 gives true, and 25
			// gives false. An empty adapter also gives true.
			if (nums % count == 0) {
				return true;
			}
		}
		return false;
	}
	
	public static int getpage(int nums,int count){
		int page = nums/count ;
		if(nums%count!=0){
			page = page+1;
		}
		return page;
	}
}
