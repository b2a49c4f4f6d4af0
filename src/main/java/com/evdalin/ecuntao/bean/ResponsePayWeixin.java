/*
 * Parses an order reply for WeChat payment. It sets code and msg from the envelope and, on
 * success, copies six data strings into the matching static fields.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单（微信支付）：data 里是微信 APP 支付的六个参数，键名同字段名。
 */
public class ResponsePayWeixin extends ResponseObject {

	public static String appid, partnerid, prepayid, noncestr, timestamp, sign;

	public ResponsePayWeixin() {
		// All six are reset, so a failed parse leaves empty strings and never the values from an
		// earlier order.
		appid = partnerid = prepayid = noncestr = timestamp = sign = "";
	}

	public static ResponseObject parse(String json) {
		ResponsePayWeixin ro = new ResponsePayWeixin();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				JSONObject data = jsonObj.getJSONObject("data");
				appid = data.optString("appid");
				partnerid = data.optString("partnerid");
				prepayid = data.optString("prepayid");
				noncestr = data.optString("noncestr");
				// optString turns a numeric timestamp into its text form, so both the number and
				// the string form of the key work.
				timestamp = data.optString("timestamp");
				sign = data.optString("sign");
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
