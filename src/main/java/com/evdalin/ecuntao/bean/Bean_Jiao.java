/*
 * Holds a product item filled by either a list parser or a detail parser, each reading a different
 * set of required keys with strict getters.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Bean_Jiao {

	public int id;
	public String businessName, productName, posterA;
	public double agentPrice = 0.00;
	public String paramA, paramE, posterF;
	public String cdate, paramB, viewCounts;
	public String productDesc;
	public String posterDesc;
	public String posterE;
	public int share = 0;

	/**
	 * Needs id as an int and agentPrice as a number. On the first missing or mistyped key the
	 * exception is printed and the remaining fields keep their earlier values, with agentPrice
	 * staying at 0.00 if it was not reached.
	 */
	public void fromJson_list(JSONObject json) {
		try {
			id = json.getInt("id");
			businessName = json.getString("businessName");
			paramA = json.getString("paramA");
			paramE = json.getString("paramE");
			productName = json.getString("productName");
			posterA = json.getString("posterA");
			posterF = json.getString("posterF");
			agentPrice = json.getDouble("agentPrice");
			posterDesc = json.getString("posterDesc");
			posterE = json.getString("posterE");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does not read id, agentPrice, posterDesc or posterE, so calling it after fromJson_list keeps
	 * those values from the list entry while it overwrites the keys the two parsers share.
	 */
	public void fromJson_detail(JSONObject json) {
		try {
			businessName = json.getString("businessName");
			cdate = json.getString("cdate");
			paramA = json.getString("paramA");
			paramB = json.getString("paramB");
			productName = json.getString("productName");
			viewCounts = json.getString("viewCounts");
			productDesc = json.getString("productDesc");

			posterA = json.getString("posterA");
			paramE = json.getString("paramE");
			posterF = json.getString("posterF");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
