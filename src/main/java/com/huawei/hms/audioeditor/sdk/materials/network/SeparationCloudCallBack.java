package com.huawei.hms.audioeditor.sdk.materials.network;

import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;

import java.util.List;

/**
 * HTTP回调
 *
 */

public interface SeparationCloudCallBack<T> {
    /**
     * 操作成功
     *
     * @param inst 操作成功后返回的参数集合
     */
    void onFinish(List<SeparationBean> inst);

    /**
     * 操作失败
     *
     * @param errorNo 失败原因
     */
    void onError(int errorNo);
}
