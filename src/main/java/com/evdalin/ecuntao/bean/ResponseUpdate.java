/*
 * Reads an update-check reply. When the status is ok and "data" is non-empty, it stores
 * data.apkDownUrl in a static field that keeps its last value across parses.
 */
package com.evdalin.ecuntao.bean;

import com.evdalin.ecuntao.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUpdate extends ResponseObject {
	
	public static String apkDownUrl = "";
	
	public static ResponseObject parse( String json ){
		
		ResponseUpdate ro = new ResponseUpdate();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");
			
			// optString gives an empty string when "data" is absent, so that case skips the lookup
			// instead of throwing.
			if( ro.isOk() &&( !StringUtils.isEmpty(jsonObj.optString("data").toString()))) {	//数据成功返回
				
				apkDownUrl = jsonObj.getJSONObject("data").optString("apkDownUrl");
			}
		
		} catch (JSONException e) {
			
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();	
		}
			
		return ro;
	}

}
