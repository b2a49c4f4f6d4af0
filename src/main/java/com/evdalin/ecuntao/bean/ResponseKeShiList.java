/*
 * Parses replies whose data is an array of strings. The protected parse takes the instance to fill
 * so that subclasses can reuse it, and creating that instance resets the static list that the
 * results go into.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串选项列表（科室、职称）：data 为字符串数组。
 * ResponseHospitalList、ResponseFeeTypeList 同形，继承本类并共用静态 list。
 */
public class ResponseKeShiList extends ResponseObject {

	public static List<String> list;

	public ResponseKeShiList() {
		list = new ArrayList<String>();
	}

	public static ResponseObject parse(String json) {
		return parse(json, new ResponseKeShiList());
	}

	/**
	 * A subclass constructor runs this class's constructor first, so each new instance passed in
	 * starts the shared list empty.
	 */
	protected static ResponseObject parse(String json, ResponseKeShiList ro) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				// If data is missing or is not an array, a JSONException is thrown, which leaves
				// code at -1024 and the list empty.
				JSONArray json_array = jsonObj.getJSONArray("data");
				for (int i = 0; i < json_array.length(); i++) {
					list.add(json_array.getString(i));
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
