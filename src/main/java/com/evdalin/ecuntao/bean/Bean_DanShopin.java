/*
 * Parses one order item, including an optional nested addr object whose userName, phoneNum,
 * addressee and street are copied into flat string fields. Remarks, invoice fields and the order
 * type and status are not read here; Bean_Dan assigns them before it calls fromJson_list.
 */
package com.evdalin.ecuntao.bean;

import com.evdalin.ecuntao.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Bean_DanShopin {
	public int id, count, businessId, productId, createDate, childOrderStatus;
	public int postPrice, productIsAgent, sourceBid;
	public double agentPrice, price, uprice;
	public String productName = "", businessName = "", orderCode = "",
			poster = "", productDesc = "";
	/**
	 * Holds the parsed addr object; it stays null when addr is absent or cannot be read as an
	 * object.
	 */
	public JSONObject addr = null;
	public String Str_addr = "";
	public String postalInfo = "";
	public String itemParam = "";
	public String userName = "";
	public String phoneNum = "";
	public String userId = "";
	public String province = "";
	public String fixPhone = "";
	public String addrStatus = "";
	public String addressee = "";
	public String zipcode = "";
	public String city = "";
	public String street = "";
	public String headIcon = "";
	public String remarks = "";
	public String fapiaoHead="";
	public String fapiaoType="";
	public int ejiaOrderType=0;
	public int ejiaOrderStatus=0;


	public void fromJson_list(JSONObject json) {
		id = json.optInt("id");
		count = json.optInt("count");
		// price and uprice default to 0.0 when absent, while agentPrice, read without a default,
		// becomes NaN.
		price = json.optDouble("price", 0.0);
		businessId = json.optInt("businessId");
		productId = json.optInt("productId");
		createDate = json.optInt("createDate");
		postPrice = json.optInt("postPrice");
		agentPrice = json.optDouble("agentPrice");
		sourceBid = json.optInt("sourceBid");
		productIsAgent = json.optInt("productIsAgent");
		childOrderStatus = json.optInt("childOrderStatus");
		uprice = json.optDouble("uprice", 0.0);
		
		productName = json.optString("productName");
		businessName = json.optString("businessName");
		orderCode = json.optString("orderCode");
		poster = json.optString("poster");
		productDesc = json.optString("productDesc");
		postalInfo = json.optString("postalInfo");
		itemParam = json.optString("itemParam");

		// 收获地址
		Str_addr = json.optString("addr");

		System.out.println("88888888888888888" + Str_addr);
		if (!StringUtils.isEmpty(Str_addr)) {

			System.out.println("99999999999999999" + Str_addr);
			try {
				// If addr holds a plain string rather than an object, getJSONObject throws. The
				// exception is printed and the address fields stay empty.
				addr = json.getJSONObject("addr");
				System.out.println("101010101010101010101010" + Str_addr);

				if (addr != null) {
					System.out.println("101010101010101010101010" + Str_addr);
					userName = addr.optString("userName");
					// The address's phoneNum is stored in fixPhone, and the phoneNum field is left
					// empty.
					fixPhone = addr.optString("phoneNum");
					addressee = addr.optString("addressee");
					street=addr.optString("street");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
