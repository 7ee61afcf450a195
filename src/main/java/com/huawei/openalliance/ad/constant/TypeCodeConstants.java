/*
 * Int codes 0 to 6; as constant expressions they work as switch case labels.
 */
package com.huawei.openalliance.ad.constant;

public interface TypeCodeConstants {
    int typeZero = 0;

    int typeFirst = 1;

    int typeSecond = 2;

    int typeThird = 3;

    int typeFourth = 4;

    int typeFifth = 5;

    int typeSixth = 6;
}
