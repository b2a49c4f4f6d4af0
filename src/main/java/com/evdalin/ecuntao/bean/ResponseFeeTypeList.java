/*
 * Parses a string-array reply through the shared ResponseKeShiList routine into that class's
 * static list.
 */
package com.evdalin.ecuntao.bean;

/**
 * 收费类型/时长列表：data 为字符串数组，读法同 ResponseKeShiList（list 即其静态字段）。
 */
public class ResponseFeeTypeList extends ResponseKeShiList {

	public static ResponseObject parse(String json) {
		return parse(json, new ResponseFeeTypeList());
	}

}
