/*
 * Turns a JSON reply into a status code, a message and a static list of Bean_Shopin items. parse
 * reads "result" and "description", and fills the list from the data.data array only when isOk()
 * holds.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseShopinT extends ResponseObject {
	
	public static List<Bean_Shopin> list_shopin;
	
	public ResponseShopinT(){
		list_shopin = new ArrayList<Bean_Shopin>();
	}
	
	public static ResponseObject parse( String json ){
		
		ResponseShopinT ro = new ResponseShopinT();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");
			
			if( ro.isOk() ) {	//数据成功返回
				
				JSONArray json_array = jsonObj.getJSONObject("data").getJSONArray("data");
				
				for (int i = 0; i < json_array.length(); i++) {
					Bean_Shopin shop = new Bean_Shopin();
					shop.fromJson_list_tuan(json_array.getJSONObject(i));
					list_shopin.add(shop);
				}
			}
		
		} catch (JSONException e) {
			
			// Any JSON error, such as a missing data.data array, becomes code -1024, and items
			// added before the error stay in the list.
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();	
		}
			
		return ro;
	}

}
