/*
 * Turns a JSON reply into a status code, a message and a static list of Bean_Team items. When
 * isOk() holds, parse fills the list through fromJsonDetail from the top-level "data" array.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseTeamList extends ResponseObject {
	
	public static List<Bean_Team> list_team;
	
	/**
	 * Each construction swaps in an empty static list, so the list holds only the teams from the
	 * latest parse.
	 */
	public ResponseTeamList(){
		list_team = new ArrayList<Bean_Team>();
	}
	
	public static ResponseObject parse( String json ){
		
		ResponseTeamList ro = new ResponseTeamList();
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			ro.code = jsonObj.optInt("result");
			ro.msg = jsonObj.optString("description");
			
			if( ro.isOk() ) {//数据成功返回

				System.out.println("---team:data--");
				JSONArray json_array = jsonObj.getJSONArray("data");
				for (int i = 0; i < json_array.length(); i++) {
					Bean_Team team = new Bean_Team();
					team.fromJsonDetail(json_array.getJSONObject(i));
					list_team.add(team);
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
