package com.huawei.hms.audioeditor.common.utils;

/**
 * For ArrayUtils.filter: accept picks the elements, convert turns each picked one into the result.
 */
public interface ElementConverter<T, R> {
    boolean accept(T t);

    R convert(T t);
}
