/*
 * The digits one to five as strings, for comparing string-typed values with equals without
 * parsing.
 */
package com.huawei.openalliance.ad.constant;

/**
 * String格式的数字常量
 */

public interface NumberStringConstants {
    public String valueOne = "1";
    public String valueTwo = "2";
    public String valueThree = "3";
    public String valueFour = "4";
    public String valueFive = "5";
}
