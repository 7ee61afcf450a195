/*
 * Splits file names into base and suffix, checks free space where audio is stored, and renames
 * files or registers them with the media scanner. It also hands audio to other apps. Sharing and
 * opening both turn a File into a content URI through getUri, add a read grant and start a
 * chooser.
 */
package com.tools.audioeditor.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tools.base.lib.utils.SDCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件名拆分、改名、媒体库更新，以及把音频分享或交给别的应用打开。
 */
public class FileUtils {

    /** 录音前至少要留的空间 */
    private static final long MIN_AVAILABLE_SPACE = 100L * 1024 * 1024;

    /**
     * 带后缀的文件名
     */
    public static String getFileName(String path) {
        return getFileNameWithSuffix(path);
    }

    public static String getFileNameWithSuffix(String path) {
        // A null or empty path gives "" instead of going through File.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return new File(path).getName();
    }

    public static String getFileNameWithoutSuffix(String path) {
        return getFileNameByFileName(getFileNameWithSuffix(path));
    }

    /**
     * 当前时间按 format 格式化
     */
    public static String getNowString(java.text.DateFormat format) {
        return format.format(new java.util.Date());
    }

    /**
     * 去掉文件名的后缀
     */
    public static String getFileNameByFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Only a dot after the first character counts: "song.mp3" gives "song", "a.b.c" gives
        // "a.b" and ".nomedia" stays whole.
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * 后缀，带点，如 ".mp3"；没有后缀时为 ""
     */
    public static String getFileSuffix(String path) {
        String name = getFileNameWithSuffix(path);
        // The same dot rule is applied to the last path segment, and case is kept, so
        // "/x/Song.MP3" gives ".MP3".
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }

    /**
     * 音频目录所在的存储是否还有足够空间
     */
    public static boolean hasAvailableSpace() {
        StatFs statFs = new StatFs(SDCardUtils.getAduioPath());
        // The limit is 100 MiB, which is 104,857,600 bytes, and free space must be above it;
        // exactly that amount counts as not enough.
        return statFs.getAvailableBytes() > MIN_AVAILABLE_SPACE;
    }

    public static boolean rename(String oldPath, String newPath) {
        // File.renameTo reports failure as false instead of throwing, for example when the target
        // folder is missing.
        return new File(oldPath).renameTo(new File(newPath));
    }

    public static void deleteFileForBackground(String path) {
        com.tools.base.lib.utils.FileUtils.deleteFileForBackground(path);
    }

    /**
     * 把文件登记到媒体库，音乐应用里就能看到
     */
    public static void updataAudio(Context context, String path) {
        // The application context keeps the scan from holding an activity; null MIME types let the
        // scanner work out the type, and no callback is passed.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    private static Uri getUri(Context context, File file) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the file must lie under one of its configured paths, or
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * 分享音频文件
     */
    public static void seneAudioFile(Activity activity, List<File> files) {
        // A null or empty list does nothing, which also keeps uris.get(0) below from failing.
        if (files == null || files.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(getUri(activity, file));
        }
        Intent intent;
        // One file goes out as ACTION_SEND with a single stream, and several files as
        // ACTION_SEND_MULTIPLE with the whole list.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("audio/*");
        // Putting every URI into the ClipData lets the read grant below cover each file for the
        // receiving app, not only the first.
        ClipData clipData = ClipData.newRawUri("", uris.get(0));
        for (int i = 1; i < uris.size(); i++) {
            clipData.addItem(new ClipData.Item(uris.get(i)));
        }
        intent.setClipData(clipData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * 用别的应用打开音频
     */
    public static void playMusicRorOther(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(context, new File(path)), "audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
