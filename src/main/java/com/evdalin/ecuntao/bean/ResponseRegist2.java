/*
 * Parses an SMS login or registration reply. It sets code and msg from the envelope and, on
 * success, fills the static user from data.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码登录/注册：data 为用户。用 fromJson 读全：fromJson_regist 留下的空字段
 * （邮箱、地址等）会让 UserManager.insert 存不进本地库。
 */
public class ResponseRegist2 extends ResponseObject {

	public static Bean_User user;

	public ResponseRegist2() {
		// Each construction replaces user, so only the latest reply's user is held.
		user = new Bean_User();
	}

	public static ResponseObject parse(String json) {
		ResponseRegist2 ro = new ResponseRegist2();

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
