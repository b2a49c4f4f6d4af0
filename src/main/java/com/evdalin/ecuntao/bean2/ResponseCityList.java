/*
 * Parses a JSON reply into a result code and description, and on an accepted code copies each data
 * element's cityName into the static list_city, where callers read the names after parse returns.
 */
package com.evdalin.ecuntao.bean2;

import com.evdalin.ecuntao.bean.ResponseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市数据
 */
public class ResponseCityList extends ResponseObject {
    public static List<String> list_city;

    public ResponseCityList() {
        // Every construction, including the one at the start of each parse call, replaces the
        // shared list, so only the latest parse's names remain.
        list_city = new ArrayList<String>();
    }

    public static ResponseObject parse(String json) {
        ResponseCityList ro = new ResponseCityList();
        try {
            JSONObject jsonObj = new JSONObject(json);
            ro.code = jsonObj.optInt("result");
            ro.msg = jsonObj.optString("description");
            if (ro.isOk()) {
                JSONArray json_array = jsonObj.getJSONArray("data");
                for (int i = 0; i < json_array.length(); i++) {
                    String cityName = json_array.getJSONObject(i).optString("cityName");
                    list_city.add(cityName);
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
