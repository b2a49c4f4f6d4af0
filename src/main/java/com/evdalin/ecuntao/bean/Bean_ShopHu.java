/*
 * Holds a business entry whose parser fills only the name, intro, address, poster and authType;
 * lat, lng, id and the other fields keep their initial values.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONObject;

public class Bean_ShopHu {

	public float lat, lng;
	public int id = 0;
	public String addr = "", bzName = "", cityName = "", poster = "";
	public String phoneNum = "";
	public int userId = 0;
	public int reviewStatus = 0;
	public int authType = 0;
	public String briefIntro = "";
	public String businessType = "";

	public void fromJson(JSONObject json) {
		bzName = json.optString("bzName");
		briefIntro = json.optString("briefIntro");
		// addr is filled from the address key.
		addr = json.optString("address");
		poster = json.optString("poster");
		authType = json.optInt("authType");

	}
}
