/*
 * Reads one required type string from JSON; if the key is missing, the exception is printed and
 * type stays null.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Bean_Meg {
	public String type;

	public void fromJsonDetail(JSONObject json) {

		try {
			type = json.getString("type"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
