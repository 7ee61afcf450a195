package com.huawei.hms.audioeditor.common.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * JSON reading and writing. Fields marked @Expose(serialize = false) stay out of the JSON written
 * (an event's own bookkeeping); every other field is written and read.
 */
public final class GsonUtils {
    private static final String TAG = "GsonUtils";

    private static final Gson GSON = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            Expose expose = field.getAnnotation(Expose.class);
            return expose != null && !expose.serialize();
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The object the JSON text describes; null when the text is no such JSON.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            SmartLog.e(TAG, "fromJson failed: " + e.getMessage());
            return null;
        }
    }
}
