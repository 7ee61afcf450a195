/*
 * Turns JSON text into an object of the given class with Gson.
 */
package com.tools.audioeditor.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {

    /**
     * @return JSON 文本解析出的对象；json 为空或不合法时为 null
     */
    public static <T> T jsonStrToBean(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
