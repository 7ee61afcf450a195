/*
 * Casts an object to a class only when it is an instance of that class, and returns null
 * otherwise. A null object also gives null, because isInstance is false for null. A null class is
 * logged and gives null too, so a caller cannot tell these cases apart.
 */
package com.huawei.hms.audioeditor.common.utils;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * CastUtils
 */
public final class CastUtils {
    private CastUtils() {
    }

    /**
     * Dereferences the specified object reference to the requested type.
     *
     * @param object the object to dereference
     * @param cls type of the object reference
     * @return reference to the requested type or {@code null} if the object specified is not of the requested type
     */
    public static <T> T cast(Object object, Class<T> cls) {
        if (cls == null) {
            SmartLog.i("CastUtils", "class is null");
            return null;
        }
        return cls.isInstance(object) ? (T) object : null;
    }
}
