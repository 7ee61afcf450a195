package com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport;

/**
 * The interface Parser.
 *
 */
public interface Parser<T> {
}
