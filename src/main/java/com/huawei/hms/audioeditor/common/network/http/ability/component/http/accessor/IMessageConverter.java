package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

import com.huawei.hms.audioeditor.common.network.http.ability.component.exception.ParameterException;

import java.io.IOException;

/**
 * 云网关消息转换接口
 *
 */
public interface IMessageConverter<InEvent, InResp, OutEvent, OutResp> {
    /**
     * 请求入参转换
     *
     * @param inEvent
     *            请求入参
     * @return 转换后请求出参
     * @throws IOException
     *             异常
     * @throws ParameterException
     *             异常
     */
    OutEvent convertEvent(InEvent inEvent) throws IOException, ParameterException;

    /**
     * 请求出参转换
     *
     * @param outResp
     *            请求出参
     * @return 转换后请求入参
     * @throws IOException
     *             异常
     */
    InResp convertResp(OutResp outResp) throws IOException;

    /**
     * 请求出参校验
     *
     * @param inEvent
     *            请求入参
     * @param inResp
     *            请求出参
     */
    void checkResp(InEvent inEvent, InResp inResp);
}
