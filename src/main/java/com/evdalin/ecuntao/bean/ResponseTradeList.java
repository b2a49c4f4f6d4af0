/*
 * Parses a JSON reply into a status code, a message and a static list of Bean_Trade rows.
 * fromJson_list builds each row from the nested data.data array, which is read only when isOk()
 * holds.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseTradeList extends ResponseObject {
	
	public static List<Bean_Trade> list_trad;
	public static int total;
	
	public ResponseTradeList(){
		list_trad = new ArrayList<Bean_Trade>();
	}
	
	public static ResponseObject parse( String json ){
		
		ResponseTradeList ro = new ResponseTradeList();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");
			
			if( ro.isOk() ) {//数据成功返回
				
				// The rows sit one level deep, in a "data" array inside the "data" object; if
				// either level is missing the read throws and the code becomes -1024.
				JSONArray json_array = jsonObj.getJSONObject("data").getJSONArray("data");
				for (int i = 0; i < json_array.length(); i++) {
					Bean_Trade bean = new Bean_Trade();
					bean.fromJson_list(json_array.getJSONObject(i));
					list_trad.add(bean);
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
