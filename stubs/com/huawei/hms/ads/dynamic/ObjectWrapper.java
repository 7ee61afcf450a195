/*
 * Stand-in for the HMS Ads kit (com.huawei.hms.ads.dynamic, not served here): wraps an object to hand
 * it to the ad UI engine, and unwraps one handed back.
 */
package com.huawei.hms.ads.dynamic;

public final class ObjectWrapper implements IObjectWrapper {
    private final Object object;

    private ObjectWrapper(Object object) {
        this.object = object;
    }

    public static IObjectWrapper wrap(Object object) {
        return new ObjectWrapper(object);
    }

    public static Object unwrap(IObjectWrapper wrapper) {
        return wrapper instanceof ObjectWrapper ? ((ObjectWrapper) wrapper).object : null;
    }
}
