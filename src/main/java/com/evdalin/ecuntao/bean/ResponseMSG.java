/*
 * Parses a message page. It sets code and msg from the envelope and, on success, turns each
 * element of data.data into a Bean_Msg appended to the static list_msg.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息：分页对象，消息在 data.data 下。
 */
public class ResponseMSG extends ResponseObject {

	public static List<Bean_Msg> list_msg;

	public ResponseMSG() {
		// The list is replaced on each construction, so it holds only the current page.
		list_msg = new ArrayList<Bean_Msg>();
	}

	public static ResponseObject parse(String json) {
		ResponseMSG ro = new ResponseMSG();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				// The messages sit two levels down: data is a page object, and its own data field
				// holds the array. If either level is missing, a JSONException sets code to -1024.
				JSONArray json_array = jsonObj.getJSONObject("data").getJSONArray("data");
				for (int i = 0; i < json_array.length(); i++) {
					Bean_Msg bean = new Bean_Msg();
					bean.fromJsonDetail(json_array.getJSONObject(i));
					list_msg.add(bean);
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
