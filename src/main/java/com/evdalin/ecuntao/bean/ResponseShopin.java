/*
 * Parses a product-list page. It sets code and msg from the envelope, then turns each element of
 * data.data into a Bean_Shopin via fromJson_list and appends it to the inherited static
 * list_shopin.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表。回复与 ResponseShopinT 同形（data.data），共用它的静态 list_shopin
 * （构造时重置，只留本次这一页）；每行用 fromJson_list 而不是 fromJson_list_tuan 读。
 */
public class ResponseShopin extends ResponseShopinT {

	public static ResponseObject parse( String json ){
		
		ResponseShopin ro = new ResponseShopin();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");
			
			if( ro.isOk() ) {	//数据成功返回
				
				// If data is not an object or its inner data is not an array, a JSONException is
				// thrown, so the reply is marked -1024.
				JSONArray json_array = jsonObj.getJSONObject("data").getJSONArray("data");
				
				for (int i = 0; i < json_array.length(); i++) {
					Bean_Shopin shop = new Bean_Shopin();
					shop.fromJson_list(json_array.getJSONObject(i));
					list_shopin.add(shop);
				}
			}
		
		} catch (JSONException e) {
			
			// A bad element partway through keeps the earlier products in list_shopin but marks
			// the reply as failed.
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();	
		}
			
		return ro;
	}

}
