/*
 * Holds a product's name, prices, ids, status, subType, paramA and buyer count, which
 * fromJsonDetail fills from a JSON object.
 */
package com.evdalin.ecuntao.bean2;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanFee {
	
	public String productName;
	public double vprice;
	public double agentPrice;
	public int businessId;
	public int productStatus;
	public int id;
	public String subType;
	public String paramA;
	public int saleCount;   //购买者数量
	
	  /**
	   * Every field is required. The first missing or mistyped one stops reading, leaving that
	   * field and the ones after it at their defaults.
	   */
	  public void fromJsonDetail(JSONObject json){
		  try {
			
			  productName = json.getString("productName");
			  vprice = json.getDouble("vprice");
			  agentPrice = json.getDouble("agentPrice");
			  businessId = json.getInt("businessId");
			  productStatus = json.getInt("productStatus");
			  id = json.getInt("id");
			  subType = json.getString("subType");
			  paramA = json.getString("paramA");
			  saleCount = json.getInt("saleCount");

		  } catch (JSONException e) {
			
			e.printStackTrace();
		}
	  }

}
