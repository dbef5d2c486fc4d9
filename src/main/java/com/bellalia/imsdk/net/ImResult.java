/*
 * Parses the chat server's JSON reply on each call, to report whether resultCode is 1 and to read
 * resultMsg.
 */
package com.bellalia.imsdk.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the chat server's envelope {resultCode, resultMsg, data}.
 */
public class ImResult {
    public static JSONObject parse(String response) {
        try {
            return JSON.parseObject(response);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSuccess(String response) {
        JSONObject o = parse(response);
        // getIntValue gives 0 for a missing resultCode, so such replies count as failures.
        return o != null && o.getIntValue("resultCode") == 1;
    }

    public static String message(String response, String def) {
        JSONObject o = parse(response);
        return o != null && o.getString("resultMsg") != null ? o.getString("resultMsg") : def;
    }
}
