/*
 * Looks up Android system services and system properties, returning null or a caller-supplied
 * default instead of a mismatched value.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.common.utils.ReflectionUtils;

/**
 * Android system service provider<br>
 * 
 */
public final class SystemServiceProvider {
    
    /**
     * getSystemService
     * 
     * @param name
     *            service name
     * @param serviceClass
     *            expected service class
     * @param <T>
     *            service type
     * @return T
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSystemService(String name, Class<T> serviceClass) {
        Context ctx = AppContext.getContext();
        // Returns null when the name is empty, the class is null, or no application context is
        // available.
        if (!TextUtils.isEmpty(name) && serviceClass != null && ctx != null) {
            Object service = ctx.getSystemService(name);
            
            // isInstance is also false for a null service, so a missing service and a service of
            // the wrong type both return null.
            if (serviceClass.isInstance(service)) {
                return (T) service;
            }
        }
        
        return null;
    }
    
    /**
     * getSystemProperty
     * 
     * @param key
     *            property key
     * @param defaultValue
     *            value returned when the property cannot be read
     * @return String
     */
    public static String getSystemProperty(String key, String defaultValue) {
        // Calls the static android.os.SystemProperties.get(key, default) through reflection, so
        // the receiver passed is null.
        Object value = ReflectionUtils.invoke(
                ReflectionUtils.getMethod("android.os.SystemProperties", "get", String.class, String.class), null,
                key, defaultValue);
        
        // Any result that is not a String, including null, makes the method fall back to the
        // caller's default.
        if (value instanceof String) {
            return (String) value;
        }
        
        return defaultValue;
    }
}
