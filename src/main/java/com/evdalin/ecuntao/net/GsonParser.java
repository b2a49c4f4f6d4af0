/*
 * Turns JSON text into objects through one shared Gson, by class or by a generic Type.
 */
package com.evdalin.ecuntao.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonParser {
    public static Gson mGson = new Gson();

    public static <T> T get(String jsonString, Class<T> cls) {
        return mGson.fromJson(jsonString, cls);
    }

    public static <T> T get(String jsonString, Type type) {
        return mGson.fromJson(jsonString, type);
    }
}
