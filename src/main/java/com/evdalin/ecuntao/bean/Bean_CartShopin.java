/*
 * Holds one cart or order line, filled by one of three parsers that each match a different JSON
 * layout, and writes a three-key JSON back out. Each parser copies the parsed quantity and total
 * into final_nums and final_allPrice, giving a second copy next to quantity and totalPrice.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Bean_CartShopin {
	public int id, userId, businessId, postPrice, productId, quantity,
			createDate;
	public int final_nums;
	public double unitPrice, totalPrice, final_allPrice;
	public String type, productName, poster;
	/**
	 * Every new line starts with select_tag set to 1.
	 */
	public int select_tag = 1;

	public void fromJson_list(JSONObject json) {
		id = json.optInt("id");
		userId = json.optInt("userId");
		businessId = json.optInt("businessId");
		postPrice = json.optInt("postPrice");
		productId = json.optInt("productId");
		quantity = json.optInt("quantity");
		// optDouble without a default returns NaN when unitPrice or totalPrice is absent, whereas
		// the other two parsers default unitPrice to 0.0.
		unitPrice = json.optDouble("unitPrice");
		createDate = json.optInt("createDate");
		totalPrice = json.optDouble("totalPrice");
		System.out.println("-----totalPrice---------" + totalPrice);
		type = json.optString("type");
		productName = json.optString("productName");
		poster = json.optString("poster");

		final_nums = quantity;
		final_allPrice = totalPrice;
	}

	/**
	 * Reads the order-item layout, where quantity comes from count and unitPrice from price. The
	 * total is computed rather than read, so price 12.5 and count 3 give 37.5 for both totalPrice
	 * and final_allPrice.
	 */
	public void fromJson_list_dan(JSONObject json) {
		id = json.optInt("id");
		businessId = json.optInt("businessId");
		postPrice = json.optInt("postPrice");
		productId = json.optInt("productId");
		quantity = json.optInt("count");
		unitPrice = json.optDouble("price", 0.0);
		createDate = json.optInt("createDate");
		productName = json.optString("productName");
		poster = json.optString("poster");

		totalPrice = unitPrice * quantity;
		final_nums = quantity;
		final_allPrice = unitPrice * quantity;
	}

	/**
	 * Computes the total the same way, but reads the cart-layout keys quantity and unitPrice.
	 */
	public void fromJson_list_dan2(JSONObject json) {
		id = json.optInt("id");
		businessId = json.optInt("businessId");
		postPrice = json.optInt("postPrice");
		productId = json.optInt("productId");
		quantity = json.optInt("quantity");
		unitPrice = json.optDouble("unitPrice", 0.0);
		createDate = json.optInt("createDate");
		productName = json.optString("productName");
		poster = json.optString("poster");

		totalPrice = unitPrice * quantity;
		final_nums = quantity;
		final_allPrice = unitPrice * quantity;
	}

	/**
	 * Emits only productId, quantity and businessId; final_nums and the price fields are left out.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("productId", productId);
			json.put("quantity", quantity);
			json.put("businessId", businessId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
