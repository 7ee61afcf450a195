/*
 * Adapts draft-storage failures to a launch callback: onFailed takes the FailContent it receives
 * and passes on only the first error's code and message.
 */
package com.huawei.hms.audioeditor.sdk.edit;

import com.huawei.hms.audioeditor.sdk.DraftCallback;
import com.huawei.hms.audioeditor.sdk.FailContent;
import com.huawei.hms.audioeditor.sdk.LaunchCallback;

class LaunchDraftCallback implements DraftCallback {
    final LaunchCallback callback;

    LaunchDraftCallback(ProjectManager projectManager, LaunchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(Object object) {
        FailContent errList = (FailContent) object;
        // Expects a FailContent with at least one entry; any later entries are dropped.
        callback.onFailed(errList.errList.get(0).getErrCode(), errList.errList.get(0).getErrMsg());
    }
}
