/*
 * Parses an address-list reply into Bean_Addr objects, appended to the static list_addr, which
 * each constructor call recreates empty.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseAddrList extends ResponseObject {

	public static List<Bean_Addr> list_addr;

	/**
	 * parse never assigns this field, so it keeps whatever value it last had.
	 */
	public	static int total;
	
	public ResponseAddrList() {
		list_addr = new ArrayList<Bean_Addr>();
	}
	
	public static ResponseObject parse(String json) {
		ResponseAddrList ro = new ResponseAddrList();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				// A missing data array throws and sets code -1024. Addresses parsed before a bad
				// element remain in list_addr.
				JSONArray json_array = jsonObj.getJSONArray("data");
				for (int i = 0; i < json_array.length(); i++) {
					Bean_Addr addr = new Bean_Addr();
					addr.fromJson_list(json_array.getJSONObject(i));
					list_addr.add(addr);
				}
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}
	

}
