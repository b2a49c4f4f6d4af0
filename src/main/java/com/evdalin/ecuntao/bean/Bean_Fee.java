/*
 * Fills a fee or service product record from JSON using strict getters, so every key is required.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Bean_Fee {
	public String type;
	public String productType;
	public String serviceName;
	public String saleCounts;
	public double price;
	public String isAgent;
	public String subType;
	public String bid;
	public String serviceProductId;
	public String serviceRemark;
	public String serviceCounts;
	public String doctorProductId;
	public String serviceTimeLimit;
	public String count;
 
	
	/**
	 * Keys are read in the order listed. The first missing key, or a price that cannot be read as
	 * a number, throws a JSONException; it is printed and ends parsing. That field and every field
	 * after it stay null, or zero for price.
	 */
	public void fromJsonDetail(JSONObject json) {

		try {
			type = json.getString("type");
			productType = json.getString("productType");
			serviceName = json.getString("serviceName");
			saleCounts = json.getString("saleCounts");
			price = json.getDouble("price");
			isAgent = json.getString("isAgent");
			subType = json.getString("subType");
			bid = json.getString("bid");
			serviceProductId = json.getString("serviceProductId");
			serviceRemark = json.getString("serviceRemark");
			serviceCounts = json.getString("serviceCounts");
			doctorProductId = json.getString("doctorProductId");
			serviceTimeLimit = json.getString("serviceTimeLimit");
			count = json.getString("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
