/*
 * Wraps an HTTP accessor so that each finished call reaches one outer listener as either
 * onComplete or onError. doCompleted sorts a response by its own success flag and maps failures to
 * a numeric code, while doError forwards transport error codes with an empty message.
 * preparePooledAccessor first copies the event's main-thread callback choice into the slot, then
 * builds the per-request sender around the converter that subclasses supply through getConverter.
 * A separate helper reports whether the app holds its network permissions.
 */
package com.huawei.hms.audioeditor.common.network.http.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpAccessor;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpResponse;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.PooledHttpAccessor;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.sender.CommonMessageSender;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.audioeditor.common.utils.MathUtils;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

/**
 * Http请求的基类
 */
public abstract class BaseRequest<Event extends HttpEvent, Response extends HttpResponse> extends HttpAccessor<Event, Response> {

    private static final String TAG = "BaseRequest";

    /**
     * Code sent to the listener when there is no response, and the fallback handed to parseInt
     * when reading the response's result code.
     */
    private static final int ERROR_UNKNOW = -2;

    /**
     * May be null; each callback is then dropped after a warning, so no caller is notified.
     */
    protected HttpCallBackListener<Event, Response> mOuterListener;

    public BaseRequest(HttpCallBackListener<Event, Response> lis) {
        this.mOuterListener = lis;
    }

    /**
     * doCompletedWithResponse
     *
     * @param event Event
     * @param response Response
     */
    private void doCompletedWithResponse(Event event, Response response) {
        if (null == mOuterListener) {
            SmartLog.w(getLogTag(), "doCompletedWithResponse,outListener is null");
            return;
        }
        SmartLog.i(getLogTag(), "doCompletedWithResponse success");
        mOuterListener.onComplete(event, response);
    }

    /**
     * doErrWithResponse
     *
     * @param event Event
     * @param errCode errCode
     * @param errMessage errMessage
     */
    private void doErrWithResponse(Event event, int errCode, String errMessage) {
        if (null == mOuterListener) {
            SmartLog.w(getLogTag(), "doErrWithResponse,outListener is null");
            return;
        }
        SmartLog.i(getLogTag(), "doErrWithResponse,errorCode is :" + errCode);
        mOuterListener.onError(event, errCode, errMessage);
    }

    /**
     * 检查当前app是否有联网的权限
     *
     * @return 是否有联网的权限
     */
    public boolean checkNetWorkPermission() {
        Context appContext = HAEApplication.getInstance().getAppContext();
        int internetPermission = ActivityCompat.checkSelfPermission(appContext, Manifest.permission.INTERNET);
        SmartLog.i(TAG, StringBuilders.newBuilder("App's INTERNET permission is ").append(String.valueOf(internetPermission)).toString());
        int netStatePermission = ActivityCompat.checkSelfPermission(appContext,
                Manifest.permission.ACCESS_NETWORK_STATE);
        SmartLog.i(TAG,StringBuilders.newBuilder("App's ACCESS_NETWORK_STATE permission is ").append(String.valueOf(netStatePermission)).toString());
        int changeNetStatePermission = ActivityCompat.checkSelfPermission(appContext,
                Manifest.permission.CHANGE_NETWORK_STATE);
        SmartLog.i(TAG,StringBuilders.newBuilder("App's CHANGE_NETWORK_STATE permission is ").append(String.valueOf(changeNetStatePermission)).toString());
        // True only when none of the three checks returned PERMISSION_DENIED; a single denial
        // makes the whole result false.
        return internetPermission != PackageManager.PERMISSION_DENIED
                && changeNetStatePermission != PackageManager.PERMISSION_DENIED
                && netStatePermission != PackageManager.PERMISSION_DENIED;
    }

    @Override
    protected void doCompleted(Event event, Response response) {
        // A null response cannot be tested for success, so it is reported as an error with the -2
        // code.
        if (null == response) {
            doErrWithResponse(event, ERROR_UNKNOW, "innerResponse is null");
            return;
        }
        if (response.isResponseSuccess()) {
            doCompletedWithResponse(event, response);
        } else {
            // The result code is a string: for a BaseCloudResp whose retCode is 1001 it reads
            // "1001" and becomes errCode 1001, while a non-numeric code falls back to -2.
            doErrWithResponse(event, MathUtils.parseInt(response.getResponseResultCode(), ERROR_UNKNOW), response.getResponseResultMsg());
        }
    }

    @Override
    protected void doError(Event event, int errorCode) {
        // Transport failures carry only a code, so the listener receives an empty message.
        doErrWithResponse(event, errorCode, "");
    }

    @Override
    protected PooledHttpAccessor<Event, Response> preparePooledAccessor(HttpAccessor<Event, Response>.Slot slot, Event event) {
        //设置slot中的线程，是否运行在主线程中
        slot.setCallbackOnMainThread(event.isCallbackOnMainThread());
        // A new sender and pooled accessor are built for each event, and the converter is chosen
        // per event through getConverter.
        return new PooledHttpAccessor<Event, Response>(event, new CommonMessageSender<Event, Response>(getConverter(event)), slot);
    }

    /**
     * Both callback helpers log under this tag, but checkNetWorkPermission logs under TAG
     * directly, so overriding this changes only the callback logs.
     */
    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * 根据当前的event 拿到转换的实体
     * @param event 事件
     * @return 转换对象
     */
    protected abstract IMessageConverter<Event, Response, HttpRequest, String> getConverter(Event event);

}
