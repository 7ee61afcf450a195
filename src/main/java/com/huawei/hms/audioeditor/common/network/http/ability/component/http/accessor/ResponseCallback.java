package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

/**
 * HTTP 消息回调接口<br>
 *
 */
public interface ResponseCallback<E, R> {
}
