/*
 * Works out a MIME type from the file's suffix, wraps the file in a FileProvider content URI and
 * starts a chooser with read access granted.
 */
package com.tools.audioeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a file in an app that handles its type.
 */
public class OpenFileUtil {

    public static void openFile(Context context, String path) {
        File file = new File(path);
        String suffix = FileUtils.getFileSuffix(path);
        // The suffix is lowercased with Locale.ROOT before lookup, so ".PDF" matches "pdf" in any
        // device language; a missing or unknown suffix gives null.
        String type = suffix.isEmpty() ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.substring(1).toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
