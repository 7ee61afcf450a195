/*
 * Closes cursors, databases, streams and HTTP connections without letting exceptions escape. Each
 * overload ignores a null argument and logs any exception thrown while closing. Only the Cursor
 * overload logs a null argument, and the HttpURLConnection overload disconnects rather than
 * closes.
 */
package com.huawei.hms.audioeditor.common.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 流关闭成员工具
 */
public final class CloseUtils {
    private static final String TAG = "CloseUtils";

    private CloseUtils() {
    }

    /**
     * 关闭Cursor
     *
     * @param cursor cursor
     */
    public static void close(Cursor cursor) {
        if (cursor == null) {
            SmartLog.e(TAG, "cursor is empty");
            return;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            SmartLog.e(TAG, "close cursor has exception:", e);
        }
    }

    /**
     * close
     *
     * @param sqLiteDatabase sqLiteDatabase
     */
    public static void close(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase == null) {
            return;
        }
        try {
            sqLiteDatabase.close();
        } catch (Exception e) {
            SmartLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 关闭流
     *
     * @param closeable 流对象
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // IOException and any other exception are both logged by message only, so the
                // caller never learns whether closing failed.
                closeable.close();
            } catch (IOException e) {
                SmartLog.e(TAG, e.getMessage());
            } catch (Exception e) {
                SmartLog.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * close
     *
     * @param closeable closeable
     */
    public static void close(HttpURLConnection closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.disconnect();
        } catch (Exception e) {
            SmartLog.e(TAG, e.getMessage());
        }
    }
}
