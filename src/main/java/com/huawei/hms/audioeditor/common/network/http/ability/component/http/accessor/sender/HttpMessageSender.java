/*
 * Sends an HttpEvent by turning it into an HttpRequest with the configured converter. It then
 * takes the first path that applies: a cached response when the event asks for cache data, a
 * synthetic "not expired" response while cached materials are still fresh, or a real HTTP call
 * through HttpExecutor. Subclasses supply the parser, the cache read and the handling of a fresh
 * response, and a DelayRecorder marks timing points along the way. The network path checks
 * connectivity first, converts and checks the body, stamps size and origin on the response, and
 * calls dealWithResp only when the response asks to be cached.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.sender;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.audioeditor.common.network.NetworkUtil;
import com.huawei.hms.audioeditor.common.network.http.ability.component.exception.NetworkException;
import com.huawei.hms.audioeditor.common.network.http.ability.component.exception.ParameterException;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.DefaultMessageContext;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpExecutor;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpResponse;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.SystemServiceProvider;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.constants.DataFromKeys;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.cache.CacheHelper;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.MessageContext;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.Parser;
import com.huawei.hms.audioeditor.common.network.http.ability.component.store.sp.SPStoreUtil;
import com.huawei.hms.audioeditor.common.utils.HwJsonObject;
import com.huawei.hms.audioeditor.common.utils.TimeUtils;
import com.huawei.hms.audioeditor.sdk.support.DelayRecorder;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.IOException;
import java.util.List;

public abstract class HttpMessageSender<iE extends HttpEvent, iR extends HttpResponse> extends MessageSender<iE, iR, HttpRequest, String> {
    private static final String TAG = "HttpMessageSender";

    private static final String RETCODE = "retCode";

    /**
     * 1,800,000 ms, which is 30 minutes.
     */
    private static final long EXPIRES_TIME = 1800000L;

    /**
     * Defaults to true; the current value is passed to each HttpExecutor that send creates.
     */
    private boolean redirects = true;

    public HttpMessageSender(IMessageConverter<iE, iR, HttpRequest, String> msgConverter) {
        super(new DefaultMessageContext(), msgConverter);
    }

    public HttpMessageSender(DefaultMessageContext messageContext,
        IMessageConverter<iE, iR, HttpRequest, String> msgConverter) {
        super(messageContext, msgConverter);
    }
    /**
     * Supplies the parser for the raw response body.
     */
    protected abstract Parser<String> getParser();

    public void controlRedirects(boolean redirects){
        this.redirects = redirects;
    }

    /**
     * Handles a network response, e.g. by saving it to the cache.
     */
    protected abstract void dealWithResp(HttpRequest request, iR response, String responseResult);

    /**
     * Loads the response for the request from the cache.
     */
    protected abstract iR getCacheData(HttpRequest request, iE event) throws IOException;

    /**
     * Reads "MaterialsUpdateTime" only when the cache key is non-empty and falls back to "-1". It
     * parses that text, subtracts 30 minutes and clamps the result at 0. For example, a parsed
     * value of 2,000,000 gives 200,000, and 1,000,000 gives 0.
     */
    private long getCacheTime(String cache) {
        String updateTime = null;
        if (!TextUtils.isEmpty(cache)) {
            updateTime = SPStoreUtil.getString("MaterialsUpdateTime", String.valueOf(-1), null);
        }
        if (TextUtils.isEmpty(updateTime)) {
            updateTime = String.valueOf(-1);
        }
        long timeDifferent = TimeUtils.parseLongTime(updateTime) - EXPIRES_TIME;
        return timeDifferent > 0 ? timeDifferent : 0;
    }

    @Override
    public iR send(iE event)
        throws IOException, ParameterException, NetworkException {
        IMessageConverter<iE, iR, HttpRequest, String> converter = getMessageConvertor();
        if (converter == null) {
            throw new IOException("No message converter!");
        }
        DelayRecorder recorder = DelayRecorder.of(event.getDelayAnalyzer());
        HttpRequest request = converter.convertEvent(event);
        recorder.markPoint("fin_req_cnvt_poit");
        String cache = request.getCacheKey();
        // A null cache response falls through to the later paths; getCacheData may also throw
        // instead of returning.
        if (event.getDataFrom() == DataFromKeys.FROM_CACHE) {
            long cacheTime = getCacheTime(cache);
            iR cacheResponse = getCacheData(request, event);
            if (cacheResponse != null) {
                cacheResponse.setCacheTime(cacheTime);
                cacheResponse.setFromNetWork(false);
                return cacheResponse;
            }
        }
        // While the cached materials have not expired, answer with a "not expired" code instead of requesting
        if (event.getDataFrom() == DataFromKeys.FROM_NETWORK && cache != null && CacheHelper.getInstance().getCacheData(cache)) {
            String cacheTime = null;
            if (!TextUtils.isEmpty(cache)) {
                cacheTime = SPStoreUtil.getString("MaterialsUpdateTime", String.valueOf(-1), null);
            }

            if (TextUtils.isEmpty(cacheTime)) {
                cacheTime = String.valueOf(-1);
            }
            long timeDif = getCacheTime(cache);
            String timeCur = TimeUtils.formatTimeByUS(System.currentTimeMillis(), "yyyyMMddHHmmss");
            Log.i("HttpClient", event.getInterfaceName() + " cacheExpires: " + cacheTime + ", curTime: " + timeCur);
            // The two strings are compared as text, which matches time order only when both use
            // the same fixed-width yyyyMMddHHmmss form. The fallback "-1" sorts before any digit,
            // because '-' is below '0', so it never counts as not expired.
            if (cacheTime != null && timeCur != null && cacheTime.compareTo(timeCur) > 0) {
                String retCode = String.valueOf(900007);
                Log.w("HttpClient", event.getInterfaceName() + " request is not expired, errorCode = " + retCode);
                recorder.markPoint("recv_resp_poit");
                HwJsonObject jsonObject = new HwJsonObject();
                jsonObject.put(RETCODE, retCode);
                // Builds a response from the JSON {"retCode":"900007"} through the same converter,
                // with body sizes set to 0 and fromNetWork set to true, even though no request was
                // made.
                iR responseData = converter.convertResp(jsonObject.toString());
                responseData.setCacheTime(timeDif);
                responseData.setBodySize(0);
                responseData.setBodyByteSize(0);
                recorder.markPoint("fin_msg_cnvt");
                responseData.setFromNetWork(true);
                return responseData;
            }
        }
        // Connectivity is checked only here, so both cache paths still work offline.
        if (!NetworkUtil.isNetworkConnected()) {
            throw new NetworkException(-4, "No network");
        }
        MessageContext messageContext = getMessageContext();
        // Falls back to a plain MessageContext when the sender was given no context.
        if (messageContext == null) {
            messageContext = new MessageContext();
        }
        // The process name found by matching the current pid is used only in the debug log below;
        // if it is not found, the log shows an empty string.
        String processName = "";
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = SystemServiceProvider.getSystemService(Context.ACTIVITY_SERVICE,
            ActivityManager.class);
        if (activityManager == null) {
            SmartLog.e("CommonUtils", "getProcessName: activitymanager is null.");
        } else {
            List<ActivityManager.RunningAppProcessInfo> runningList = activityManager.getRunningAppProcesses();
            if (runningList != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningList) {
                    if (appProcess != null && appProcess.pid == pid) {
                        processName = appProcess.processName;
                        break;
                    }
                }
            }
        }
        Log.d(TAG, "processName: " + processName);
        // The analyzer must be set before HttpExecutor is built so that timing for the request is
        // recorded.
        request.setDelayAnalyzer(event.getDelayAnalyzer());
        HttpExecutor httpExecutor = new HttpExecutor(request, messageContext);
        httpExecutor.setRedirectsEnabled(redirects);
        String responseResult = httpExecutor.execute(getParser());
        recorder.markPoint("recv_resp_poit");
        iR iR = converter.convertResp(responseResult);
        // The converter checks the response before the cache time, size and origin fields are
        // filled in.
        converter.checkResp(event, iR);
        iR.setCacheTime(System.currentTimeMillis());
        iR.safeSetBodySize(responseResult);
        iR.setFromNetWork(true);
        recorder.markPoint("fin_msg_cnvt");
        // dealWithResp runs only when isNeedResponseCache() returns true.
        if (!iR.isNeedResponseCache()) {
            return iR;
        }
        // Runs after all response fields are set, so the subclass sees the final response together
        // with the raw body it was parsed from.
        dealWithResp(request, iR, responseResult);
        return iR;
    }
}
