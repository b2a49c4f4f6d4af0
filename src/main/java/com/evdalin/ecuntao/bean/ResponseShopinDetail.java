/*
 * Parses a product-detail reply. It sets code and msg from the envelope and, on success, fills the
 * static shopin from data through Bean_Shopin.fromJson_detail.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情：data 为一个商品。
 */
public class ResponseShopinDetail extends ResponseObject {

	public static Bean_Shopin shopin;

	public ResponseShopinDetail() {
		// Each construction replaces shopin, so it holds only the latest product.
		shopin = new Bean_Shopin();
	}

	public static ResponseObject parse(String json) {
		ResponseShopinDetail ro = new ResponseShopinDetail();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				shopin.fromJson_detail(jsonObj.getJSONObject("data"));
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
