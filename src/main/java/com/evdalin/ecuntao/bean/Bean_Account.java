/*
 * Fills an account record from a JSON object using strict getters, so every key is required, and
 * copies each value straight into the matching public field.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Bean_Account {

	public int id;
	public String accountName;
	public String accountBelongAddr;
	public String bankOpenAddr;
	public String accountType;
	public String cdated;
	public String realName;
	public String stat;
	public String userid;
	public String userIdNum;
	public String defaultStat;

	/**
	 * Reads the keys in order inside one try block. If a key is missing, or id is not an int, the
	 * JSONException is printed and the caller gets no error. That field and every field after it
	 * keep their previous values.
	 */
	public void fromJson(JSONObject json) {
		try {
			id = json.getInt("id");
			accountName = json.getString("accountName");
			accountBelongAddr = json.getString("accountBelongAddr");
			bankOpenAddr = json.getString("bankOpenAddr");
			accountType = json.getString("accountType");
			cdated = json.getString("cdated");
			realName = json.getString("realName");
			stat = json.getString("stat");
			userid = json.getString("userid");
			userIdNum = json.getString("userIdNum");
			defaultStat = json.getString("defaultStat");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
