/*
 * Parses a JSON reply into a status code, a message and a static list of BeanDuiZhang records.
 * Once isOk() confirms success, fromJsonList fills each record from the nested data.data array.
 */
package com.evdalin.ecuntao.bean;

import com.evdalin.ecuntao.bean2.BeanDuiZhang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseZhangList extends ResponseObject {
	
	public static List<BeanDuiZhang> list_trad;
	public static int total;
	
	/**
	 * The constructor resets the shared static list. parse therefore has to create its instance
	 * before adding records, and earlier results are lost.
	 */
	public ResponseZhangList(){
		
		list_trad = new ArrayList<BeanDuiZhang>();
	}
	
	public static ResponseObject parse( String json ){
		
		ResponseZhangList ro = new ResponseZhangList();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");
			
			if( ro.isOk() ) //数据成功返回
			{ 
				
				JSONArray json_array = jsonObj.getJSONObject("data").getJSONArray("data");
				for (int i = 0; i < json_array.length(); i++) 
				{
					BeanDuiZhang bean = new BeanDuiZhang();
					bean.fromJsonList(json_array.getJSONObject(i));
					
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
