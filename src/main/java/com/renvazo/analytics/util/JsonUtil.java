package com.renvazo.analytics.util;

import com.google.gson.Gson;

/**
 * JSON for the analytics files and uploads: units are written to disk with toJson and read back
 * with fromJson; malformed text gives null instead of an exception.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.e("fromJson failed: " + e.getMessage());
            return null;
        }
    }

}
