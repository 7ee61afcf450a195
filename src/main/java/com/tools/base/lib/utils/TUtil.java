package com.tools.base.lib.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type arguments of an object's generic superclass.
 */
public class TUtil {

    /**
     * A new instance (no-arg constructor) of type argument i of the owner's generic superclass; null if none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getNewInstance(Object owner, int i) {
        Class<T> cls = getInstance(owner, i);
        if (cls == null) return null;
        try {
            return cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The class of type argument i of the owner's nearest generic superclass; null if none.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getInstance(Object owner, int i) {
        for (Class<?> cls = owner.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (i < args.length) {
                    Type arg = args[i];
                    if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                    if (arg instanceof Class) return (Class<T>) arg;
                }
                return null;
            }
        }
        return null;
    }
}
