/*
 * Parses a shop reply. It sets code and msg from the envelope and, on success, fills the static
 * mShopHu from data through Bean_ShopHu.fromJson.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的店铺：data 为店铺。
 */
public class ResponseHuData extends ResponseObject {

	public static Bean_ShopHu mShopHu;

	public ResponseHuData() {
		// Each construction replaces mShopHu, so it reflects only the latest parse.
		mShopHu = new Bean_ShopHu();
	}

	public static ResponseObject parse(String json) {
		ResponseHuData ro = new ResponseHuData();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				mShopHu.fromJson(jsonObj.getJSONObject("data"));
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
