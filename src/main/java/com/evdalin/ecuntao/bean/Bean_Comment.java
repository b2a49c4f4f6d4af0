/*
 * Maps one comment entry from JSON using lenient getters; the class implements Serializable, so
 * instances can go through Java serialization.
 */
package com.evdalin.ecuntao.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class Bean_Comment implements Serializable {
	public int id, grade, type, userId, productId, refId;
	public String content = "", userName = "", headIcon = "";
	public String createDateStr = "";
	public String picUrl = "";
	public long createDate = 0;
	public String title = "";
	public String reContent = "";

	/**
	 * Reads only eight keys; type, userId, productId, refId, title and reContent keep their
	 * defaults.
	 */
	public void fromJson_list(JSONObject json) {
		id = json.optInt("id");
		grade = json.optInt("grade");
		headIcon = json.optString("headIcon");
		userName = json.optString("userName");
		createDateStr = json.optString("createDateStr");
		content = json.optString("content");
		picUrl = json.optString("picUrl");
		createDate = json.optLong("createDate");
	}

}
