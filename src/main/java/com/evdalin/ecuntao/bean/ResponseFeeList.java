/*
 * Parses a fee-list reply. It sets code and msg from the envelope, and on success turns each
 * element of the data array into a Bean_Fee appended to the static list_fee.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收费项列表：data 为收费项数组。
 */
public class ResponseFeeList extends ResponseObject {

	public static List<Bean_Fee> list_fee;

	public ResponseFeeList() {
		// The static list is replaced on each construction, so after parse it holds only this
		// reply's fees.
		list_fee = new ArrayList<Bean_Fee>();
	}

	public static ResponseObject parse(String json) {
		ResponseFeeList ro = new ResponseFeeList();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				JSONArray json_array = jsonObj.getJSONArray("data");
				for (int i = 0; i < json_array.length(); i++) {
					Bean_Fee fee = new Bean_Fee();
					fee.fromJsonDetail(json_array.getJSONObject(i));
					list_fee.add(fee);
				}
			}
		} catch (JSONException e) {
			// A JSON error partway through leaves the fees parsed so far in list_fee, while code
			// becomes -1024.
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
