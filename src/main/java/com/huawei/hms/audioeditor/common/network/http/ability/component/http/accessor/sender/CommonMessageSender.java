/*
 * Implements the cache side of HttpMessageSender: responses are read back through a CacheLoader
 * and written to the disk cache after a successful network call. A write stores the body through a
 * CacheWriter on TaskExecutor and records expiry in HttpHeaderCache. It only happens when the
 * request asks for caching, the response reports success, a cache key exists, the body is under
 * the size limit and storage has room. Write failures are logged and swallowed, while read
 * failures surface as IOException.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.sender;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.DefaultMessageContext;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpResponse;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.cache.CacheLoader;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.cache.CacheWriter;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.cache.DiskCacheStore;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.cache.HttpHeaderCache;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.Parser;
import com.huawei.hms.audioeditor.common.utils.StorageUtils;
import com.huawei.hms.audioeditor.common.utils.TaskExecutor;
import com.huawei.hms.audioeditor.sdk.network.ResponseParser;
import com.huawei.hms.audioeditor.sdk.support.DelayAnalyzer;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.IOException;

public class CommonMessageSender<iE extends HttpEvent, iR extends HttpResponse> extends HttpMessageSender<iE, iR> {

    /**
     * Extra room required beyond the body length before a cache write is attempted.
     */
    private static final int STORAGE_REMAIN_PROTECTED_SIZE = 1024;

    public CommonMessageSender(DefaultMessageContext messageContext,
        IMessageConverter<iE, iR, HttpRequest, String> msgConverter) {
        super(messageContext, msgConverter);
    }

    public CommonMessageSender(IMessageConverter<iE, iR, HttpRequest, String> msgConverter) {
        super(msgConverter);
    }

    /**
     * A new CacheLoader is built per call; it decodes the stored entry with the sender's message
     * converter.
     */
    private iR makeInnerResponseFromCache(HttpRequest request, DelayAnalyzer delayAnalyzer) throws IOException {
        CacheLoader<iE, iR> cacheLoader = new CacheLoader<>(request, delayAnalyzer);
        return cacheLoader.loadCachedResponse(getMessageConvertor());
    }

    /**
     * Subclasses can override this to supply a different parser; each call returns a new
     * ResponseParser.
     */
    protected ResponseParser buildParser() {
        return new ResponseParser();
    }

    @Override
    protected void dealWithResp(HttpRequest request, iR response, String responseResult) {
        try {
            if (request.isNeedCache() && response.isResponseSuccess()) {
                SmartLog.i("HttpCache", "try to cache response.");
                String cacheKey = request.getCacheKey();
                if (cacheKey != null) {
                    File cacheFile = DiskCacheStore.getInstance().getDiskCache().getCacheFile(cacheKey);
                    // The limit is checked against the character count, not the encoded byte size.
                    int bodySize = responseResult.length();
                    // 5242880 is 5 × 1024 × 1024; for example, a 1,000-char body passes and then
                    // needs 1,000 + 1,024 = 2,024 free storage units.
                    if (bodySize < 5242880) {
                        int targetSize = bodySize + STORAGE_REMAIN_PROTECTED_SIZE;
                        if (StorageUtils.isHaveStorageSize(targetSize)) {
                            // The file is written asynchronously, while the expiry on the next
                            // line is saved right away, so the expiry can exist before the file is
                            // complete.
                            TaskExecutor.execute(new CacheWriter(responseResult, cacheFile, request.isNeedEncryptCache()));
                            HttpHeaderCache.getInstance().saveExpiry(cacheKey, responseResult);
                        } else {
                            SmartLog.w("HttpCache", "no enough space to cache response.");
                        }
                    } else {
                        SmartLog.w("HttpCache", "responseSize:" + bodySize
                                + " is equal or greater than MAX_FILE_SIZE:5242880, do not cache this response.");
                    }
                }
            }
        } catch (Exception e) {
            SmartLog.e("HttpCache", "error in cache saving.", e);
        }
    }

    @Override
    protected iR getCacheData(HttpRequest request, iE event) throws IOException {
        // Also fails when the request does not want caching, so a FROM_CACHE event whose request
        // is not cacheable ends send with an IOException.
        if (request == null || !request.isNeedCache()) {
            throw new IOException(StringBuilders.newBuilder("This request is not a cached request! ")
                    .append(event.getEventId()).toString());
        }
        try {
            SmartLog.i("HttpClient", event.getInterfaceName() + " load from cache.");
            return makeInnerResponseFromCache(request, event.getDelayAnalyzer());
        } catch (Exception e) {
            SmartLog.e("HttpClient", StringBuilders.newBuilder("Http-CacheException ").append(event.getEventId()).toString(), e);
            throw new IOException("read cache exception!");
        }
    }

    @Override
    protected Parser<String> getParser() {
        return buildParser();
    }
}
