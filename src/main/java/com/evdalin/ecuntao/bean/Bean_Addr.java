/*
 * Turns one JSON address entry into public fields using lenient getters, so a missing key gives an
 * empty string or zero instead of an exception.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONObject;

public class Bean_Addr {
	public int id;
	public String city = "";
	public String zipcode = "";
	public String street = "";
	public String userName = "";
	public String phoneNum = "";
	public int addrStatus = 0;

	public void fromJson_list(JSONObject json) {
		id = json.optInt("id");
		city = json.optString("city");
		zipcode = json.optString("zipcode");
		// street is filled from the addressee key; no key named street is read here.
		street = json.optString("addressee");
		userName = json.optString("userName");
		phoneNum = json.optString("phoneNum");
		addrStatus = json.optInt("addrStatus", 0);
	}
}
