/*
 * Event base that names the called interface when it is constructed and turns the HTTP/2 flag on
 * by default.
 */
package com.huawei.hms.audioeditor.common.network.http.base;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;

/**
 * 与服务器进行 HTTP 接口交互的基类。
 */
public class BaseEvent extends HttpEvent {

    /**
     * 设置请求接口名称。
     */
    public BaseEvent(String url) {
        setInterfaceName(url);
        setHttpV2(true);
    }
}
