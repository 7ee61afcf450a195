package com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.entity;

/**
 * Http request body
 *
 */
public interface RequestEntity {
}
