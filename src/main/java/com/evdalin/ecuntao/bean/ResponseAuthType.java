/*
 * Parses an auth-status reply. On success, the optional busiinfo, doctorinfo and userinfo sections
 * of the data object each fill part of the static doc, and doctorinfo's postA is also kept in
 * pic_url. A section that is absent is skipped, so its doc fields keep the values of the fresh
 * object the constructor made.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseAuthType extends ResponseObject {

	/**
	 * Static and replaced by each constructor call, so it reflects only the latest parse.
	 */
	public static Bean_Doc doc;
	/**
	 * Reset by the constructor, so a response without doctorinfo leaves it empty.
	 */
	public static String pic_url = "";

	public ResponseAuthType() {
		doc = new Bean_Doc();
		pic_url = "";
	}

	public static ResponseObject parse(String json) {
		ResponseAuthType ro = new ResponseAuthType();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");
			// Logs the raw reply before the status check, so failed replies are printed too.
			System.out.println("------result-----" + json.toString());
			if (ro.isOk()) {
				JSONObject json2 = jsonObj.optJSONObject("data");
				if (json2.optJSONObject("busiinfo") != null) {

					JSONObject json_busi = json2.getJSONObject("busiinfo");
					doc.authType = json_busi.optInt("authType");
					// getString throws if id or briefIntro is missing. That ends parsing with code
					// -1024, although authType has already been stored.
					doc.bid = json_busi.getString("id");
					doc.briefIntro = json_busi.getString("briefIntro");
				}
				if (json2.optJSONObject("doctorinfo") != null) {

					JSONObject json_doctor = json2.getJSONObject("doctorinfo");
					// The same postA value is written to both pic_url and doc.posterA.
					pic_url = json_doctor.optString("postA");
					doc.posterA = json_doctor.optString("postA");
					doc.hospitalAddr=json_doctor.optString("hospitalAddr");
					doc.keshi=json_doctor.optString("keshi");
					doc.doctorTitle=json_doctor.optString("doctorTitle");
					doc.doctorNickName=json_doctor.optString("doctorNickName");
					doc.realName=json_doctor.optString("realName");
					doc.doctorDesc=json_doctor.optString("doctorDesc");
					doc.doctorProductId=json_doctor.optString("doctorProductId");
				}
				
				if (json2.optJSONObject("userinfo") != null) {
					JSONObject json_user = json2.getJSONObject("userinfo");
					doc.integration = json_user.optString("integration");
					doc.nickName = json_user.optString("nickName");
					doc.userRole = json_user.optInt("gender");
					doc.age = json_user.optString("age");
					doc.headerIcon = json_user.optString("headerIcon");
					// Unlike the opt reads above it, getString throws when briefIntro is missing,
					// failing the whole parse with code -1024.
					doc.personIntro = json_user.getString("briefIntro");
				}

			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
