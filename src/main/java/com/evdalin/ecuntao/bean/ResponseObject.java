package com.evdalin.ecuntao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回的基类：{"result": int, "description": String, "data": …}。
 * code 取 result，msg 取 description，result 为 0 即成功。
 * 子类的 parse 另读 data 放入各自的静态字段。
 */
public class ResponseObject {

	public int code;
	public String msg;

	public boolean isOk() {
		return code == 0;
	}

	/**
	 * 只读外层信封，data 不管。JSON 不合法时 code 为 -1024，从不返回 null。
	 * HttpConn 出错时给的 JSONERROR_* 没有 result，用它们的 code/msg。
	 */
	public static ResponseObject parse(String json) {

		ResponseObject ro = new ResponseObject();

		try {
			JSONObject jsonObj = new JSONObject(json);

			if (jsonObj.has("result")) {
				ro.code = jsonObj.optInt("result");
				ro.msg = jsonObj.optString("description");
			} else {
				ro.code = jsonObj.optInt("code");
				ro.msg = jsonObj.optString("msg");
			}

		} catch (JSONException e) {

			ro.code = -1024;
			ro.msg = "数据出错!";
			e.printStackTrace();
		}

		return ro;
	}

}
