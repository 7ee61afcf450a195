/*
 * Static helpers for the files of an audio-editing SDK. They pick and create output folders, and
 * create, copy, delete and list files. They also validate names and project ids, check storage
 * permissions, test whether a path holds audio, wrap raw PCM data in a 44-byte WAV header and
 * decrypt AES-GCM files. Every output folder is built from getRootDirectory, which uses the public
 * music directory while external storage is mounted and the app cache otherwise. openInputStream
 * and openOutputStream reject any path that isIllegalPath flags before opening it, and decryptFile
 * and writeInputStreamToFile open their streams through them. The class keeps no mutable state;
 * its only shared values are constants.
 */
package com.huawei.hms.audioeditor.sdk.util;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.HAEAudioExpansion;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioFormat;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The type File util.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * Compared with Build.VERSION.SDK_INT in checkStoragePermission(Context) to choose between the
     * media-read permissions and the older external-storage permissions.
     */
    private static final int BUILD_SDK_VERSION_33 = 33;
    /**
     * Upper bound on the trimmed length in isFileNameAvable: a 127-character name passes and a
     * 128-character name is rejected.
     */
    private static final int NAME_MAX_LENGTH = 127;
    /**
     * Exact length required by isValidProjectId; a 31- or 33-character id fails even if every
     * character is alphanumeric.
     */
    public static final int PROJECT_ID_LEN = 32;
    /**
     * Appended to the storage root, and the folder constants below are appended after it, e.g.
     * root + "/AudioEdit" + "/separate".
     */
    public static final String SAVE_FOLDER = "/AudioEdit";
    public static final String SAVE_VOLUME_SPEED = "/volumeSpeed";
    public static final String SAVE_CHANGE_SOUND = "/changeSound";
    public static final String SAVE_AUDIO_SEPARATE = "/separate";
    public static final String SAVE_AUDIO_FORMAT = "/format";
    public static final String SAVE_AUDIO_EXTRACT = "/extract";
    public static final String SAVE_3D_REMIX = "/3dremix";
    /**
     * Resolved once, when the class is loaded, so the value does not change if storage is mounted
     * or unmounted later.
     */
    public static final String S_SD_ROOT_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath();

    /**
     * Thrown by createExternalDir when WRITE_EXTERNAL_STORAGE has not been granted; createFile
     * passes it on to its caller.
     */
    public static class NoExternalStoragePermissionException extends Exception {

        private static final long serialVersionUID = -2910299560139715090L;

        public NoExternalStoragePermissionException(final String msg) {
            super(msg);
        }
    }

    /**
     * Declared by createFile; getExternalPath creates one and catches it itself, so callers of
     * that method receive null rather than this exception.
     */
    public static class NoExternalStorageMountedException extends Exception {

        private static final long serialVersionUID = 2158962267161221653L;

        public NoExternalStorageMountedException(final String msg) {
            super(msg);
        }
    }

    public static class DirHasNoFreeSpaceException extends Exception {

        private static final long serialVersionUID = -5313959569454933386L;

        public DirHasNoFreeSpaceException(final String msg) {
            super(msg);
        }
    }

    /**
     * With external storage mounted the result is the music directory followed by "/AudioEdit";
     * otherwise it is the app cache directory followed by "/AudioEdit". No directory is created
     * here.
     */
    public static String getRootDirectory(final Context context) {
        String rootDirectory;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootDirectory = S_SD_ROOT_PATH + SAVE_FOLDER;
        } else {
            rootDirectory = context.getCacheDir().getPath() + SAVE_FOLDER;
        }
        return rootDirectory;
    }

    /**
     * The four folder getters below share one pattern: root plus subfolder, then makeDirs. The
     * path is returned even if the folders could not be created, because makeDirs only logs its
     * result.
     */
    public static String getAudioSeparateStorageDirectory(final Context context) {
        String directory = getRootDirectory(context) + SAVE_AUDIO_SEPARATE;
        makeDirs(directory);
        return directory;
    }

    public static String getAudioExtractStorageDirectory(final Context context) {
        String directory = getRootDirectory(context) + SAVE_AUDIO_EXTRACT;
        makeDirs(directory);
        return directory;
    }

    public static String getAudioFormatStorageDirectory(final Context context) {
        String directory = getRootDirectory(context) + SAVE_AUDIO_FORMAT;
        makeDirs(directory);
        return directory;
    }

    public static String get3DRemixStorageDirectory(final Context context) {
        String directory = getRootDirectory(context) + SAVE_3D_REMIX;
        makeDirs(directory);
        return directory;
    }

    /**
     * mkdirs also creates missing parents, so one call builds both "/AudioEdit" and the subfolder;
     * an existing path is left alone.
     */
    public static void makeDirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            boolean created = file.mkdirs();
            SmartLog.d(TAG, "makeDirs : " + created);
        }
    }

    /**
     * With fileLocation true the file goes under the app's private files folder, otherwise under
     * the external path from createExternalDir. Permission and storage failures propagate as the
     * declared exceptions.
     */
    public static File createFile(final Context context, boolean fileLocation, String localPath, String fileName,
                                  long filesize)
        throws NoExternalStoragePermissionException, NoExternalStorageMountedException, DirHasNoFreeSpaceException, IOException {
        File dir = null;
        if (fileLocation) {
            dir = createPrivateDir(context, localPath);
        } else {
            dir = createExternalDir(context, localPath);
        }
        SmartLog.d(TAG, "freeSpace:" + dir.getFreeSpace());
        File targetFile = new File(dir, fileName);
        // createNewFile returns false when the file already exists, so an old file is deleted
        // first and the returned file starts empty.
        if (targetFile.exists()) {
            boolean success = targetFile.delete();
            SmartLog.i(TAG, "createFile, delete dirs: " + success);
        }
        SmartLog.d(TAG, "targetFile:" + targetFile.getCanonicalPath());
        boolean success = targetFile.createNewFile();
        SmartLog.d(TAG, "createFile:" + targetFile.getCanonicalPath() + "/" + success);
        return targetFile;
    }

    /**
     * A plain file that has the folder's name is removed first, because mkdirs cannot turn it into
     * a directory. mkdirs returns false when the folder already exists, so the logged flag is not
     * an error indicator.
     */
    public static File createPrivateDir(final Context context, final String subDir) {
        final File privatePath = context.getFilesDir();
        final File dir = new File(privatePath, subDir);
        if (dir.exists() && !dir.isDirectory()) {
            boolean success = dir.delete();
            SmartLog.i(TAG, "createPrivateDir, delete dir: " + success);
        }
        boolean success =dir.mkdirs();
        SmartLog.i(TAG, "createPrivateDir, mkdirs: " + success);
        return dir;
    }

    /**
     * The permission check comes before any path lookup, so a missing grant throws without
     * touching storage.
     */
    public static File createExternalDir(final Context context, final String subDir)
        throws NoExternalStoragePermissionException, NoExternalStorageMountedException, IOException {
        File targetPath = null;
        int check = ContextCompat.checkSelfPermission(context, permission.WRITE_EXTERNAL_STORAGE);
        if (check != PackageManager.PERMISSION_GRANTED) {
            throw new NoExternalStoragePermissionException(
                "Failed to obtain the read/write permission on the external storage space. "
                    + "Add the code for obtaining the permission to the activity and declare the permission in AndroidManifest.");
        } else {
            // getExternalPath can return null when no volume is mounted; new File(null, subDir)
            // then resolves subDir on its own.
            final String sdcardPath = getExternalPath(context);
            File dir = new File(sdcardPath, subDir);
            if (dir.exists() && !dir.isDirectory()) {
                boolean success = dir.delete();
                SmartLog.i(TAG, "createExternalDir, delete dirs: " + success);
            }
            boolean success = dir.mkdirs();
            SmartLog.i(TAG, "mkdirs :" + success);
            targetPath = dir;
        }
        return targetPath;
    }

    public static String getCacheDir(final Context context) {
        if (context == null) {
            return "";
        }
        final File filesDir = context.getCacheDir();
        return filesDir.getAbsolutePath();
    }

    /**
     * Prefers the second entry of getExternalFilesDirs, a secondary external volume, and falls
     * back to the root of primary external storage. When neither is available the failure is only
     * logged and null is returned.
     */
    public static String getExternalPath(final Context context) throws IOException {
        String sdcardPath = null;
        final File[] files = context.getExternalFilesDirs("");

        // Entries in this array may be null when the volume behind them is not available, so both
        // the length and the entry are checked.
        if (files.length > 1 && files[1] != null) {
            try {
                sdcardPath = files[1].getCanonicalPath();
            } catch (final IOException e) {
                SmartLog.e(TAG, "IO Exception");
            }
        }
        if (TextUtils.isEmpty(sdcardPath)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sdcardPath = Environment.getExternalStorageDirectory().getCanonicalPath();
            } else {
                // The exception is built and caught in place, so the condition is logged and
                // sdcardPath stays null.
                try {
                    throw new NoExternalStorageMountedException("外部存储卡未挂载");
                } catch (final NoExternalStorageMountedException e) {
                    SmartLog.e(TAG, "getExternalPath  Fail +".concat(e.toString()));
                }
            }
        }
        return sdcardPath;
    }

    /**
     * The caller sets the buffer size; with size 0 the first read returns 0 and nothing is copied.
     * Errors are logged and not rethrown, so the target may hold only part of the source.
     */
    public static void copy(File sFile, File tFile, int size) {
        if (null == sFile || null == tFile) {
            return;
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sFile);
            fos = new FileOutputStream(tFile);
            byte[] bt = new byte[size];
            int count;
            while ((count = fis.read(bt)) > 0) {
                fos.write(bt, 0, count);
            }
        } catch (IOException | NullPointerException e) {
            SmartLog.e("FileUtil:copy", "error occur while copy", e);
        } finally {
            // Each stream is closed in its own try, so a failure closing the target still lets the
            // source be closed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    SmartLog.e("FileUtil", "copy Error :" + e.getMessage());
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    SmartLog.e("FileUtil", "copy Error :" + e.getMessage());
                }
            }
        }
    }

    /**
     * A regular file is deleted directly and a directory is deleted recursively with an empty
     * exclusion list, i.e. the whole tree. A missing or empty path gives false.
     */
    public static boolean delete(final Context context, final String delFile) {
        if (isEmpty(delFile)) {
            SmartLog.e(TAG, "input delFile is null");
            return false;
        }
        File delFileFile = new File(delFile);
        if (!delFileFile.exists()) {
            SmartLog.e(TAG, "input delFile is not exit");
            return false;
        }
        if (delFileFile.isFile()) {
            return deleteSingleFile(context, delFile);
        } else {
            return deleteDirectory(context, delFile, new ArrayList<>());
        }
    }

    /**
     * Exclusions are compared against bare file names from getName, not full paths, so "a.wav"
     * protects every file with that name at any depth. A null or empty list falls back to the
     * plain delete.
     */
    public static boolean delete(final Context context, final String delFile, List<String> excloudFileNameList) {
        if (excloudFileNameList == null || excloudFileNameList.isEmpty()) {
            return delete(context, delFile);
        }
        if (isEmpty(delFile)) {
            SmartLog.e(TAG, "input delFile is null");
            return false;
        }
        File delFileFile = new File(delFile);
        if (!delFileFile.exists()) {
            SmartLog.e(TAG, "input delFile is not exit");
            return false;
        }
        // An excluded single file is kept and the call reports false, the same value as a failed
        // delete.
        if (delFileFile.isFile()) {
            // 如果是文件在不是过滤路径之外，也删除掉
            if (!excloudFileNameList.contains(delFileFile.getName())) {
                return deleteSingleFile(context, delFile);
            }
            return false;
        } else {
            return deleteDirectory(context, delFile, excloudFileNameList);
        }
    }

    /**
     * Follows the same steps as delete(Context, String): single file or whole directory tree,
     * false for an empty or missing path.
     */
    public static boolean deleteWithoutToast(final Context context, final String delFile) {
        if (isEmpty(delFile)) {
            SmartLog.e(TAG, "input delFile is null");
            return false;
        }
        File delFileFile = new File(delFile);
        if (!delFileFile.exists()) {
            SmartLog.e(TAG, "input delFile is not exit");
            return false;
        }
        if (delFileFile.isFile()) {
            return deleteSingleFile(context, delFile);
        } else {
            return deleteDirectory(context, delFile, new ArrayList<>());
        }
    }

    /**
     * Returns false when the path is missing, is a directory, or File.delete fails; true only
     * after a successful delete.
     */
    private static boolean deleteSingleFile(final Context context, final String delFile) {
        File delFileFile = new File(delFile);
        if (delFileFile.exists() && delFileFile.isFile()) {
            if (delFileFile.delete()) {
                SmartLog.d("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + delFile + "成功！");
                return true;
            }
        }
        return false;
    }

    /**
     * Recursive delete: files, then subdirectories, then the directory itself. The result is true
     * only when this directory was removed.
     */
    private static boolean deleteDirectory(final Context context, String delFileDir, List<String> excloudFileNameList) {
        // The trailing separator is appended before building the File; File normalises it away, so
        // the check below sees the same directory.
        if (!delFileDir.endsWith(File.separator)) {
            delFileDir = delFileDir + File.separator;
        }
        File delFileDirFile = new File(delFileDir);
        if ((!delFileDirFile.exists()) || (!delFileDirFile.isDirectory())) {
            return false;
        }
        boolean delRet = true;
        // listFiles returns null when the directory cannot be read. In that case the directory is
        // only scheduled for removal when the VM exits, and true is returned at once.
        File[] files = delFileDirFile.listFiles();
        if (files == null) {
            delFileDirFile.deleteOnExit();
            return true;
        }
        // An excluded file is skipped and leaves delRet unchanged; the first file that fails to
        // delete ends the loop with false.
        for (File delFile : files) {
            if (delFile.isFile()) {
                try {
                    String name = delFile.getName();
                    if (!excloudFileNameList.contains(name)) {
                        delRet = deleteSingleFile(context, delFile.getCanonicalPath());
                    }
                } catch (IOException e) {
                    SmartLog.e(TAG, e.getMessage());
                }
                if (!delRet) {
                    break;
                }
            }
            if (delFile.isDirectory()) {
                try {
                    // A subdirectory kept for an excluded file does not stop the walk; this
                    // directory's own delete below then fails and reports false.
                    delRet = deleteDirectory(context, delFile.getCanonicalPath(), excloudFileNameList)
                        || !excloudFileNameList.isEmpty();
                } catch (IOException e) {
                    SmartLog.e(TAG, e.getMessage());
                }
                // With an empty exclusion list, a subdirectory that could not be removed stops the
                // walk here and this directory is kept.
                if (!delRet) {
                    break;
                }
            }
        }
        if (!delRet) {
            return false;
        }
        // File.delete removes only empty directories, so any excluded entry left anywhere below
        // makes this step return false.
        if (delFileDirFile.delete()) {
            SmartLog.d("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + delFileDir + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only regular files are deleted; an empty path, a missing path or a directory returns without
     * any action.
     */
    public static void deleteFile(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final File file = new File(path);
        if (file.exists() && file.isFile()) {
            boolean deleted = file.delete();
            SmartLog.d(TAG, "deleteFile : " + deleted);
        }
    }

    /**
     * Get the file extension name.
     *
     * @param FileName File name
     * @return File extension name.
     */
    public static String getFileExtensionName(String FileName) {
        if (TextUtils.isEmpty(FileName)) {
            return "";
        }
        // The part after the last slash is taken first, so a dot in a folder name is not read as
        // the extension: "dir.v2/track" gives "", and "a/song.mp3" gives "mp3".
        int index = FileName.lastIndexOf("/");
        if (index > -1) {
            FileName = FileName.substring(index + 1);
        }
        int extensionIndex = FileName.lastIndexOf(".");
        if (extensionIndex > -1) {
            return FileName.substring(extensionIndex + 1);
        }
        return "";
    }

    /**
     * Reports low space when the primary external storage is emulated and has at most 10 * 1024 *
     * 1024 = 10,485,760 bytes available. On non-emulated storage the result is false; the context
     * is only checked for null.
     */
    public static boolean isLowMemory(final Context context) {
        if (context == null) {
            return false;
        }
        File path = Environment.getExternalStorageDirectory();
        if (Environment.isExternalStorageEmulated()) {
            StatFs stat = new StatFs(path.toString());
            long availableMemory = stat.getAvailableBytes();
            long lowMemoryMin = 10 * 1024 * 1024;
            if (availableMemory <= lowMemoryMin) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDir(final File dir) {
        return dir != null && dir.exists() && dir.isDirectory();
    }

    /**
     * Collects matches first, then sorts the whole list when a comparator is given, so without one
     * the entries stay in listing order.
     */
    public static List<File> listFilesInDirWithFilter(final File dir, final FileFilter fileFilter, final boolean recursive, final Comparator<File> comparator) {
        List<File> result = listFilesInDirWithFilterInner(dir, fileFilter, recursive);
        if (comparator != null) {
            Collections.sort(result, comparator);
        }
        return result;
    }

    /**
     * The filter is applied to every entry, including directories. Recursion enters every
     * subdirectory whether or not the filter accepted it, and each accepted child comes before the
     * entries of its own subtree. A non-directory or missing dir gives an empty list.
     */
    private static List<File> listFilesInDirWithFilterInner(final File dir, final FileFilter fileFilter, final boolean recursive) {
        List<File> result = new ArrayList<>();
        if (isDir(dir)) {
            File[] children = dir.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    // fileFilter must not be null once the directory has children.
                    if (fileFilter.accept(child)) {
                        result.add(child);
                    }
                    if (recursive && child.isDirectory()) {
                        List<File> subFiles = listFilesInDirWithFilterInner(child, fileFilter, true);
                        result.addAll(subFiles);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Hands the single path to MediaScanClient so it can be scanned; an empty path returns without
     * scanning.
     */
    public static void notifyMedia(final Context context, final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        String[] paths = new String[1];
        paths[0] = path;
        new MediaScanClient(context, paths);
    }

    /**
     * File.length returns 0 for a missing file, so 0 does not separate "empty" from "absent".
     */
    public static long getFileSize(final String path) {
        File file = new File(path);
        return file.length();
    }

    /**
     * Builds the candidate path by plain concatenation, so path must end with a separator. If
     * "song.mp3" exists, "song" becomes "song(1)"; if "song(1).mp3" exists, the number 1 is read
     * and the name becomes "song(2)". A name that is free is returned unchanged.
     */
    public static String changeSameName(String name, String postfix, String path) {
        final File file = new File(path + name + "." + postfix);
        if (!file.exists()) {
            return name;
        }
        // Matches any name containing "(n)", where n is a positive integer without a leading zero,
        // e.g. "mix(12).wav" but not "mix(0).wav".
        String regEx = "[\\S\\s]*\\([1-9]\\d*\\)[\\S\\s]*";
        Pattern p = Pattern.compile(regEx);
        String fileName = file.getName();
        Matcher m = p.matcher(fileName);
        if (m.matches()) {
            // The number is read from the last bracket pair of the full file name, extension
            // included, while replaceFirst below rewrites the first "(n)" in the name.
            int start = fileName.lastIndexOf("(");
            int end = fileName.lastIndexOf(")");
            int oldNum = Integer.parseInt(fileName.substring(start + 1, end));
            int newNum = oldNum + 1;
            name = name.replaceFirst("\\([1-9]\\d*\\)", "(" + newNum + ")");
        } else {
            name = name + "(1)";
        }
        return name;
    }

    /**
     * Checks run in a fixed order: storage permission, non-empty path, an existing non-empty
     * regular file, the format probe from HAEAudioExpansion, then a non-zero sample rate, bit
     * depth and channel count. Each failure is logged and gives false.
     */
    public static boolean checkFileValid(final String AudioPath) {
        // The permission check runs before the empty-path test; with an empty path
        // checkStoragePermission falls back to the runtime-permission check.
        if (!checkStoragePermission(HAEApplication.getInstance().getAppContext(), AudioPath)) {
            Log.e(TAG, "no StoragePermission!");
            return false;
        }
        if (TextUtils.isEmpty(AudioPath)) {
            Log.e(TAG, "inAudioPath mustn't be null!");
            return false;
        }
        final File source = new File(AudioPath);
        if (!source.exists() || !source.isFile() || source.length() <= 0) {
            Log.e(TAG, "inAudioFile error!");
            return false;
        }
        final HAEAudioFormat haeAudioFormat = HAEAudioExpansion.getInstance().getAudioFormat(AudioPath);
        if (!haeAudioFormat.isValidAudio()) {
            Log.e(TAG, "inAudioFile error!");
            return false;
        }
        if (haeAudioFormat.getSampleRate() == 0
            || haeAudioFormat.getBitDepth() == 0
            || haeAudioFormat.getChannels() == 0) {
            Log.e(TAG, "inAudioFile SampleRate or SampleFmt error!");
            return false;
        }
        return true;
    }

    /**
     * Copies in 1 KiB chunks after creating the destination's parent folders and deleting any file
     * already at the destination. Failures are logged at debug level and not reported to the
     * caller.
     */
    public static void copyFile(String sourcePath, String destPath) {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destPath)) {
            return;
        }
        // Equal paths return early because the destination is deleted before reading; copying a
        // file onto itself would destroy it.
        if (TextUtils.equals(sourcePath, destPath)) {
            return;
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File dstFile = new File(destPath);
            // For a bare file name getParentFile is null; the resulting exception is caught below
            // and nothing is copied.
            if (!dstFile.getParentFile().exists()) {
                dstFile.getParentFile().mkdirs();
            }
            if (dstFile.exists()) {
                dstFile.delete();
            }
            in = new FileInputStream(sourcePath);
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            SmartLog.d(TAG, e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    SmartLog.e(TAG, e.getMessage());
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    SmartLog.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * True only when the extractor finds at least one track and every track has a MIME type
     * starting with "audio/". A file that cannot be opened gives false, and the extractor is
     * released in every case.
     */
    public static boolean isAudioFile(String audioPath) {
        boolean result = false;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(audioPath);
            int trackCount = mediaExtractor.getTrackCount();
            int trackCnt = 0;
            if (trackCount > 0) {
                for (int index = 0; index < trackCount; ++index) {
                    MediaFormat trackFormat = mediaExtractor.getTrackFormat(index);
                    if (trackFormat == null || !trackFormat.containsKey(MediaFormat.KEY_MIME)) {
                        continue;
                    }
                    String string = trackFormat.getString(MediaFormat.KEY_MIME);
                    if (string == null || !string.startsWith("audio/")) {
                        continue;
                    }
                    ++trackCnt;
                }
                // Example: one audio track and one video track give trackCount 2 and trackCnt 1,
                // so the result is false.
                result = trackCount == trackCnt;
            }
            SmartLog.d(TAG, "audio trackCount : " + trackCount);
        } catch (IOException e) {
            SmartLog.e(TAG, "load audio fail!");
        } finally {
            mediaExtractor.release();
        }
        return result;
    }

    /**
     * The name is trimmed before the length and character checks, so surrounding spaces neither
     * count toward the limit nor reach isValidFileName.
     */
    public static boolean isFileNameAvable(String name) {
        // 验证合法性
        if (name == null) {
            return false;
        }
        name = name.trim();
        // 验证非空
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // 验证长度
        if (name.length() > NAME_MAX_LENGTH) {
            return false;
        }
        // 验证是否是法定的命名
        return isValidFileName(name);
    }

    /**
     * Rejects names that contain any of \ / ? : * < " > |; an empty name is also rejected. Every
     * other character, spaces included, is accepted.
     */
    public static boolean isValidFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (fileName.contains("\\")
            || fileName.contains("/")
            || fileName.contains("?")
            || fileName.contains(":")
            || fileName.contains("*")
            || fileName.contains("<")
            || fileName.contains("\"")
            || fileName.contains(">")
            || fileName.contains("|")) {
            return false;
        }
        return true;
    }

    public static boolean isValidProjectId(String projectId) {
        if (TextUtils.isEmpty(projectId)) {
            return false;
        }
        if (projectId.length() != PROJECT_ID_LEN) {
            return false;
        }

        // Letters and digits only, and the length is fixed at 32 above; an id such as 32 hex
        // digits passes, and one with a hyphen fails.
        String regex = "^[a-z0-9A-Z]+$";
        return projectId.matches(regex);
    }

    /**
     * Replaces any existing file with a new empty one and wraps it in a buffered stream that the
     * caller must close. On an I/O error the error is logged and null is returned, so callers must
     * check the result. Parent folders are not created.
     */
    public static BufferedOutputStream getBufferedOutputStreamFromFile(String targetFilePath) {
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File file = new File(targetFilePath);
            if (file.exists()) {
                boolean deleted = file.delete();
                SmartLog.d(TAG, "getBufferedOutputStreamFromFile delete : " + deleted);
            }
            boolean created = file.createNewFile();
            SmartLog.d(TAG, "getBufferedOutputStreamFromFile createNewFile : " + created);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            SmartLog.e("GetBufferedOutputStreamFromFile exception", e.getMessage());
        } catch (IOException e) {
            SmartLog.e("GetBufferedOutputStreamFromFile exception", e.getMessage());
        }
        return bufferedOutputStream;
    }

    /**
     * Writes the WAV header first, sized from the input's channel size, then copies the raw bytes
     * unchanged after it. sampleFmt is the bit depth per sample. I/O errors are logged, so the
     * output may be missing or incomplete.
     */
    public static void convertPcm2Wav(String inputPath, String outputPath, int sampleRate, int channels, int sampleFmt) {
        byte[] data = new byte[1024];
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);
            // The data length comes from the file size before any read, so the header written
            // first already holds the final size.
            long dataLen = in.getChannel().size();
            writeWaveFileHeader(out, dataLen, sampleRate, channels, sampleFmt);
            int read;
            while ((read = in.read(data)) > 0) {
                out.write(data, 0, read);
            }
        } catch (FileNotFoundException e) {
            SmartLog.d(TAG, "FileNotFoundException");
        } catch (IOException e) {
            SmartLog.d(TAG, e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                SmartLog.d(TAG, e.getMessage());
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                SmartLog.d(TAG, e.getMessage());
            }
        }
    }

    private static void writeWaveFileHeader(FileOutputStream out, long dataLen, int sampleRate, int channels, int sampleFmt) throws IOException {
        byte[] wavHeader = getWaveHeader(dataLen, sampleRate, channels, sampleFmt);
        // All 44 bytes from getWaveHeader are written, so the PCM data that follows starts at
        // offset 44.
        out.write(wavHeader, 0, 44);
    }

    /**
     * Builds a canonical 44-byte PCM WAV header with multi-byte fields in little-endian order.
     * Example: 44100 Hz, 2 channels, 16 bits gives byteRate 44100 * 2 * 16 / 8 = 176400 and block
     * align 4.
     */
    public static byte[] getWaveHeader(long dataLen, int sampleRate, int channels, int sampleFmt) throws IOException {
        byte[] dstBytes = new byte[44];
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus the data.
        long totalDataLen = dataLen + 36;
        long byteRate = sampleRate * channels * sampleFmt / 8;
        dstBytes[0] = 'R';
        dstBytes[1] = 'I';
        dstBytes[2] = 'F';
        dstBytes[3] = 'F';
        // Each 32-bit value is split into four bytes, lowest first, by shifting and masking.
        dstBytes[4] = (byte) (totalDataLen & 0xff);
        dstBytes[5] = (byte) ((totalDataLen >> 8) & 0xff);
        dstBytes[6] = (byte) ((totalDataLen >> 16) & 0xff);
        dstBytes[7] = (byte) ((totalDataLen >> 24) & 0xff);
        dstBytes[8] = 'W';
        dstBytes[9] = 'A';
        dstBytes[10] = 'V';
        dstBytes[11] = 'E';
        dstBytes[12] = 'f'; // 'fmt '
        dstBytes[13] = 'm';
        dstBytes[14] = 't';
        dstBytes[15] = ' ';
        dstBytes[16] = 16; // 4 bytes: size of 'fmt ' chunk
        dstBytes[17] = 0;
        dstBytes[18] = 0;
        dstBytes[19] = 0;
        // Format tag 1 marks uncompressed PCM.
        dstBytes[20] = 1; // format = 1
        dstBytes[21] = 0;
        // Channels are written to one byte with a zero high byte, so only counts up to 255 are
        // represented.
        dstBytes[22] = (byte) channels;
        dstBytes[23] = 0;
        dstBytes[24] = (byte) (sampleRate & 0xff);
        dstBytes[25] = (byte) ((sampleRate >> 8) & 0xff);
        dstBytes[26] = (byte) ((sampleRate >> 16) & 0xff);
        dstBytes[27] = (byte) ((sampleRate >> 24) & 0xff);
        dstBytes[28] = (byte) (byteRate & 0xff);
        dstBytes[29] = (byte) ((byteRate >> 8) & 0xff);
        dstBytes[30] = (byte) ((byteRate >> 16) & 0xff);
        dstBytes[31] = (byte) ((byteRate >> 24) & 0xff);
        // Bytes per frame: one sample for each channel, e.g. 2 * 16 / 8 = 4.
        dstBytes[32] = (byte) (channels * sampleFmt / 8); // block align
        dstBytes[33] = 0;
        dstBytes[34] = (byte) sampleFmt; // bits per sample
        dstBytes[35] = 0;
        dstBytes[36] = 'd';
        dstBytes[37] = 'a';
        dstBytes[38] = 't';
        dstBytes[39] = 'a';

        // Only the low 32 bits of dataLen are stored, as the header field is four bytes.
        dstBytes[40] = (byte) (dataLen & 0xff);
        dstBytes[41] = (byte) ((dataLen >> 8) & 0xff);
        dstBytes[42] = (byte) ((dataLen >> 16) & 0xff);
        dstBytes[43] = (byte) ((dataLen >> 24) & 0xff);
        return dstBytes;
    }

    /**
     * Converts each pair of hex digits into one byte, e.g. "0aff" gives 0x0a and 0xff. An odd
     * final digit is ignored, and a non-hex pair throws NumberFormatException.
     */
    private static byte[] hexString2Bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return b;
    }

    /**
     * Returns the name without folder or extension: "/a/b/song.mp3" gives "song", ".hidden" gives
     * "", and "notes" stays "notes". A null or empty input is returned as it is.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int startIndex = path.lastIndexOf("/");
        if (startIndex != -1) {
            path = path.substring(startIndex + 1);
        }
        int endIndex = path.lastIndexOf(".");
        if (endIndex == -1) {
            return path;
        }
        return path.substring(0, endIndex);
    }

    /**
     * Returns the text before the last slash: "/a/b/c.mp3" gives "/a/b" and "/x" gives "". A path
     * without a slash is returned unchanged, and null gives "".
     */
    public static String getFileFolder(String pathName) {
        if (pathName == null) {
            SmartLog.e(TAG, "getFileFolder pathName is null");
            return "";
        }
        int endIndex = pathName.lastIndexOf("/");
        if (endIndex == -1) {
            return pathName;
        }
        return pathName.substring(0, endIndex);
    }

    /**
     * Creates the parent folders and registers the file for deletion when the VM exits; the file
     * is not removed at call time. A path without a parent folder makes getParentFile return null.
     */
    public static void createParentFolderAndDeleteExits(String filePath) {
        File file = new File(filePath);
        File fileDirs = file.getParentFile();
        boolean success = fileDirs.mkdirs();
        SmartLog.i(TAG, "createParentFolderAndDeleteExits, mkdirs: " + success);
        file.deleteOnExit();
    }

    private static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }

    /**
     * A path is accepted if CodecUtil.verificationAudio returns 0, or else if the MIME type
     * guessed from the file name is an audio or video type. Video files therefore also give true.
     */
    public static boolean isContainsAudio(String filePath) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type;
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        int ret = CodecUtil.verificationAudio(filePath);
        if (ret == 0) {
            return true;
        }

        type = fileNameMap.getContentTypeFor(filePath);
        if (type == null || type.isEmpty()) {
            SmartLog.e(TAG, "isVideo failed: " + filePath);
            return false;
        }

        if (type.contains("video/")) {
            SmartLog.i(TAG, "add video");
            return true;
        } else if (type.contains("audio/")) {
            SmartLog.i(TAG, "add audio");
            return true;
        }
        return false;
    }

    /**
     * The method is static synchronized, so concurrent calls run one at a time. A missing file, a
     * directory or an empty file throws FileNotFoundException. Text is decoded with the platform
     * default charset.
     */
    public static synchronized String readByteDateFromTargetFile(File file) throws IOException {
        String result = null;
        if (!file.exists()) {
            throw new FileNotFoundException();
        }

        if (file.isDirectory()) {
            throw new FileNotFoundException();
        }

        if (file.length() == 0) {
            throw new FileNotFoundException();
        }

        BufferedReader reader = null;
        InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), Charset.defaultCharset());
        try {
            reader = new BufferedReader(inputStreamReader);
            SmartLog.i(TAG, "encode is: " + inputStreamReader.getEncoding());
            String line = reader.readLine();
            result = line;
            StringBuilder builder = new StringBuilder();
            // every line is kept and followed by a line separator
            while (line != null) {
                // Each line is followed by the system line separator, so "a\nb" is returned as "a"
                // + sep + "b" + sep.
                builder.append(line).append(System.getProperty("line.separator"));
                result = builder.toString();
                line = reader.readLine();
            }
            return result;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    SmartLog.i("FileUtil", "IOException : " + e.getMessage());
                }
            }
            try {
                inputStreamReader.close();
            } catch (IOException e) {
                SmartLog.i("FileUtil", "IOException : " + e.getMessage());
            }
        }
    }

    /**
     * Copies the stream into targetFile in 2 KiB chunks, overwriting any previous content, and
     * closes source whether or not the copy succeeds. The target is opened through
     * openOutputStream, so its path checks apply.
     */
    public static File writeInputStreamToFile(Context context, boolean fileLocation, File targetFile, InputStream source)
        throws IOException {
        byte[] buffer = new byte[2048];
        try (FileOutputStream output = openOutputStream(targetFile, false)) {
            int n;
            while (-1 != (n = source.read(buffer, 0, buffer.length))) {
                output.write(buffer, 0, n);
            }
            output.flush();
        } finally {
            if (source != null) {
                source.close();
            }
        }
        return targetFile;
    }

    /**
     * Reads a header, then decrypts the remaining bytes with AES/GCM using a hex-encoded key. The
     * header is five bytes that are read and skipped, then one byte giving the IV length, then the
     * IV. A listed exception gives false.
     */
    public static boolean decryptFile(File sourceFile, File targetFile, String key) {
        FileInputStream input = null;
        FileOutputStream output = null;
        CipherOutputStream cipherOutput = null;
        try {
            input = openInputStream(sourceFile);
            output = openOutputStream(targetFile, false);
            // Each read result is only logged; the bytes themselves are discarded.
            SmartLog.i(TAG, "M = " + input.read(new byte[4]));
            SmartLog.i(TAG, "V = " + input.read(new byte[1]));
            // the header holds the length of the IV followed by the IV itself
            int ivLen = input.read();
            if (ivLen < 0) {
                throw new IOException("Unexpected end of file");
            }
            byte[] iv = new byte[ivLen];
            SmartLog.i(TAG, "L = " + input.read(iv));
            SecretKeySpec keySpec = new SecretKeySpec(hexString2Bytes(key), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The GCM tag length is 128 bits; the IV is the one just read from the file.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(128, iv));
            cipherOutput = new CipherOutputStream(output, cipher);
            byte[] buffer = new byte[2048];
            int read;
            while ((read = input.read(buffer)) >= 0) {
                cipherOutput.write(buffer, 0, read);
            }
            // Closing here finishes the cipher inside the try, so any IOException raised while
            // writing the last block is caught below and gives false.
            cipherOutput.close();
            return true;
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
            | InvalidAlgorithmParameterException e) {
            return false;
        } finally {
            if (cipherOutput != null) {
                try {
                    cipherOutput.close();
                } catch (IOException e) {
                    SmartLog.e(TAG, "" + e.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    SmartLog.e(TAG, "Error = " + e.getMessage());
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    SmartLog.e(TAG, "Error = " + e.getMessage());
                }
            }
        }
    }

    /**
     * Checks run in order: illegal path, existence, directory, readability. Each failure throws
     * IOException, and the stream is opened on the canonical path.
     */
    public static FileInputStream openInputStream(File file) throws IOException {
        String canonicalPath = file.getCanonicalPath();
        if (isIllegalPath(canonicalPath)) {
            throw new IOException("File path illegal");
        }
        if (!file.exists()) {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        if (file.isDirectory()) {
            throw new IOException("File '" + file + "' exists but is a directory");
        }
        if (!file.canRead()) {
            throw new IOException("File '" + file + "' cannot be read");
        }
        return new FileInputStream(canonicalPath);
    }

    /**
     * An existing target must be a writable file; for a new one the parent folders are created
     * first. With append false any existing content is replaced.
     */
    public static FileOutputStream openOutputStream(File file, boolean append) throws IOException {
        String canonicalPath = file.getCanonicalPath();
        if (isIllegalPath(canonicalPath)) {
            throw new IOException("File path Illegal");
        }
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory ! please check!");
            }
            if (!file.canWrite()) {
                throw new IOException("File '" + file + "' cannot be written to ! please check!");
            }
        } else {
            File parent = file.getParentFile();
            // mkdirs returns false when the folder already exists, so isDirectory tells that case
            // apart from a real failure.
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("Directory '" + parent + "' could not be created !");
            }
        }
        return new FileOutputStream(canonicalPath, append);
    }

    /**
     * A null path, or one containing "../", "./", "%00" or ".\.\", is illegal; e.g. "/data/./x" is
     * flagged, while "/data/x" is not.
     */
    public static boolean isIllegalPath(String canonicalPath) {
        if (canonicalPath == null || canonicalPath.contains("../") || canonicalPath.contains("./")
            || canonicalPath.contains("%00") || canonicalPath.contains(".\\.\\")) {
            return true;
        }
        return false;
    }

    /**
     * Returns true at the first passing test: the path is under the app's own data folder, the
     * runtime permissions are granted, a write probe succeeds inside the directory, or a write
     * probe succeeds in an existing file's folder. Otherwise the result of the runtime-permission
     * check is returned.
     */
    public static boolean checkStoragePermission(final Context context, String path) {
        if (context == null) {
            SmartLog.e(TAG, "input context is null");
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            SmartLog.e(TAG, "input path is null");
            // With no path to test, only the runtime permissions decide.
            return checkStoragePermission(context);
        }
        try {
            File file;
            // The folder that holds the cache directory is the app's private data folder, which
            // needs no storage permission.
            if (path.startsWith(context.getCacheDir().getParent())) {
                return true;
            }
            file = new File(path);
            if (checkStoragePermission(context)) {
                return true;
            }
            if (file.isDirectory()) {
                return checkFileWritePermission(file.getCanonicalPath());
            }
            if (file.exists()) {
                return FileUtil.checkFileWritePermission(new File(path).getParent());
            }
        } catch (IOException e) {
            SmartLog.e(TAG, e.getMessage());
        }
        return checkStoragePermission(context);
    }

    /**
     * Probes write access by creating a file named with the current time in milliseconds plus
     * ".wav" and deleting it. The result is true only when createNewFile created the file.
     */
    public static boolean checkFileWritePermission(String path) {
        String fileName = System.currentTimeMillis() + ".wav";
        File file = new File(path, fileName);
        boolean flag = false;
        try {
            flag = file.createNewFile();
            file.delete();
        } catch (IOException e) {
            SmartLog.e(TAG, "no StoragePermission!");
        }
        return flag;
    }

    /**
     * Same probe, using a file name chosen by the caller.
     */
    public static boolean checkFileWritePermission(String path, String fileName) {
        File file = new File(path, fileName);
        boolean flag = false;
        try {
            flag = file.createNewFile();
            file.delete();
        } catch (IOException e) {
            SmartLog.e(TAG, "no StoragePermission!");
        }
        return flag;
    }

    /**
     * From API 33 the check needs both READ_MEDIA_AUDIO and READ_MEDIA_VIDEO; on older versions it
     * needs both READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE.
     */
    public static boolean checkStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= BUILD_SDK_VERSION_33) {
            // 当API版本大于或者等于33时
            return ContextCompat.checkSelfPermission(context, permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
        } else {
            // 当API版本小于33时
            return ContextCompat.checkSelfPermission(context, permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        }
    }

}
