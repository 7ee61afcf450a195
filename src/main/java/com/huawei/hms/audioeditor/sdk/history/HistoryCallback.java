/*
 * Receives an undo or redo outcome: the entry's name, or onFailed when there is none.
 */
package com.huawei.hms.audioeditor.sdk.history;

public interface HistoryCallback {
    void success(String historyName);

    void onFailed();
}
