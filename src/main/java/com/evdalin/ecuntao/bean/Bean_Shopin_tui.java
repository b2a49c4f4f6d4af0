/*
 * Holds one recommended product read from a JSON object. fromJson_tuijian copies each field with
 * opt getters, so a missing key gives 0, 0.0 or an empty string instead of throwing.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONObject;

public class Bean_Shopin_tui {
	public int tui_id;			//商品推荐id
	public int tui_count;		//销量
	public int tui_businessId;
	public String tui_productName;
	public double tui_vprice;			//市场价
	public String tui_posterC;
	public String posterDesc;
	
	public void fromJson_tuijian(JSONObject json) {
		tui_id=json.optInt("id");
		tui_count=json.optInt("saleCount",0);
		tui_businessId=json.optInt("businessId");
		tui_productName=json.optString("productName");
		tui_vprice=json.optDouble("vprice",0);
		tui_posterC=json.optString("posterC");
		posterDesc=json.optString("posterDesc");
	}

	
}
