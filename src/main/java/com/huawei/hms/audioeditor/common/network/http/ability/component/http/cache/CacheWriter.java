/*
 * Writes a response body to a cache file as a Runnable task, optionally encrypting it first. run
 * creates missing parent directories and resolves the canonical path. It encrypts the text with
 * the CacheCipher key when asked, then prints it as UTF-8, replacing any earlier file. Failures
 * are logged rather than thrown.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.cache;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.utils.CloseUtils;
import com.huawei.hms.audioeditor.sdk.support.CacheCipher;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * cache writer
 */
public class CacheWriter implements Runnable {
    private String content;

    private File cacheFile;

    private boolean encrypt;

    public CacheWriter(String content, File cacheFile, boolean encrypt) {
        this.content = content;
        this.cacheFile = cacheFile;
        this.encrypt = encrypt;
    }

    @Override
    public void run() {
        File path = cacheFile;
        // A null target makes the task a no-op.
        if (path == null) {
            return;
        }
        File dir = path.getParentFile();
        if (dir != null && !dir.exists()) {
            // A failed mkdirs only logs; opening the file below then usually fails with
            // FileNotFoundException, which is also logged.
            boolean result = dir.mkdirs();
            if (!result) {
                SmartLog.w("HttpCache", "cache dir missing, and cant not creat!");
            }
        }
        String canonicalPath = null;
        if (cacheFile != null) {
            try {
                canonicalPath = cacheFile.getCanonicalPath();
            } catch (IOException e) {
                SmartLog.w("HttpCache", "CanonicalPath is not avaliable.");
                // An empty path makes the check below return without writing anything.
                canonicalPath = "";
            }
        }
        OutputStream fileOutputStream = null;
        OutputStreamWriter writer = null;
        PrintWriter printWriter = null;
        if (TextUtils.isEmpty(canonicalPath)) {
            CloseUtils.close(printWriter);
            CloseUtils.close(writer);
            CloseUtils.close(fileOutputStream);
            return;
        }
        try {
            // Opening the stream truncates any existing cache file for this key.
            fileOutputStream = new FileOutputStream(canonicalPath);
            writer = new OutputStreamWriter(fileOutputStream, "UTF-8");
            printWriter = new PrintWriter(writer);
            String writeContent;
            if (encrypt) {
                writeContent = CacheCipher.encrypt(content, CacheCipher.getKey());
            } else {
                writeContent = content;
            }
            // PrintWriter does not throw on write errors, so only open and encoding failures reach
            // the catch blocks below.
            printWriter.print(writeContent);
        } catch (FileNotFoundException fe) {
            SmartLog.e("HttpCache", "save cache error,file invalid!");
        } catch (UnsupportedEncodingException ee) {
            SmartLog.e("HttpCache", "save cache error\uff0cUnsupportedEncodingException.", ee);
        } finally {
            // outermost writer first so buffered content reaches the file
            CloseUtils.close(printWriter);
            CloseUtils.close(writer);
            CloseUtils.close(fileOutputStream);
        }
    }
}
