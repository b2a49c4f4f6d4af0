/*
 * Parses an account-detail reply. The result and description go onto the returned object, and on
 * success the data object fills the static account.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseAccountDetail extends ResponseObject {

	/**
	 * Static and replaced by every constructor call, so it holds the outcome of the latest parse.
	 */
	public static Bean_Account account;

	public ResponseAccountDetail() {
		account = new Bean_Account();
	}

	public static ResponseObject parse(String json) {
		ResponseAccountDetail ro = new ResponseAccountDetail();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				JSONObject json2 = jsonObj.optJSONObject("data");
				account.fromJson(json2);
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
