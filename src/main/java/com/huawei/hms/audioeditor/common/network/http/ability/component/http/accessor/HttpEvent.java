/*
 * Holds the per-request settings that travel with an HTTP call but are not its body: where data
 * should come from, login requirements, caching and encryption flags, domain and pool group, a
 * timing analyzer, and a free-form key/value map. Every field is marked @Expose(serialize =
 * false), so a Gson instance built to honor Expose leaves all of them out of serialized output.
 * Each instance gets a random UUID event id when it is built. It is also flagged as HTTP v2 and
 * tagged in the map. The HTTP result code is stored in that same map under "HttpCode", not in a
 * field of its own.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.constants.DataFromKeys;
import com.huawei.hms.audioeditor.common.utils.CastUtils;
import com.huawei.hms.audioeditor.common.utils.StringUtils;
import com.huawei.hms.audioeditor.sdk.support.DelayAnalyzer;
import com.huawei.hms.audioeditor.sdk.support.HttpConfig;

import java.util.HashMap;
import java.util.UUID;

public abstract class HttpEvent {

    /**
     * Login codes: -1 means not set yet; 0, 1 and 2 are the values defined for the loginCode
     * field.
     */
    public static final int HTTP_LOGIN_CODE_DEFAULT = -1;

    public static final int HTTP_NOT_NEED_LOGIN = 0;


    public static final int HTTP_NEED_LOGIN_NORMAL = 1;


    public static final int HTTP_NEED_LOGIN_USER = 2;


    public static final int HTTP_CODE_400 = 400;


    public static final int HTTP_GW_CONTENT_ERROR_CODE = 110101;


    public static final int HTTP_GW_USER_ERROR_CODE = 110201;


    public static final int HTTP_CODE_SLB_FLOW_CONTROL = 503;

    private static final String TAG = "InnerEvent";

    public static final String CUSTOMDATA = "CUSTOMDATA";

    @Expose(serialize = false)
    private String interfaceName;

    /**
     * Defaults to DataFromKeys.FROM_NETWORK, so HttpMessageSender takes the freshness check and
     * then the network path unless a caller switches to FROM_CACHE or FORCE_NETWORK.
     */
    @Expose(serialize = false)
    private int dataFrom = DataFromKeys.FROM_NETWORK;

    @Expose(serialize = false)
    private int loginCode = HTTP_LOGIN_CODE_DEFAULT;

    @Expose(serialize = false)
    private boolean needRetryAfterLogin = true;

    @Expose(serialize = false)
    private boolean isHttpV2 = false;

    @Expose(serialize = false)
    private HashMap<String, Object> moreMsg;

    @Expose(serialize = false)
    private HttpConfig httpConfig;

    @Expose(serialize = false)
    private boolean isCallbackOnMainThread = true;

    @Expose(serialize = false)
    private DelayAnalyzer delayAnalyzer;

    /**
     * Assigned once from a random UUID; senders use it to identify the event in cache error
     * messages and logs.
     */
    @Expose(serialize = false)
    private final String eventID;

    @Expose(serialize = false)
    private boolean needCache;

    @Expose(serialize = false)
    private boolean needEncryptCache;

    @Expose(serialize = false)
    private String lastModify;

    /**
     * Final and set to false in the constructor, so isHttps() returns false for every instance.
     */
    @Expose(serialize = false)
    private final boolean isHttps;

    @Expose(serialize = false)
    private String domain;

    @Expose(serialize = false)
    private String specialPoolGroup;

    public HttpEvent() {
        this.eventID = UUID.randomUUID().toString();
        isHttps = false;
        // Overrides the field initializer, so every event starts with isHttpV2 true.
        setHttpV2(true);
        // Because of this call, moreMsg is non-null after construction and already holds the
        // "IdentifierTag" entry.
        addMoreMsg("IdentifierTag", "Default-HttpInterceptTag");
    }

    /**
     * Creates the map on first use; putting an existing key replaces its earlier value.
     */
    public void addMoreMsg(String key, Object value) {
        HashMap<String, Object> msg = moreMsg;
        if (msg == null) {
            msg = new HashMap<>();
            moreMsg = msg;
        }
        msg.put(key, value);
    }

    public int getDataFrom() {
        return dataFrom;
    }

    public DelayAnalyzer getDelayAnalyzer() {
        return delayAnalyzer;
    }

    public String getDomain() {
        return domain;
    }

    public String getEventId() {
        return eventID;
    }

    public String getHttpCode() {
        // Yields "" instead of null when no code was stored or the cast gives null, so callers can
        // compare the result without a null check.
        String code = CastUtils.cast(getMoreMsg("HttpCode"), String.class);
        return code == null ? "" : code;
    }

    public String getInterfaceName() {
        // An empty interface name is normalized to null.
        return StringUtils.isNotEmpty(interfaceName) ? interfaceName : null;
    }

    public int getLoginCode() {
        return loginCode;
    }

    public Object getMoreMsg(String key) {
        HashMap<String, Object> msg = moreMsg;
        return msg == null ? null : msg.get(key);
    }

    public String getSpecialPoolGroup() {
        return specialPoolGroup;
    }

    public boolean isCallbackOnMainThread() {
        return isCallbackOnMainThread;
    }

    public boolean isHttpV2() {
        return isHttpV2;
    }

    public boolean isHttps() {
        return isHttps;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public boolean isNeedEncryptCache() {
        return needEncryptCache;
    }

    public boolean isNeedRetryAfterLogin() {
        return needRetryAfterLogin;
    }

    /**
     * Logs the call and then runs the callback synchronously on the caller's thread;
     * refreshCallback must be non-null.
     */
    public void refresh(RefreshCallback refreshCallback) {
        Log.i(TAG, "refresh");
        refreshCallback.execute();
    }

    public void setCallbackOnMainThread(boolean callbackOnMainThread) {
        isCallbackOnMainThread = callbackOnMainThread;
    }

    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    public void setDelayAnalyzer(DelayAnalyzer delayAnalyzer) {
        this.delayAnalyzer = delayAnalyzer;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setHttpCode(String code) {
        // Blank or null codes are ignored, so a code stored earlier is kept.
        if (StringUtils.isNotBlank(code)) {
            addMoreMsg("HttpCode", code);
        }
    }

    public void setHttpV2(boolean httpV2) {
        isHttpV2 = httpV2;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setLoginCode(int loginCode) {
        this.loginCode = loginCode;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public void setNeedEncryptCache(boolean needEncryptCache) {
        this.needEncryptCache = needEncryptCache;
    }

    public void setNeedRetryAfterLogin(boolean needRetryAfterLogin) {
        this.needRetryAfterLogin = needRetryAfterLogin;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        // Always returns the fixed text "[InnerEvent]", so no field values appear when an event is
        // logged.
        stringBuffer.append("[").append("InnerEvent").append("]");
        return stringBuffer.toString();
    }
}
