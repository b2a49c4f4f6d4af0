/*
 * Parses a city reply into plain strings, appended to the static mCity_list, which each
 * constructor call recreates empty.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCity extends ResponseObject {

	public static List<String> mCity_list;

	public ResponseCity() {
		mCity_list = new ArrayList<String>();
	}

	public static ResponseObject parse(String json) {
		ResponseCity ro = new ResponseCity();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");
			if (ro.isOk()) {
				// Expects data to be an object that holds a CITYS array of strings. For example,
				// {"data":{"CITYS":["A","B"]}} adds A and then B. A missing level throws and sets
				// code -1024.
				JSONArray json_arry=jsonObj.getJSONObject("data").getJSONArray("CITYS");
				for (int i = 0; i < json_arry.length(); i++) {
					mCity_list.add(json_arry.getString(i));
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
