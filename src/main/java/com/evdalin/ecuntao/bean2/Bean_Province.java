/*
 * Holds a province id and name, filled from a JSONObject; a missing or mistyped key prints a stack
 * trace and may leave a partial update.
 */
package com.evdalin.ecuntao.bean2;

import org.json.JSONException;
import org.json.JSONObject;

public class Bean_Province {

	public int provinceId;
	public String provinceName;
	
	public void fromJsonDetail(JSONObject json){
		try {
			this.provinceId = json.getInt("provinceId");
			this.provinceName = json.getString("provinceName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
