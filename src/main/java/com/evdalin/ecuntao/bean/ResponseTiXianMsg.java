/*
 * Reads a JSON reply's status code and message. On success it copies each string from the
 * top-level "data" array into a static list shared by all instances.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: ResponseTiXianMsg 
 * @Description: 提现时的额外说明消息
 */
public class ResponseTiXianMsg extends ResponseObject {
	
	public static List<String> mMsg_list;
	
	/**
	 * Creating an instance replaces the static list, so a second parse drops the first parse's
	 * messages.
	 */
	public ResponseTiXianMsg(){
		mMsg_list = new ArrayList<String>();
	}
	
	public static ResponseObject parse( String json ){
		
		ResponseTiXianMsg ro = new ResponseTiXianMsg();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");
			
			if( ro.isOk() ) {//数据成功返回
				
				JSONArray json_arry = jsonObj.getJSONArray("data");
				for (int i = 0; i < json_arry.length(); i++) {
					
					mMsg_list.add(json_arry.getString(i));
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
