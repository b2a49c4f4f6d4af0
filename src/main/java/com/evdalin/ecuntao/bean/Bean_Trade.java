/*
 * Holds one product line of an order, with its price, quantity, agent price and withdrawal
 * details, read from a JSON object by fromJson_list.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONObject;

public class Bean_Trade {
	public int id;
	public int businessId;
	public int productId;// 商品ID
	public String productName = "";// 商品标题
	public String orderCode = "";
	public String poster = "";// 商品标题图
	public String created = "";// 发起申请时间

	public double postPrice;// 商品的邮费
	public double productPrice;// 商品价格
	public int buyCounts;// 该商品购买的数量
	public int productIsAgent;// 该商品是否有代理价格
	public double productAgentPrice;// 代理价格
	public int withdrawalStatus;// 提现状态
	public int sourceBid;// 提现申请类型
	public String orderCdated = "";// 订单完成时间
	public double productTotalPrice;// 订单中该商品的总价格
	public int withdwalType;// 提现申请的类型

	/**
	 * Uses only opt getters, so a missing key never throws. Numbers fall back to 0 and strings to
	 * empty.
	 */
	public void fromJson_list(JSONObject json) {

		id = json.optInt("id");
		businessId = json.optInt("businessId");
		productId = json.optInt("productId");
		productName = json.optString("productName");
		orderCode = json.optString("orderCode");
		poster = json.optString("poster");
		created = json.optString("created");
		postPrice = json.optDouble("postPrice", 0);
		productPrice = json.optDouble("productPrice", 0);
		buyCounts = json.optInt("buyCounts", 0);
		productIsAgent = json.optInt("productIsAgent", 0);
		productAgentPrice = json.optDouble("productAgentPrice", 0);
		withdrawalStatus = json.optInt("withdrawalStatus", 0);
		sourceBid = json.optInt("sourceBid", 0);
		orderCdated = json.optString("orderCdated");
		// Taken as sent and not computed from productPrice and buyCounts. For example, price 10.5
		// with 3 items is not checked against 31.5.
		productTotalPrice = json.optDouble("productTotalPrice", 0);// 该商品的总额
		withdwalType = json.optInt("withdwalType", 0);
	}

}
