/*
 * Android Parcelable creator for MaterialsCutContent that rebuilds each item by passing the Parcel
 * to its protected constructor and allocates empty typed arrays.
 */
package com.huawei.hms.audioeditor.sdk.materials.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * MaterialsCutContentCreator Class
 *
 */
final class MaterialsCutContentCreator implements Parcelable.Creator<MaterialsCutContent> {
    @Override
    public MaterialsCutContent createFromParcel(Parcel source) {
        return new MaterialsCutContent(source);
    }

    @Override
    public MaterialsCutContent[] newArray(int size) {
        return new MaterialsCutContent[size];
    }
}
