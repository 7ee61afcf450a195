package com.huawei.hms.audioeditor.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSONObject whose put takes any value without a checked exception.
 */
public class HwJsonObject extends JSONObject {
    public HwJsonObject() {
        super();
    }

    public HwJsonObject(Map<?, ?> map) {
        super(map);
    }

    @Override
    public HwJsonObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * The top-level entries as a map (name to value).
     */
    public Map<String, Object> getData() {
        Map<String, Object> data = new HashMap<>();
        Iterator<String> names = keys();
        while (names.hasNext()) {
            String name = names.next();
            data.put(name, opt(name));
        }
        return data;
    }
}
