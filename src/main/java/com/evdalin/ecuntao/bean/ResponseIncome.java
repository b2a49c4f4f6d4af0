/*
 * Parses an income summary. It sets code and msg from the envelope and, on success, reads three
 * amounts from data into static doubles.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收入汇总：allprice 总收入，ingprice 提现中，noprice 可提现（均在 data 下）。
 */
public class ResponseIncome extends ResponseObject {

	public static double allprice, ingprice, noprice;

	public ResponseIncome() {
		// All three are zeroed first, so a failed reply reads as 0.0 for each.
		allprice = ingprice = noprice = 0;
	}

	public static ResponseObject parse(String json) {
		ResponseIncome ro = new ResponseIncome();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				JSONObject data = jsonObj.getJSONObject("data");
				// A missing or non-numeric key gives the default 0 instead of an error, so an
				// absent ingprice reads as 0.0.
				allprice = data.optDouble("allprice", 0);
				ingprice = data.optDouble("ingprice", 0);
				noprice = data.optDouble("noprice", 0);
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
