package com.widget.recycle.banner;

import java.util.List;

/**
 * List 工具
 */
public class ListUtils {

	/** 列表大小，null 为 0 */
	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
