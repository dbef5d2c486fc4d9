/*
 * Converts between JSON text and beans with one shared Gson instance. A parse error is logged and
 * turned into null.
 */
package com.bellalia.common.json;

import com.bellalia.common.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to bean and back, with Gson. An unreadable text gives null.
 */
public class GJson {
    private static final Gson gson = new Gson();

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            // Gson returns null for null input without throwing.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Logger.e("GJson", "parseObject: " + clazz.getSimpleName(), e);
            return null;
        }
    }

    public static String toJsonString(Object object) {
        return gson.toJson(object);
    }
}
