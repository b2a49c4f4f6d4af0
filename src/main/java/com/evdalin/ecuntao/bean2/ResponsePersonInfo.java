/*
 * Parses a JSON reply into a result code and description, and on an accepted code builds a
 * BeanPersonInfo from the data field's text with GsonParser.
 */
package com.evdalin.ecuntao.bean2;

import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.net.GsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsePersonInfo extends ResponseObject {
    public static BeanPersonInfo bean;

    public ResponsePersonInfo() {
        bean = new BeanPersonInfo();
    }

    public static ResponseObject parse(String json) {
        ResponsePersonInfo ro = new ResponsePersonInfo();
        try {
            JSONObject jsonObj = new JSONObject(json);
            ro.code = jsonObj.optInt("result");
            ro.msg = jsonObj.optString("description");
            if (ro.isOk()) {
                String dataString = jsonObj.getString("data");
                // The parsed object replaces the static bean shared by all callers; when the code
                // is not accepted, bean keeps the empty one from the constructor.
                bean = GsonParser.get(dataString, BeanPersonInfo.class);
            }
        } catch (JSONException e) {
            ro.code = -1024;
            ro.msg = "数据出错!";
            e.printStackTrace();
        }
        return ro;
    }
}
