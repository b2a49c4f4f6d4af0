/*
 * Parses an unpaid-order reply into Bean_Dan items, appended to the static list_dan, which each
 * constructor call recreates empty.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDanUnPay extends ResponseObject {

	public static List<Bean_Dan> list_dan;

	public ResponseDanUnPay() {
		list_dan = new ArrayList<Bean_Dan>();
	}

	public static ResponseObject parse(String json) {
		ResponseDanUnPay ro = new ResponseDanUnPay();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				JSONObject jsonObj1 = jsonObj.getJSONObject("data");
				// When total is 0 or negative, the inner array is skipped. A missing total throws
				// and sets code -1024.
				int total = jsonObj1.getInt("total");
				if (total > 0) {
					JSONArray json_array = jsonObj1.getJSONArray("data");
					for (int i = 0; i < json_array.length(); i++) {
						Bean_Dan dan = new Bean_Dan();
						// Uses fromJson_list_cart where ResponseDan uses fromJson_list. The rest
						// of the flow is the same.
						dan.fromJson_list_cart(json_array.getJSONObject(i));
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
