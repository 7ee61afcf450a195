package com.tools.base.lib.utils;

import com.tools.base.lib.app.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saves a Serializable object under a key, as a file in the app's files folder.
 */
public class ObjectUtils {

    private static File getFile(String key) {
        return new File(BaseApplication.getInstance().getFilesDir(), "object_" + key);
    }

    public static void saveObject(String key, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The object saved under the key, or null when there is none or it cannot be read.
     */
    public static Object getObject(String key) {
        File file = getFile(key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
