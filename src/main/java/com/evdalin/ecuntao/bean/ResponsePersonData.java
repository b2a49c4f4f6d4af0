/*
 * Parses a profile reply. On success it copies four data fields into the app's current user object
 * in place, rather than storing a new user.
 */
package com.evdalin.ecuntao.bean;

import com.evdalin.ecuntao.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：把 data 里资料页显示的几项（头像、性别、生日、简介）写进 MyApp.instance.mUser，
 * 其余（尤其 sessionid）不动。
 */
public class ResponsePersonData extends ResponseObject {

	public static ResponseObject parse(String json) {
		ResponsePersonData ro = new ResponsePersonData();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				JSONObject data = jsonObj.getJSONObject("data");
				// MyApp.instance.mUser must already exist; only the four fields below are
				// overwritten.
				Bean_User user = MyApp.instance.mUser;
				user.userHeadImgURL = data.optString("headerIcon");
				// A missing gender gives 0, and missing strings give empty text, so absent keys
				// clear the matching fields.
				user.userSex = data.optInt("gender");
				user.birthday = data.optString("birthStr");
				user.comment = data.optString("briefIntro");
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
