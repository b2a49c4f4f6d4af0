package com.evdalin.ecuntao.bean;

import com.evdalin.ecuntao.util.StringUtils;

import org.json.JSONObject;

public class Bean_User {

	public String userId;// 用户id
	public String userMobile;// 用户手机
	public String userName;// 用户姓名
	public int userSex;// 用户性别
	public String userEmail; // 电子邮箱
	public String userHeadImgURL;// 用户头像
	public String userType;// 用户类型 1：普通 2：商户
	public String userStatus; // 用户审核状态
	public String userRoleName; // 用户角色名称
	public String userPassword;// 用户密码
	public String userCommonArea;// 用户城市
	public String userSign; // 个人签名

	public int personauth;// 个人认证
	public int busiauth;// 商户认证
	public int sid;// 商户id
	public int authType=0; // 商户类型 0 未认证 1 普通商户 2 机构 // 3头像未审核 4头像未通过

	// 详细信息
	public String addr;// 详细住址
	public String job;// 工作
	public String company;// 所属公司
	public String comment;// 个人简介
	public String method;// 医生时 代表提交申请的方式
	public String birthday;// 出生日期

	//医生
	public Bean_Doc doc=new Bean_Doc();

	/**
	 * The keys do not match the field names: userMobile comes from "userName", userName from
	 * "nickName", userPassword from the "sessionid" token. Job and City are capitalised.
	 */
	public void fromJson(JSONObject json) {

		userMobile = json.optString("userName"); // 用户手机
		userName = json.optString("nickName");// 用户昵称
		userId = json.optString("userId"); // 用户id
		userHeadImgURL = json.optString("headerIcon"); // 用户头像
		userPassword = json.optString("sessionid"); // 用户密码 token
		birthday = json.optString("birthStr");
		personauth = json.optInt("gerenauth");
		busiauth = json.optInt("busiauth");
		userSex = json.optInt("gender"); // 用户性别
		addr = json.optString("addr");
		userEmail = json.optString("email");
		job = json.optString("Job");
		userCommonArea = json.optString("City");

		// 认证处理部分
		 JSONObject json_info=json.optJSONObject("businessinfo");
		// Without a businessinfo object, sid, authType and company keep their previous values.
		// Inside it, a missing id or authType becomes 0.
		if (json_info != null && !StringUtils.isEmpty(json_info.toString())) {
			 sid=json_info.optInt("id");
			 authType=json_info.optInt("authType");
			 // company holds authType as text, e.g. authType 2 gives "2".
			 company=authType+"";
		}
	}

	
	/**
	 * Reads only a subset of fromJson. personauth, busiauth, addr, email, job and city keep their
	 * previous values.
	 */
	public void fromJson_regist(JSONObject json) {

		userMobile = json.optString("userName"); // 用户手机 userName
		userName = json.optString("nickName");// 用户昵称
		userId = json.optString("userId"); // 用户id
		userHeadImgURL = json.optString("headerIcon"); // 用户头像 headerIcon
		userPassword = json.optString("sessionid"); // 用户密码 sessionid
		birthday = json.optString("birthStr");
		userSex = json.optInt("gender");
		
		// 认证处理部分
		 JSONObject json_info=json.optJSONObject("businessinfo");
		if (json_info != null && !StringUtils.isEmpty(json_info.toString())) {
			 sid=json_info.optInt("id");
			 authType=json_info.optInt("authType");
			 company=authType+"";
		}
	}

	
}
