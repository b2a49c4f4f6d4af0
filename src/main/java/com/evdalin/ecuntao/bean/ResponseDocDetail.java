/*
 * Parses a doctor-detail reply. On success, the data object is passed to the static bean's
 * fromJsonDetail.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDocDetail extends ResponseObject {

	public static Bean_Doc bean;

	public ResponseDocDetail() {
		bean = new Bean_Doc();
	}

	public static ResponseObject parse(String json) {
		ResponseDocDetail ro = new ResponseDocDetail();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				
				JSONObject json_info = jsonObj.getJSONObject("data");
				// A missing data object throws before fromJsonDetail runs, which leaves bean as
				// the empty object from the constructor.
				bean.fromJsonDetail(json_info);
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
