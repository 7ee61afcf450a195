package com.huawei.hms.audioeditor.sdk.materials.network.utils;

import java.util.UUID;

public class IdGenerator {
    /**
     * A new 32-character hex id.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
