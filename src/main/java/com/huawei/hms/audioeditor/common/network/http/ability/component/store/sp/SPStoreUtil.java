/*
 * Static entry points over SPStoreManager that also store Serializable objects as text. put
 * serializes an object with Java serialization, Base64-encodes the bytes and writes them as a
 * string through the manager's storage routing. getSerializableObject reverses these steps, but it
 * opens the file directly through the Context it is given.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.store.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.utils.CharsetUtils;
import com.huawei.hms.audioeditor.common.utils.CloseUtils;
import com.huawei.hms.audioeditor.common.utils.SafeBase64;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class SPStoreUtil {
    private SPStoreUtil() {
    }

    public static void init() {
        SPStoreManager.getInstance().init();
    }

    public static void putString(String spName, String key, String value) {
        SPStoreManager.getInstance().putString(spName, key, value);
    }

    /**
     * Returns null when the key is missing or holds an empty string; stream and class-lookup
     * errors reach the caller as IOException or ClassNotFoundException.
     */
    public static Object getSerializableObject(Context context, String spName, String key) throws IOException, ClassNotFoundException {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (!sp.contains(key)) {
            return null;
        } else {
            String value = sp.getString(key, "");
            if (TextUtils.isEmpty(value)) {
                return null;
            } else {
                byte[] base64 = SafeBase64.decode(value, 0);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64);
                ObjectInputStream ois = new ObjectInputStream(bais);
                return ois.readObject();
            }
        }
    }

    /**
     * The whole object graph must be serializable; a write failure logs a warning and stores
     * nothing, and both streams go to CloseUtils.close in either case.
     */
    public static void put(String spName, String key, Serializable object) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;

        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            String objectVal = CharsetUtils.bytesAsString(SafeBase64.encode(baos.toByteArray(), 0));
            SPStoreManager.getInstance().putString(spName, key, objectVal);
        } catch (IOException e) {
            SmartLog.w("SPStoreApi", "put serializable value failed. ");
        } finally {
            CloseUtils.close(oos);
            CloseUtils.close(baos);
        }

    }

    /**
     * Any failure, such as a value stored under the key with another type, yields defaultValue.
     */
    public static String getString(String spName, String key, String defaultValue) {
        try {
            return SPStoreManager.getInstance().getString(spName, key, defaultValue);
        } catch (Exception e) {
            SmartLog.d("SPStoreApi", "getStringInSP failed, invalid value. <" + spName + ", " + key + ">");
            return defaultValue;
        }
    }
}
