/*
 * Flattens a two-level JSON map under "data" into Bean_Type entries, one per inner key. Each entry
 * takes its outer key as type and its inner key as typeName. parse reads the status first and
 * walks the map only when isOk() holds. A non-empty inner value is read as an array, and its
 * elements become the entry's subList. Results go to a static list that each new instance empties.
 */
package com.evdalin.ecuntao.bean;

import android.util.Log;

import com.evdalin.ecuntao.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseTypeList extends ResponseObject {
	
	public static List<Bean_Type> type_list;
	
	public ResponseTypeList(){
		
		type_list = new ArrayList<Bean_Type>();
	}
	
	public static ResponseObject parse( String json ){
		
		ResponseTypeList ro = new ResponseTypeList();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");
			
			if( ro.isOk() ) {//数据成功返回
				
				JSONObject jsonObj1 = jsonObj.getJSONObject("data");
				
				Iterator<String> iter = jsonObj1.keys();
				while (iter.hasNext()) {            
			        String key = iter.next();
			        String value = jsonObj1.optString(key);

			        
			        JSONObject jsonObj2 = new JSONObject(value);
			        Iterator<String> iter2 = jsonObj2.keys();
			        while (iter2.hasNext()) {            
				        String key2 = iter2.next();
				        String value2 = jsonObj2.optString(key2);
				        

				        Bean_Type type_bean = new Bean_Type("");
				        
				        type_bean.typeName = key2;
				        type_bean.type = key;
				        
				        
				        if(!StringUtils.isEmpty(value2)){
	
					        // The inner object is parsed again from the same text, so json_array
					        // is the array under key2. For example, {"A":{"x":["1","2"]}} gives
					        // type A, typeName x and subList [1, 2].
					        JSONObject jsonObj3 = new JSONObject(value);
					        
					        JSONArray json_array = jsonObj3.getJSONArray(key2);
					        
							for (int i = 0; i < json_array.length(); i++) {
								type_bean.subList.add(json_array.get(i).toString());
							}
				        }
				        
				        type_list.add(type_bean);
			        }
			    }
				Log.d("----ResponseTypeList----size:",type_list.size()+"");
			}
		
		} catch (JSONException e) {
			
			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();	
		}
			
		return ro;
	}

}
