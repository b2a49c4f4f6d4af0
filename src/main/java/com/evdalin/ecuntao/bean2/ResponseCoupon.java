/*
 * Parses a JSON reply into a result code and description, and on an accepted code passes the data
 * field's text to GsonParser to build a Bean_Coupon, stored in the static bean.
 */
package com.evdalin.ecuntao.bean2;

import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.net.GsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCoupon extends ResponseObject {
    public static Bean_Coupon bean;

    public ResponseCoupon() {
        bean = new Bean_Coupon();
    }

    public static ResponseObject parse(String json) {
        ResponseCoupon ro = new ResponseCoupon();
        try {
            JSONObject jsonObj = new JSONObject(json);
            ro.code = jsonObj.optInt("result");
            ro.msg = jsonObj.optString("description");
            if (ro.isOk()) {
                String dataString = jsonObj.getString("data");
                bean = GsonParser.get(dataString, Bean_Coupon.class);
            }
        } catch (JSONException e) {
            // Reached on a malformed reply or a missing data field; the code becomes -1024 with a
            // fixed error message.
            ro.code = -1024;
            ro.msg = "数据出错!";
            e.printStackTrace();
        }
        return ro;
    }
}
