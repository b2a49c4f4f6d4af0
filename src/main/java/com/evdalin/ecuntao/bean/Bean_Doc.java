/*
 * Reads a detail record with strict getters, then turns each element of the recommends array into
 * a Bean_FeeRecommend and appends it to list_recommend.
 */
package com.evdalin.ecuntao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bean_Doc {

	public String type;
	public int authType = 0;
	public String bid = "", integration = "", hospitalAddr = "", keshi = "",
			doctorTitle = "", doctorNickName = "", realName = "",
			doctorDesc = "", doctorProductId = "", nickName = "";
	public int userRole = 0;
	public String age = "", briefIntro = "", personIntro = "", headerIcon = "";
	public String paramE="",subType="",businessName="",productName="",posterA="",
			businessId="",productDesc="";
	public List<Bean_FeeRecommend> list_recommend=new ArrayList<Bean_FeeRecommend>();
	
	/**
	 * All seven string keys and the recommends array are required. The first missing one throws,
	 * the exception is printed, and parsing stops, so later fields keep their defaults and
	 * list_recommend holds only the elements added before the failure. The list is not cleared, so
	 * repeated calls append to it.
	 */
	public void fromJsonDetail(JSONObject json) {
		try {
			paramE = json.getString("paramE");
			subType = json.getString("subType");
			businessName = json.getString("businessName");
			productName = json.getString("productName");
			posterA = json.getString("posterA");
			businessId = json.getString("businessId");
			productDesc = json.getString("productDesc");
			//recommends	
			JSONArray array = json.getJSONArray("recommends");
			for (int i = 0; i < array.length(); i++) {
				Bean_FeeRecommend recommend = new Bean_FeeRecommend();
				recommend.fromJsonDetail(array.getJSONObject(i));
				list_recommend.add(recommend);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
