/*
 * Parses a JSON reply and reads its top-level "code" or "message" as a string. A parse failure
 * yields an empty string.
 */
package com.example.vanchun.vanchundealder.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从返回的 json 中取出 code / message
 */
public class StringToJson {

    /**
     * 取顶层 code
     */
    public static String CodeFromJson(String json) {
        String code = "";
        try {
            JSONObject object = new JSONObject(json);
            // optString gives "" for a missing key and the text form of a number, so 200 becomes
            // "200".
            code = object.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 取顶层 message
     */
    public static String CodeFromJsonMsg(String json) {
        String msg = "";
        try {
            JSONObject object = new JSONObject(json);
            msg = object.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
