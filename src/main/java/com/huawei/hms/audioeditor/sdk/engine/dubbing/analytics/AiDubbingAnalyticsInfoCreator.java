/*
 * Lets Android rebuild AiDubbingAnalyticsInfo objects from parcels through the protected parcel
 * constructor and allocate arrays of them for the CREATOR field.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.analytics;

import android.os.Parcel;
import android.os.Parcelable;

final class AiDubbingAnalyticsInfoCreator implements Parcelable.Creator<AiDubbingAnalyticsInfo> {
    @Override
    public AiDubbingAnalyticsInfo createFromParcel(Parcel source) {
        return new AiDubbingAnalyticsInfo(source);
    }

    @Override
    public AiDubbingAnalyticsInfo[] newArray(int size) {
        // The new array holds only nulls; callers fill it.
        return new AiDubbingAnalyticsInfo[size];
    }
}
