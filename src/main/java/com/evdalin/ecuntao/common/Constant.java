package com.evdalin.ecuntao.common;

/**
 * 常量
 */
public class Constant {

	/** 默认 SharedPreferences 里的布尔键：是否首次打开（缺省 true） */
	public static final String KAY_ISFIRST_OPEN = "is_first_open";

}
