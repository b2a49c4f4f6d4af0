/*
 * Builds an order from JSON by reading the header fields first, then turning each element of the
 * orderItems array into a Bean_DanShopin. fromJson_list_cart also builds a parallel
 * Bean_CartShopin from the same element. Header remarks and invoice fields are copied onto each
 * item before it parses. Item counts and uprice values are summed into shopin_nums and all_money
 * as the loop runs.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bean_Dan {
	public int status;
	public int addressId;
	public int shopin_nums = 0;
	public String orderCode = "", createDate = "";
	public double all_money = 0;
	public String remarks = "";
	public String description = "";
	public String result = "";
	public String fapiaoHead = "";
	public String fapiaoType = "";
	public int ejiaOrderType = 0;
	public int ejiaOrderStatus = 0;
	public List<Bean_DanShopin> shopin_list = new ArrayList<Bean_DanShopin>();

	/**
	 * Filled only by fromJson_list_cart, with each entry at the same index as its Bean_DanShopin
	 * in shopin_list.
	 */
	public List<Bean_CartShopin> cart_list = new ArrayList<Bean_CartShopin>();

	/**
	 * Totals add to the current field values, so a second call on the same instance adds on top of
	 * the first. For example, items with count 2 and 3 and uprice 10.0 and 4.5 give shopin_nums 5
	 * and all_money 14.5.
	 */
	public void fromJson_list(JSONObject json) {
		status = json.optInt("status");
		addressId = json.optInt("addressId");
		orderCode = json.optString("orderCode");
		createDate = json.optString("createDate");
		remarks = json.optString("remarks");
		fapiaoType = json.optString("fapiaoType");
		fapiaoHead = json.optString("fapiaoHead");
		ejiaOrderType=json.optInt("ejiaOrderType");
		ejiaOrderStatus=json.optInt("ejiaOrderStatus");
		try {
			// getJSONArray throws when orderItems is absent or not an array. The exception is
			// printed and the header fields already read are kept. A bad element stops the loop,
			// and items added before it stay in the lists.
			JSONArray json_arry = json.getJSONArray("orderItems");
			int nums = json_arry.length();

			for (int i = 0; i < nums; i++) {
				Bean_DanShopin bean = new Bean_DanShopin();
				bean.ejiaOrderType=ejiaOrderType;
				bean.ejiaOrderStatus=ejiaOrderStatus;
				bean.remarks=remarks;
				bean.fapiaoType=fapiaoType;
				bean.fapiaoHead=fapiaoHead;
				shopin_nums += json_arry.getJSONObject(i).optInt("count");
				bean.fromJson_list(json_arry.getJSONObject(i));
				shopin_list.add(bean);
				// Adds each item's uprice as read, without multiplying by count.
				all_money +=bean.uprice;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void fromJson_list_cart(JSONObject json) {
		status = json.optInt("status");
		addressId = json.optInt("addressId");
		orderCode = json.optString("orderCode");
		createDate = json.optString("createDate");
		remarks = json.optString("remarks");
		fapiaoType = json.optString("fapiaoType");
		fapiaoHead = json.optString("fapiaoHead");

		try {
			JSONArray json_arry = json.getJSONArray("orderItems");
			int nums = json_arry.length();

			for (int i = 0; i < nums; i++) {

				Bean_DanShopin bean = new Bean_DanShopin();
				Bean_CartShopin cart = new Bean_CartShopin();
				bean.remarks=remarks;
				bean.fapiaoType=fapiaoType;
				bean.fapiaoHead=fapiaoHead;
				shopin_nums += json_arry.getJSONObject(i).optInt("count");
				bean.fromJson_list(json_arry.getJSONObject(i));
				cart.fromJson_list_dan(json_arry.getJSONObject(i));
				shopin_list.add(bean);
				cart_list.add(cart);
				all_money +=bean.uprice;		
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
