/*
 * Base type for parsed HTTP responses. Subclasses decide success, result code and message, and
 * whether the response should be cached. This base keeps the bookkeeping that senders fill in
 * after conversion: body length in characters and bytes, cache time, whether the data came from
 * the network, strategy ids, and a lazily created key/value map.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

import com.huawei.hms.audioeditor.common.utils.CharsetUtils;

import java.util.HashMap;
import java.util.List;

public abstract class HttpResponse {

    private HashMap<String, Object> moreMsg;

    /**
     * Size of the body after encoding by CharsetUtils; it can differ from bodySize, which counts
     * chars.
     */
    private int bodyByteSize;

    private long bodySize;

    /**
     * For a network response HttpMessageSender stores the current time in milliseconds here; on
     * the cache paths it stores the value derived by getCacheTime.
     */
    private long mCacheTime;

    private boolean isFromNetWork = false;

    private List<String> strategyIds;

    public void addMoreMsg(String key, Object value) {
        HashMap<String, Object> more = moreMsg;
        if (more == null) {
            more = new HashMap<>();
            moreMsg = more;
        }
        more.put(key, value);
    }

    public int getBodyByteSize() {
        return bodyByteSize;
    }

    public long getBodySize() {
        return bodySize;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public abstract String getResponseResultCode();

    public abstract String getResponseResultMsg();

    public Object getMoreMsg(String key) {
        HashMap<String, Object> more = moreMsg;
        return more == null ? null : more.get(key);
    }

    public List<String> getStrategyIds() {
        return strategyIds;
    }

    public boolean isFromNetWork() {
        return isFromNetWork;
    }

    public abstract boolean isNeedResponseCache();

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isRespOccurError() {
        return false;
    }

    public abstract boolean isResponseHavelastModify();

    public abstract boolean isResponseSuccess();

    /**
     * A null body gives a char count of 0; the byte count comes from CharsetUtils.stringAsBytes on
     * the same body.
     */
    public void safeSetBodySize(String body) {
        bodySize = body == null ? 0 : body.length();
        bodyByteSize = CharsetUtils.stringAsBytes(body).length;
    }

    public void setBodyByteSize(int bodyByteSize) {
        this.bodyByteSize = bodyByteSize;
    }

    public void setBodySize(long bodySize) {
        this.bodySize = bodySize;
    }

    public void setCacheTime(long time) {
        mCacheTime = time;
    }

    public void setFromNetWork(boolean fromNetWork) {
        isFromNetWork = fromNetWork;
    }

    public void setStrategyIds(List<String> ids) {
        this.strategyIds = ids;
    }
}
