/*
 * Receives the reply to the speaker-list request sent by SpeakerProvider.fetchSpeakers. A
 * transport failure is passed to the provider's failure report. A reply is read as UTF-8 and
 * validated by the provider, and its supportType array is cached when it differs from what is
 * stored. The caller's SpeakerCallback, if any, is then told the outcome.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.common;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.utils.LanguageUtils;
import com.huawei.hms.audioeditor.sdk.internal.JsonUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

class SpeakerListCallback extends Callback<ResponseBody> {
    final SpeakerProvider provider;
    final SpeakerProvider.SpeakerCallback listener;
    final long requestTime;

    SpeakerListCallback(SpeakerProvider provider, SpeakerProvider.SpeakerCallback callback, long requestTime) {
        this.provider = provider;
        this.listener = callback;
        this.requestTime = requestTime;
    }

    @Override
    public void onFailure(Submit<ResponseBody> call, Throwable t) {
        // Wrapped so the provider reports it with its fixed error code 198.
        provider.reportFetchFailure(new IOException(t), listener);
    }

    @Override
    public void onResponse(Submit<ResponseBody> call, Response<ResponseBody> response) throws IOException {
        SmartLog.d(SpeakerProvider.TAG, "request time is : " + (System.currentTimeMillis() - requestTime) + "ms");
        // Stays empty if the body can't be read, including a null body, so the validity check
        // fails and the failure branch runs.
        String respText = "";
        try {
            byte[] bytes = response.getBody().bytes();
            respText = new String(bytes, StandardCharsets.UTF_8);
            SmartLog.d(SpeakerProvider.TAG, "Voice list response=" + respText);
        } catch (IOException | NullPointerException e) {
            SmartLog.e(SpeakerProvider.TAG, "Voice list read  error, code is " + response.getCode());
        }
        if (provider.isValidResponse(SpeakerProvider.RESPONSE_TYPE_ONLINE, respText)) {
            // 开始解析
            JSONObject retObj = JsonUtil.toJsonObject(respText);
            JSONObject retData = JsonUtil.toJsonObject(JsonUtil.getString(retObj, "retData"));
            JSONArray speakerListJson = JsonUtil.getJsonArray(retData, "supportType");
            String cachedJson = provider.getCachedSpeakerJson();
            // listUpdated is set only when the fetched text differs from the cache; an identical
            // list leaves the flag as it was.
            if (!TextUtils.equals(cachedJson, speakerListJson.toString())) {
                provider.listUpdated = true;
                provider.saveSpeakerJson(speakerListJson.toString());
            }
            if (listener != null) {
                listener.onResult(0, 0);
            }
        } else {
            SmartLog.e(SpeakerProvider.TAG, "Use default List; Voice list parse error.[" + respText + "]");
            if (listener != null) {
                listener.onResult(1, response.getCode()); // 刷新是失败状态
            }
        }
        // Runs after either branch: a changed locale clears listUpdated. Since language starts
        // null, the first reply under a non-null locale clears the flag just set.
        String i18n = LanguageUtils.getWholeI18N();
        if (!TextUtils.equals(provider.language, i18n)) {
            provider.listUpdated = false;
            provider.language = i18n;
        }
    }
}
