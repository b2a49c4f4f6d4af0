/*
 * Parses a list reply into Bean_Account objects, appended to the static list_account. The returned
 * instance carries the code and message.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseAccountList extends ResponseObject {

	/**
	 * Recreated empty by each constructor call, so each parse starts fresh and readers see only
	 * the latest call's items.
	 */
	public static List<Bean_Account> list_account;

	public ResponseAccountList() {
		list_account = new ArrayList<Bean_Account>();
	}

	public static ResponseObject parse(String json) {
		ResponseAccountList ro = new ResponseAccountList();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");
			if (ro.isOk()) {
				// getJSONArray throws if data is absent, which sets code -1024. Items added before
				// a failing element stay in the list.
				JSONArray json_array = jsonObj.getJSONArray("data");
				for (int i = 0; i < json_array.length(); i++) {
					Bean_Account account = new Bean_Account();
					account.fromJson(json_array.getJSONObject(i));
					list_account.add(account);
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
