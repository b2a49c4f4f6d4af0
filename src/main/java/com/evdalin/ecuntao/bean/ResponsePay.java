/*
 * Parses an order reply for web payment. It sets code and msg from the envelope and, on success,
 * copies data.url into the static Url.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单（网页支付）：data.url 为支付页地址。
 */
public class ResponsePay extends ResponseObject {

	public static String Url;

	public ResponsePay() {
		// Url is reset here, so after a failed reply it is empty rather than an earlier payment
		// page.
		Url = "";
	}

	public static ResponseObject parse(String json) {
		ResponsePay ro = new ResponsePay();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				Url = jsonObj.getJSONObject("data").optString("url");
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
