/*
 * Stand-in for the HMS Ads kit (com.huawei.openalliance.ad.utils, not served here): JSON to object,
 * through Gson; null when the text is empty or not JSON of that shape.
 */
package com.huawei.openalliance.ad.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
