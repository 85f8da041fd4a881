/*
 * Static helper that turns a JSON string into an object of the requested class with Gson.
 */
package com.talreren.zaloggo.util;

import com.google.gson.Gson;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * 解析失败返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // A new Gson instance is built on each call, so no parser state is shared between
            // calls.
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
