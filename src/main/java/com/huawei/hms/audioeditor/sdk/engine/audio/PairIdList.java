/*
 * A list that starts out holding the integers 1 and 2, in that order.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import java.util.ArrayList;

final class PairIdList extends ArrayList<Integer> {
    PairIdList() {
        add(1);
        add(2);
    }
}
