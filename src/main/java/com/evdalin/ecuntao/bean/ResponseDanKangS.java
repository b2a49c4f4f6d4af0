/*
 * Parses a reply whose data object is handed to GsonParser and stored as the static bean. The
 * returned instance carries the code and message.
 */
package com.evdalin.ecuntao.bean;

import com.evdalin.ecuntao.bean2.Bean_KangS;
import com.evdalin.ecuntao.net.GsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDanKangS extends ResponseObject {

	/**
	 * Static. The constructor first sets it to an empty object, and a successful parse then
	 * replaces it.
	 */
	public static Bean_KangS bean;

	public ResponseDanKangS() {
		bean = new Bean_KangS();
	}

	public static ResponseObject parse(String json) {
		ResponseDanKangS ro = new ResponseDanKangS();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				JSONObject jsonObj1 = jsonObj.getJSONObject("data");
				// Passes the data object's JSON text to GsonParser.get and stores whatever it
				// returns, dropping the empty bean.
				bean = GsonParser.get(jsonObj1.toString(), Bean_KangS.class);
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
