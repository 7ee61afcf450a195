package com.huawei.hms.audioeditor.sdk.support;

/**
 * The file name of a cache key: the key with every character that is not a letter, digit, dot,
 * dash or underscore replaced by an underscore.
 */
public class CacheFileNameGenerator {
    public String generate(String key) {
        return String.valueOf(key).replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
