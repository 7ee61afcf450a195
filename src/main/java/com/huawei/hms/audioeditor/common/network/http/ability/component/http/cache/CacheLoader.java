/*
 * Reads a stored HTTP response body from the disk cache and turns it into a typed response.
 * loadCachedResponse finds the file for the request's cache key in the shared DiskCacheStore and
 * reads it through readStream as UTF-8 text. It decrypts the text when the request asks for an
 * encrypted cache, then hands it to the supplied converter. Timing points are marked after reading
 * and after conversion.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.cache;

import android.util.Log;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpResponse;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.audioeditor.common.utils.CloseUtils;
import com.huawei.hms.audioeditor.sdk.support.CacheCipher;
import com.huawei.hms.audioeditor.sdk.support.DelayAnalyzer;
import com.huawei.hms.audioeditor.sdk.support.DelayRecorder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * cache loader
 *
 * @param <E> the type parameter
 * @param <R> the type parameter
 */
public class CacheLoader<E extends HttpEvent, R extends HttpResponse> {
    /**
     * Supplies both the cache key and whether the cached body is encrypted; both are read on every
     * load.
     */
    private final HttpRequest request;

    /**
     * Wraps the analyzer passed in so that load stages can be timed by named points.
     */
    private DelayRecorder perfRecorder;

    public CacheLoader(HttpRequest req, DelayAnalyzer perfAnalyzer) {
        request = req;
        perfRecorder = DelayRecorder.of(perfAnalyzer);
    }

    //load from cache and convert to response format
    public R loadCachedResponse(IMessageConverter<E, R, HttpRequest, String> converter) throws IOException {
        // Stays null when the file is absent, too large or cannot be opened, and in that case the
        // converter receives null.
        String respString = null;

        // Thrown before any file access, so a missing converter never touches the disk.
        if (converter == null) {
            throw new IOException("Null object converter input");
        }

        String cacheKey = request.getCacheKey();
        boolean needEncCache = request.isNeedEncryptCache();
        File cacheFile = DiskCacheStore.getInstance().getDiskCache().getFile(cacheKey);
        if (cacheFile.exists()) {
            Log.d("HttpCache", "doCacheLoading,read file");
            FileInputStream fis = null;
            BufferedInputStream bis = null;
            try {
                // files of 5 MB or more are not read
                if (cacheFile.length() < 5242880L) {
                    fis = new FileInputStream(cacheFile);
                    bis = new BufferedInputStream(fis);
                    // IOExceptions other than FileNotFoundException propagate to the caller after
                    // the finally block closes the streams.
                    respString = readStream(bis);
                    Log.d("HttpCache", "isNeedEncryptCache: " + needEncCache);
                    if (needEncCache) {
                        // Decryption runs only after the whole file is in memory and uses the key
                        // from CacheCipher.
                        respString = CacheCipher.decrypt(respString, CacheCipher.getKey());
                    }
                } else {
                    Log.w("HttpCache", "invalid cache file!");
                }
            } catch (FileNotFoundException e) {
                Log.e("HttpCache", "load cache error\uff0cfile invalid!");
            } finally {
                CloseUtils.close(fis);
                CloseUtils.close(bis);
            }
        }
        perfRecorder.markPoint("recv_resp_poit");
        //json string to entity
        HttpResponse resp = converter.convertResp(respString);
        // The body size is set from the same text, and only when conversion produced a response.
        if (resp != null) {
            resp.safeSetBodySize(respString);
        }
        perfRecorder.markPoint("fin_msg_cnvt");
        return (R) resp;
    }

    /**
     * Read stream str.
     *
     * @param instrem the instrem
     * @return the str
     * @throws IOException the io exception
     */
    protected static String readStream(InputStream instrem) throws IOException {
        if (instrem == null) {
            throw new IllegalArgumentException("HTTP response stream is null");
        }
        String input = null;
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream output = null;

        try {
            // The initial capacity is 4 × 1024 = 4096 bytes, and it grows for larger bodies.
            output = new ByteArrayOutputStream(4 * buffer.length);
            while ((len = instrem.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            input = output.toString("UTF-8");
        } finally {
            // The caller's stream is closed here as well, even when reading fails.
            CloseUtils.close(instrem);
            CloseUtils.close(output);
        }
        return input;
    }
}
