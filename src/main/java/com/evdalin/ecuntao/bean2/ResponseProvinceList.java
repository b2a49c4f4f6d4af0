/*
 * Parses a JSON reply into a result code and description, and on an accepted code builds a
 * Bean_Province for each data array element with fromJsonDetail, collecting them in the static
 * list_pro.
 */
package com.evdalin.ecuntao.bean2;

import com.evdalin.ecuntao.bean.ResponseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省份数据
 */
public class ResponseProvinceList extends ResponseObject {
    public static List<Bean_Province> list_pro;

    public ResponseProvinceList() {
        list_pro = new ArrayList<Bean_Province>();
    }

    public static ResponseObject parse(String json) {
        ResponseProvinceList ro = new ResponseProvinceList();
        try {
            JSONObject jsonObj = new JSONObject(json);
            ro.code = jsonObj.optInt("result");
            ro.msg = jsonObj.optString("description");
            if (ro.isOk()) {
                JSONArray json_array = jsonObj.getJSONArray("data");
                for (int i = 0; i < json_array.length(); i++) {
                    Bean_Province province = new Bean_Province();
                    province.fromJsonDetail(json_array.getJSONObject(i));
                    list_pro.add(province);
                }
            }
        } catch (JSONException e) {
            // A JSONException here, such as one from getJSONObject inside the loop, sets code
            // -1024; provinces already added stay in list_pro.
            ro.code = -1024;
            ro.msg = "数据出错!";
            e.printStackTrace();
        }
        return ro;
    }
}
