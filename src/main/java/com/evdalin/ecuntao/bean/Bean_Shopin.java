/*
 * Holds one product as parsed from three layouts: a list entry, a group-buy entry and a full
 * detail record, all read with lenient getters so absent keys give empty strings or zero. The
 * detail parser also reads recomentProducts and turns each element into a Bean_Shopin_tui. It
 * keeps only the first three in list_tui, while tui_nums records the full array length. Fields a
 * parser does not read keep their earlier values, so a bean filled only by the list parser has
 * empty startDate, price and sort.
 */
package com.evdalin.ecuntao.bean;

import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bean_Shopin {

	public int count;
	public int id;
	public String type = "", level = "";
	public double vprice = 0;
	public double shoppingGroupProductPrice = 0;
	public int businessId;
	public String productName = "", businessName = "", distance = "",
			productDesc = "";
	public String posterA = "", posterB = "", posterC = "", posterDesc = "";
	public String cdate = "";;
	public String subType = "";
	public double postPrice = 0.00;
	public String paramD = "";
	public String serviceArea = "";
	public String posterD = "", posterE = "", posterF = "";
	public int productType = 0;
	public int isAgent = 0;
	public int saleCount;
	public String paramB = "", paramC = "";
	public double agentPrice = 0.00;
	public String paramA = "";
	public String paramF = "";
	public String paramG = "";
	public String paramH = "";
	public String paramE = "";
	public Boolean mySelfProduct = false;
	public String viewCounts = "";
	public String productComments = "";
	public int productStatus;
	public String businessDesc = "";
	public String sort = "";
	public String startDate = "";
	/**
	 * price is kept as text from optString, unlike vprice and agentPrice, which are parsed as
	 * doubles.
	 */
	public String price = "";
	public String productImg;
	public String mobileDetailImg;
	public String recommends;
	public int productPayType;
	public int isFinished;
	/**
	 * Counts every element of recomentProducts, so it can be larger than the size of list_tui.
	 */
	public int tui_nums = 0;
	public String subTitle;
	public int log_share = 0;
	/**
	 * No parser clears this list, so calling fromJson_detail twice on one bean appends up to three
	 * more entries.
	 */
	public List<Bean_Shopin_tui> list_tui = new ArrayList<Bean_Shopin_tui>();

	/**
	 * Reads the list layout: missing numbers default to 0 and mySelfProduct becomes false when
	 * absent. distance is read only here.
	 */
	public void fromJson_list(JSONObject json) {
		id = json.optInt("id");
		type = json.optString("type");
		level = json.optString("level");

		count = json.optInt("count", 0);

		vprice = json.optDouble("vprice", 0);
		businessId = json.optInt("businessId");
		productName = json.optString("productName");
		businessName = json.optString("businessName");
		distance = json.optString("distance");
		productDesc = json.optString("productDesc");
		posterA = json.optString("posterA");
		posterB = json.optString("posterB");
		posterC = json.optString("posterC");
		posterDesc = json.optString("posterDesc");
		cdate = json.optString("cdate");
		subType = json.optString("subType");
		postPrice = json.optDouble("postPrice", 0);
		paramD = json.optString("paramD");
		serviceArea = json.optString("serviceArea");
		posterD = json.optString("posterD");
		posterE = json.optString("posterE");
		productType = json.optInt("productType");
		isAgent = json.optInt("isAgent");
		saleCount = json.optInt("saleCount", 0);
		paramB = json.optString("paramB");
		paramC = json.optString("paramC");
		agentPrice = json.optDouble("agentPrice", 0);
		paramA = json.optString("paramA");
		paramF = json.optString("paramF");
		paramG = json.optString("paramG");
		paramH = json.optString("paramH");
		paramE = json.optString("paramE");
		mySelfProduct = json.optBoolean("mySelfProduct");
		viewCounts = json.optString("viewCounts");
		productComments = json.optString("productComments");
		productStatus = json.optInt("productStatus");
	}

	/**
	 * Sets only the fields the group-buy layout carries and leaves every other field as it was,
	 * including values from an earlier parse.
	 */
	public void fromJson_list_tuan(JSONObject json) {
		id = json.optInt("id");
		vprice = json.optDouble("vprice", 0);
		agentPrice = json.optDouble("agentPrice", 0);
		productName = json.optString("productName");
		posterC = json.optString("posterC");
		posterDesc = json.optString("posterDesc");
		posterF = json.optString("posterF");
		shoppingGroupProductPrice = json.optDouble(
				"shoppingGroupProductPrice", 0);
	}

	/**
	 * Reads the detail layout. Unlike fromJson_list, it also fills startDate, sort, price,
	 * productPayType, isFinished, the image fields and subTitle, but it does not read distance,
	 * posterF or mySelfProduct.
	 */
	public void fromJson_detail(JSONObject json) {
		cdate = json.optString("cdate");
		businessDesc = json.optString("businessDesc");
		id = json.optInt("id");
		type = json.optString("type");
		count = json.optInt("count", 0);
		level = json.optString("level");
		sort = json.optString("sort");
		businessId = json.optInt("businessId");
		businessName = json.optString("businessName");
		startDate = json.optString("startDate");
		productName = json.optString("productName");
		subType = json.optString("subType");
		serviceArea = json.optString("serviceArea");
		productDesc = json.optString("productDesc");
		postPrice = json.optDouble("postPrice", 0);
		agentPrice = json.optDouble("agentPrice", 0);
		isAgent = json.optInt("isAgent");
		vprice = json.optDouble("vprice", 0);
		price = json.optString("price");
		paramD = json.optString("paramD");
		paramC = json.optString("paramC");
		paramB = json.optString("paramB");
		paramA = json.optString("paramA");
		productPayType = json.optInt("productPayType");
		productType = json.optInt("productType");
		isFinished = json.optInt("isFinished");
		saleCount = json.optInt("saleCount", 0);

		posterA = json.optString("posterA");
		posterB = json.optString("posterB");
		posterC = json.optString("posterC");
		posterD = json.optString("posterD");
		posterE = json.optString("posterE");
		posterDesc = json.optString("posterDesc");

		paramE = json.optString("paramE");
		paramF = json.optString("paramF");
		paramG = json.optString("paramG");
		paramH = json.optString("paramH");
		viewCounts = json.optString("viewCounts");
		productComments = json.optString("productComments");
		productImg = json.optString("productImg");
		mobileDetailImg = json.optString("mobileDetailImg");
		// recommends is stored as a single string, separate from the recomentProducts array parsed
		// below.
		recommends = json.optString("recommends");
		subTitle = json.optString("subTitle");
		//recommentProducts
		
		JSONArray json_arry = json.optJSONArray("recomentProducts");
		// the key may be missing, treat that as no recommendations
		tui_nums = json_arry == null ? 0 : json_arry.length();
		UIHelper.printLog("----recommentResult:" + tui_nums);
		
		if (tui_nums > 0) {
			for (int i = 0; i < tui_nums; i++) {
				Bean_Shopin_tui bean = new Bean_Shopin_tui();
				try {
					// A failure on one element is printed and the loop goes on with that bean
					// unfilled. Because the add sits outside the try, an unfilled bean can still
					// take one of the first three slots.
					bean.fromJson_tuijian(json_arry.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only indexes 0 to 2 are kept; for example, an array of 5 gives tui_nums 5 and
				// three beans in list_tui.
				if (i < 3)
					list_tui.add(bean);
			}
		}
	}

}
