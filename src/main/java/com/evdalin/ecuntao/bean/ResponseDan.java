/*
 * Parses a paged order reply into Bean_Dan items via fromJson_list, appended to the static
 * list_dan, which each constructor call recreates.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDan extends ResponseObject {

	public static List<Bean_Dan> list_dan;

	public ResponseDan() {
		list_dan = new ArrayList<Bean_Dan>();
	}

	public static ResponseObject parse(String json) {
		ResponseDan ro = new ResponseDan();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				JSONObject jsonObj1 = jsonObj.getJSONObject("data");
				// A local value, used only to skip reading the array when it is not positive. A
				// missing total still throws and sets code -1024.
				int total = jsonObj1.getInt("total");
				if (total > 0) {
					JSONArray json_array = jsonObj1.getJSONArray("data");
					for (int i = 0; i < json_array.length(); i++) {
						Bean_Dan dan = new Bean_Dan();
						dan.fromJson_list(json_array.getJSONObject(i));
						list_dan.add(dan);
						// Logs the fourth element (index 3) only. Every element is parsed the same
						// way.
						if(i==3){
							System.out.println("---第四条----"+json_array.getJSONObject(i).toString());
						}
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
