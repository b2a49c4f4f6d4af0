/*
 * Parses an order reply into Bean_Dan items via fromJson_list, appended to the static list_dan,
 * which each constructor call recreates empty.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDan2 extends ResponseObject {

	public static List<Bean_Dan> list_dan;

	public ResponseDan2() {
		list_dan = new ArrayList<Bean_Dan>();
	}

	public static ResponseObject parse(String json) {
		ResponseDan2 ro = new ResponseDan2();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				JSONObject jsonObj1 = jsonObj.getJSONObject("data");
				// No total is read here, so the inner array is required. If it is absent,
				// getJSONArray throws and code becomes -1024.
				JSONArray json_array = jsonObj1.getJSONArray("data");
				if (json_array != null) {
					for (int i = 0; i < json_array.length(); i++) {
						Bean_Dan dan = new Bean_Dan();
						dan.fromJson_list(json_array.getJSONObject(i));
						list_dan.add(dan);
					}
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
