package com.huawei.hms.audioeditor.common.utils;

/**
 * Keeps an element in ArrayUtils.filter when accept returns true.
 */
public interface ElementFilter<T> {
    boolean accept(T t);
}
