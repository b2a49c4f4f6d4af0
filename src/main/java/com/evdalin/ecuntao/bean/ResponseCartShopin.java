/*
 * Parses a shopping-cart reply into Bean_CartShopin items, appended to the static list_shopin,
 * which each constructor call recreates. The returned instance carries the code and message.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCartShopin extends ResponseObject {

	public static List<Bean_CartShopin> list_shopin;

	public ResponseCartShopin() {
		list_shopin = new ArrayList<Bean_CartShopin>();
	}

	public static ResponseObject parse(String json) {
		ResponseCartShopin ro = new ResponseCartShopin();

		try {
			JSONObject jsonObj = new JSONObject(json);
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");
			// Prints the whole reply before the status check.
			System.out.println("----购物车商品列表："+jsonObj.toString());
			if (ro.isOk()) {
				// A missing data array throws and sets code -1024. Items parsed before a bad
				// element stay in the list.
				JSONArray json_array = jsonObj.getJSONArray("data");
				for (int i = 0; i < json_array.length(); i++) {
					Bean_CartShopin shop = new Bean_CartShopin();
					shop.fromJson_list(json_array.getJSONObject(i));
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
