/*
 * Parses a fee-detail reply. It reads result and description into code and msg, and on success
 * fills the static fee from data through Bean_Fee.fromJsonDetail.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收费项详情：data 为一个收费项。
 */
public class ResponseFeeDetail extends ResponseObject {

	public static Bean_Fee fee;

	public ResponseFeeDetail() {
		// Each construction replaces the static fee, so after parse it holds only the latest
		// reply.
		fee = new Bean_Fee();
	}

	public static ResponseObject parse(String json) {
		ResponseFeeDetail ro = new ResponseFeeDetail();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				fee.fromJsonDetail(jsonObj.getJSONObject("data"));
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
