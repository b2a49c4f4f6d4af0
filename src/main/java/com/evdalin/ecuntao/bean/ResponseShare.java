/*
 * Parses a share-link reply. It sets code and msg from the envelope and, on success, copies
 * data.shareUrl into the static shareUrl.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享链接：data.shareUrl。
 */
public class ResponseShare extends ResponseObject {

	public static String shareUrl;

	public ResponseShare() {
		// shareUrl is reset here, so a failed reply leaves it empty.
		shareUrl = "";
	}

	public static ResponseObject parse(String json) {
		ResponseShare ro = new ResponseShare();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				shareUrl = jsonObj.getJSONObject("data").optString("shareUrl");
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
