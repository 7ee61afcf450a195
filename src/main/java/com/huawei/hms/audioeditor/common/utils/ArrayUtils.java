/*
 * Static helpers for null-tolerant emptiness checks on arrays, collections and maps, for list
 * filtering, and for converting between byte arrays and 16-bit sample arrays. byteToShort and
 * shortToPcm are inverses that both use little-endian order, low byte first, with getShort
 * assembling each sample. The emptiness checks and filters treat null input as empty rather than
 * throwing.
 */
package com.huawei.hms.audioeditor.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * ArrayUtils
 */
public final class ArrayUtils {
    private static final String TAG = "ArrayUtils";

    private ArrayUtils() {
    }

    /**
     * 向集合中添加非空且不重复的元素
     *
     * @param lst 集合
     * @param value 值
     */
    public static <T> void add(List<T> lst, T value) {
        // A null list or null value is ignored. Duplicates are found with contains, so equals
        // decides, and each call scans the whole list.
        if (lst == null || value == null) {
            return;
        }
        if (!lst.contains(value)) {
            lst.add(value);
        }
    }

    /**
     * byteToShort
     *
     * @param data data
     * @return short
     */
    public static short[] byteToShort(byte[] data) {
        // Odd-length input drops its last byte. For 5 bytes the array holds 2 shorts, and the loop
        // stops at i = 4 because 4 < 4 is false.
        short[] sdata = new short[data.length / 2];
        int i = 0;
        int j = 0;
        while (i < data.length - 1) {
            sdata[j] = getShort(data, i);
            i += 2;
            j += 1;
        }
        return sdata;
    }

    /**
     * 数组过滤
     *
     * @param data 数组
     * @param filter filter
     * @return T
     */
    public static <T> List<T> filter(List<T> data, ElementFilter<T> filter) {
        // Always returns a new list, which is empty for null data. A null filter keeps every
        // element, so the result is a plain copy.
        List<T> newData = new ArrayList<T>();
        if (data == null) {
            return newData;
        }
        for (T t : data) {
            if (filter != null && !filter.accept(t)) {
                continue;
            }
            newData.add(t);
        }
        return newData;
    }

    /**
     * getShort
     *
     * @param data data
     * @param pos pos
     * @return short
     */
    private static short getShort(byte[] data, int pos) {
        // Little-endian: the low byte is masked to 0..255 so its sign does not spread, and the
        // high byte keeps its sign. Bytes 0x34, 0x12 give 0x1234; bytes 0xFF, 0xFF give -1.
        short Result = 0;
        short nLow;
        nLow = data[pos];
        nLow &= 0x00ff;
        Result = data[pos + 1];
        Result <<= 8;
        Result |= nLow;
        return Result;
    }

    /**
     * 判断数组是否为空
     *
     * @param arr 数组
     * @return boolean
     */
    public static boolean isEmpty(String[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * 判断集合是否不为空
     *
     * @param arr 集合
     * @return boolean
     */
    public static boolean isNotEmpty(Collection<?> arr) {
        return arr != null && !arr.isEmpty();
    }

    /**
     * short 转 Pcm
     *
     * @param s 值
     * @return byte[]
     */
    public static byte[] shortToPcm(short[] s) {
        // Writes the low byte and then the high byte of each sample, so 0x1234 becomes 0x34, 0x12.
        // The output is always twice the input length.
        int shortArrsize = s.length;
        byte[] bytes = new byte[s.length * 2];
        int n = 0;
        for (int i = 0; i < shortArrsize; i++) {
            bytes[n++] = (byte) (s[i] & 0xff);
            bytes[n++] = (byte) (s[i] >> 8 & 0xff);
        }
        return bytes;
    }

    /**
     * 判断数组是否为空
     *
     * @param arr 数组
     * @return boolean
     */
    public static boolean isEmpty(Object[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * 判断Map是否不为空
     *
     * @param arr Map
     * @return boolean
     */
    public static boolean isNotEmpty(Map<?, ?> arr) {
        return arr != null && !arr.isEmpty();
    }

    /**
     * 判断集合是否为空
     *
     * @param arr 集合
     * @return boolean
     */
    public static boolean isEmpty(Collection<?> arr) {
        return arr == null || arr.isEmpty();
    }

    /**
     * 判断Map是否为空
     *
     * @param arr Map
     * @return boolean
     */
    public static boolean isEmpty(Map<?, ?> arr) {
        return arr == null || arr.isEmpty();
    }

    /**
     * 数组过滤并转换
     *
     * @param data 数组
     * @param filter filter
     * @return R
     */
    public static <T, R> List<R> filter(List<T> data, ElementConverter<T, R> filter) {
        // Unlike the ElementFilter overload, a null filter here yields an empty list. Only
        // elements that pass accept are given to convert.
        List<R> newData = new ArrayList<>();
        if (data == null) {
            return newData;
        }
        for (T t : data) {
            if (filter != null && filter.accept(t)) {
                newData.add(filter.convert(t));
            }
        }
        return newData;
    }

    /**
     * 判断数组是否为空
     *
     * @param arr 数组
     * @return boolean
     */
    public static boolean isEmpty(long[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * 判断数组是否为空
     *
     * @param arr 数组
     * @return boolean
     */
    public static boolean isEmpty(int[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * 判断数组是否为空
     *
     * @param arr 数组
     * @return boolean
     */
    public static boolean isEmpty(byte[] arr) {
        return arr == null || arr.length == 0;
    }
}
