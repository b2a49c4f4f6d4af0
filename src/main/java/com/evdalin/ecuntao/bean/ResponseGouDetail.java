/*
 * Parses a share-URL reply. It sets code and msg from the envelope and, on success, copies
 * data.shareUrl into the static Url.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构详情页地址：与 ResponseShare 同一接口（getshareurl），读 data.shareUrl。
 */
public class ResponseGouDetail extends ResponseObject {

	public static String Url;

	public ResponseGouDetail() {
		// Url is reset on each construction, so a failed or non-zero reply leaves it empty rather
		// than holding the last address.
		Url = "";
	}

	public static ResponseObject parse(String json) {
		ResponseGouDetail ro = new ResponseGouDetail();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				Url = jsonObj.getJSONObject("data").optString("shareUrl");
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
