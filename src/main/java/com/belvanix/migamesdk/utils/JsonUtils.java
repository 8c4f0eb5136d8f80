/*
 * Parses JSON into a given class with one shared Gson. Any exception, including malformed input,
 * is printed and returns null, so callers must check for null.
 */
package com.belvanix.migamesdk.utils;

import com.google.gson.Gson;

/**
 * json 解析工具类, 解析失败返回 null
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
