/*
 * Carries no fields of its own; only the fixed menu interface path set in the constructor goes
 * out, along with what BaseEvent holds.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.menu;

import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;

/**
 * Request of the material menus.
 */
public class MaterialMenuEvent extends BaseEvent {
    public MaterialMenuEvent() {
        super("/v1/audioeditor/materials/menu");
    }
}
