/*
 * Declares an empty listener interface for effects, with no methods.
 */
package com.huawei.hms.audioeditor.sdk.effect;

public interface EffectListener {
}
