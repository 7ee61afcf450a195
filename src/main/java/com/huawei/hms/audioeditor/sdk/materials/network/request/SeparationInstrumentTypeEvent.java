/*
 * Carries no fields of its own; only the fixed instrument-list interface path goes out, along with
 * what BaseEvent holds.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.request;

import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;

/**
 * Asks which instruments the cloud separates.
 */
public class SeparationInstrumentTypeEvent extends BaseEvent {
    public SeparationInstrumentTypeEvent() {
        super("/v1/audioeditor/separation/instruments");
    }
}
