package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

/**
 * 回调接口<br>
 *
 */
public interface RefreshCallback {
    /**
     * execute<br>
     * 执行回调操作
     * 
     */
    void execute();
}
