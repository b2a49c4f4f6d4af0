/*
 * Parses a paged comment reply into Bean_Comment items in the static list_shopin, and records the
 * reported count in the static total.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseComList extends ResponseObject {

	public static List<Bean_Comment> list_shopin;
	
	/**
	 * Static. It is set from data.total on each successful parse and left unchanged otherwise.
	 */
	public static int total;

	public ResponseComList() {
		list_shopin = new ArrayList<Bean_Comment>();
	}

	public static ResponseObject parse(String json) {
		ResponseComList ro = new ResponseComList();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				JSONObject jsonObj1 = jsonObj.getJSONObject("data");
				total = jsonObj1.getInt("total");
				// When total is 0 or negative, the inner array is never read, so it may be absent.
				// The loop follows the array length, not total: total 5 with 3 elements adds 3
				// comments.
				if (total > 0) {
					JSONArray json_array = jsonObj1.getJSONArray("data");
					for (int i = 0; i < json_array.length(); i++) {
						Bean_Comment comment = new Bean_Comment();
						comment.fromJson_list(json_array.getJSONObject(i));
						list_shopin.add(comment);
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
