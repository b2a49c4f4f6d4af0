/*
 * Parses a JSON reply into a result code and description, and on an accepted code reads the array
 * nested at data.data, filling the static list_shopin with one Bean_Jiao per element through
 * fromJson_list.
 */
package com.evdalin.ecuntao.bean2;

import android.util.Log;

import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.evdalin.ecuntao.bean.ResponseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseJiao extends ResponseObject {
    public static List<Bean_Jiao> list_shopin;

    public ResponseJiao() {
        // Reset on every parse, since parse constructs an instance first; entries build up only
        // within one parse.
        list_shopin = new ArrayList<Bean_Jiao>();

    }

    public static ResponseObject parse(String json) {
        ResponseJiao ro = new ResponseJiao();
        try {
            JSONObject jsonObj = new JSONObject(json);
            ro.code = jsonObj.optInt("result");
            ro.msg = jsonObj.optString("description");
            if (ro.isOk()) {
                JSONObject jsonObj1 = jsonObj.getJSONObject("data");
                JSONArray json_array = jsonObj1.getJSONArray("data");
                // Logs the whole inner data object at error level on each accepted reply.
                Log.e("data:", jsonObj1.toString());
                for (int i = 0; i < json_array.length(); i++) {
                    Bean_Jiao jiao = new Bean_Jiao();
                    jiao.fromJson_list(json_array.getJSONObject(i));
                    list_shopin.add(jiao);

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
