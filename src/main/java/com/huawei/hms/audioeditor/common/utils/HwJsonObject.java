package com.huawei.hms.audioeditor.common.utils;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

/**
 * An ordered JSON object; toString gives its JSON text.
 */
public class HwJsonObject {
    private final LinkedHashMap<String, String> data;

    public HwJsonObject(LinkedHashMap<String, String> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(data);
    }
}
