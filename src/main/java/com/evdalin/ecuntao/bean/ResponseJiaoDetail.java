/*
 * Parses an article-detail reply. It sets code and msg from the envelope and, on success, fills
 * the static bean from data through Bean_Jiao.fromJson_detail.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宣教文章详情：data 为文章。
 */
public class ResponseJiaoDetail extends ResponseObject {

	public static Bean_Jiao bean;

	public ResponseJiaoDetail() {
		// Each construction replaces bean, so it holds only the latest parse.
		bean = new Bean_Jiao();
	}

	public static ResponseObject parse(String json) {
		ResponseJiaoDetail ro = new ResponseJiaoDetail();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				bean.fromJson_detail(jsonObj.getJSONObject("data"));
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
