/*
 * Turns the cloud's reply to an instrument list query into SeparationBean objects, one per name in
 * the reply's order, each with a null file path because nothing has been separated yet.
 */
package com.huawei.hms.audioeditor.sdk.separation;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.materials.network.CloudCallBackListener;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationInstrumentTypeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the instruments the cloud separates (a List of SeparationBean) to the listener.
 */
public class TypeInfoCallBack implements HttpCallBackListener<SeparationInstrumentTypeEvent, SeparationQueryTaskResp> {
    final CloudCallBackListener listener;

    public TypeInfoCallBack(CloudCallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(SeparationInstrumentTypeEvent event, SeparationQueryTaskResp response) {
        List<SeparationBean> instruments = new ArrayList<>();
        // A reply without an instrument list still reaches the listener, as an empty list.
        if (response.getInstruments() != null) {
            for (String instrument : response.getInstruments()) {
                instruments.add(new SeparationBean(instrument, null));
            }
        }
        if (listener != null) {
            listener.onFinish(instruments);
        }
    }

    @Override
    public void onError(SeparationInstrumentTypeEvent event, int respCode, String respMsg) {
        // Failures reach the listener as a SeparationException that carries the cloud's code and
        // message.
        SeparationErrorReporter.reportError("query instruments failed: " + respMsg, respCode, listener);
    }
}
