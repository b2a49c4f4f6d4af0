/*
 * Holds the team detail of a doctor or business account, filled from one JSON object by
 * fromJsonDetail.
 */
package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Bean_Team {

	public String type;// 账户类型 医生-doctor 商户- business
	public String realName;// 真实姓名
	public String productStatus;// 产品审核状态 AD-审核全部通过 WD-审核没通过 DC-机构审核不合格
	// DD-医生审核不合格
	public String bid;// 机构ID
	public String hospitalAddr;// 机构地址
	public String doctorNickName;// 医生昵称
	public String keshi;// 科室
	public String doctorDesc;// 医生简介
	public String doctorTitle;// 医生职称
	public String postA;
	public String businesType;
	public String postC;
	public String doctorProductId;

	/**
	 * fromJsonDetail does not set this field, so it stays 0 unless a caller assigns it.
	 */
	public int share;//分享状态 0：未申请 1:未处理 2：不通过  3：通过

	public void fromJsonDetail(JSONObject json) {

		// getString throws on the first missing key. The catch only prints the trace, so fields
		// read before that key are set and the later ones keep their previous values.
		try {
			type = json.getString("type");
			realName = json.getString("realName");
			productStatus = json.getString("productStatus");
			bid = json.getString("bid");
			hospitalAddr = json.getString("hospitalAddr");
			doctorNickName = json.getString("doctorNickName");
			keshi = json.getString("keshi");
			doctorDesc = json.getString("doctorDesc");
			doctorTitle = json.getString("doctorTitle");
			doctorProductId = json.getString("doctorProductId");
			businesType = json.getString("businesType");
			postA = json.getString("postA");
			postC = json.getString("postC");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
