/*
 * Maps one recommended product from JSON, using strict getters for the strings and lenient getters
 * with zero defaults for the numbers.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Bean_FeeRecommend {

	public String productName;
	public String businessName;
	public String subType;
	public double vprice;
	public int saleCount;
	public String paramB;
	public String paramA;
	public String posterA;
	public String productId;
	public String productType;
	public double price;
	public String posterDesc;

	/**
	 * A missing numeric key never stops parsing, but a missing string key throws and leaves that
	 * field and every later field unset. For example, a missing paramB leaves paramA through
	 * productType null and saleCount at 0.
	 */
	public void fromJsonDetail(JSONObject json) {

		try {
			productName = json.getString("productName");
			businessName = json.getString("businessName");
			subType = json.getString("subType");
			vprice = json.optDouble("vprice", 0);
			price = json.optDouble("price", 0);
			paramB = json.getString("paramB");
			paramA = json.getString("paramA");
			posterA = json.getString("posterA");
			productId = json.getString("productId");
			posterDesc = json.getString("posterDesc");
			saleCount = json.optInt("saleCount", 0);
			productType = json.getString("productType");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
