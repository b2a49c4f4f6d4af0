/*
 * Parses a password-login reply. It sets code and msg from the envelope and, on success, fills the
 * static user from data through Bean_User.fromJson.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码登录：data 为用户。
 */
public class ResponseLogin extends ResponseObject {

	public static Bean_User user;

	public ResponseLogin() {
		// Each construction replaces user, so it holds only the latest login result.
		user = new Bean_User();
	}

	public static ResponseObject parse(String json) {
		ResponseLogin ro = new ResponseLogin();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				user.fromJson(jsonObj.getJSONObject("data"));
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
