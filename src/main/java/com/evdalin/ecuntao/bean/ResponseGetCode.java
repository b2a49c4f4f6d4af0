/*
 * Parses the verification-code reply. It sets code and msg from the envelope and, on success,
 * copies data.httpid into the static httpid.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码：data.httpid，注册/找回密码时带回。
 */
public class ResponseGetCode extends ResponseObject {

	public static String httpid;

	/**
	 * httpid is reset here, so a failed parse leaves it empty instead of holding an earlier value.
	 */
	public ResponseGetCode() {
		httpid = "";
	}

	public static ResponseObject parse(String json) {
		ResponseGetCode ro = new ResponseGetCode();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				httpid = jsonObj.getJSONObject("data").optString("httpid");
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
