/*
 * Parses an order-preview reply whose data holds an address array and a nested data object with
 * products and postPrice. Addresses fill list_addr, and products fill list_shopin through
 * fromJson_list_dan2. Both lists are static and recreated by each constructor call.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDanShopin extends ResponseObject {

	public static List<Bean_CartShopin> list_shopin;
	public static List<Bean_Addr> list_addr;
	
	/**
	 * Static and not reset by the constructor, so it keeps the previous value until a parse
	 * reaches the postPrice read.
	 */
	public static double postPrice=0;//运费
	
	public ResponseDanShopin() {
		list_shopin = new ArrayList<Bean_CartShopin>();
		list_addr = new ArrayList<Bean_Addr>();
	}

	public static ResponseObject parse(String json) {
		ResponseDanShopin ro = new ResponseDanShopin();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");

			if (ro.isOk()) {
				JSONObject json_shops = jsonObj.getJSONObject("data");
				// Addresses are parsed first. If address is missing, the catch runs before any
				// product is read.
				JSONArray json_addr=json_shops.getJSONArray("address");
				for (int i = 0; i < json_addr.length(); i++) {
					Bean_Addr addr = new Bean_Addr();
					addr.fromJson_list(json_addr.getJSONObject(i));
					list_addr.add(addr);
				}
				
				JSONObject json_shop = json_shops.getJSONObject("data");
				JSONArray json_array = json_shop.getJSONArray("products");
				// optDouble without a default gives NaN, not 0, when postPrice is absent.
				postPrice=json_shop.optDouble("postPrice");
				for (int i = 0; i < json_array.length(); i++) {
					Bean_CartShopin shop = new Bean_CartShopin();
					shop.fromJson_list_dan2(json_array.getJSONObject(i));
					list_shopin.add(shop);
				}
			}
		} catch (JSONException e) {
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
