/*
 * Manages installed model files under the app's no-backup directory. It saves a downloaded file
 * into a per-model folder, optionally unpacks it, and returns a SHA-256 used for integrity checks.
 * It also resolves and deletes installed model paths and hashes files or folders on request. Each
 * path is built the same way: root, separator, a fixed package-style prefix, the strategy's
 * folder, then an optional strategy sub-path. The root is resolved once, in the constructor.
 */
package com.huawei.hms.audioeditor.sdk.download.impl;

import android.content.Context;

import com.huawei.hms.audioeditor.sdk.download.AIRemoteModel;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.AIException;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.FileUtils2;
import com.huawei.hms.audioeditor.sdk.download.impl.utils.Sha256Utils;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelFileManagerStrategy;
import com.huawei.hms.audioeditor.sdk.download.strategy.ModelStrategyAccessor;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

public class ModelFileManager {
    /**
     * Canonical path of the no-backup directory taken at construction. It is "" when the context
     * is gone or canonicalization fails, and then every built path begins with the separator
     * alone.
     */
    private String modelRootPath;
    private ModelStrategyAccessor strategyResolver;

    /**
     * The weak reference is read only here; later calls do not depend on the context.
     */
    public ModelFileManager(WeakReference<Context> contextRef, ModelStrategyAccessor fileManagerStrategy) {
        strategyResolver = fileManagerStrategy;
        Context context = contextRef.get();
        String aiRoot = "";
        if (context != null) {
            try {
                aiRoot = context.getNoBackupFilesDir().getCanonicalPath();
            } catch (IOException e) {
                SmartLog.e("AISDK_MODEL_FileFolderUtils", "getModelRootPath failed");
            }
        }
        modelRootPath = aiRoot;
    }

    /**
     * 保存下载的模型文件：复制到/com.huawei.hms.audioeditor.ai.download.模型目录，按需解压，返回哈希值
     * @param remoteModel remoteModel
     * @param downloadFile downloadFile
     */
    public String saveModelFile(AIRemoteModel remoteModel, File downloadFile) throws AIException {
        // Steps run in this order: delete the existing model path, create the folder, copy the
        // download in, delete the download, unpack and delete the archive if required, then hash.
        // Returns null when folder creation, the copy or any delete fails. Returns "" when the folder cannot
        // be canonicalized. Otherwise it returns the SHA-256 of the folder or sub-path for
        // unpacked models, or of the copied file otherwise.
        ModelFileManagerStrategy fileManagerStrategy = strategyResolver.getFileStrategy(remoteModel);
        // Folder for this model: root, separator, prefix, then the strategy's folder name.
        // Example: folder "asr" gives root/prefix + "asr".
        String modelParentFolder = fileManagerStrategy.getModelFolderPath(remoteModel);
        StringBuilder modelFolderPath = new StringBuilder()
                .append(modelRootPath)
                .append(File.separator)
                .append("com.huawei.hms.audioeditor.ai.download.")
                .append(modelParentFolder);
        File modelFolderFile = new File(modelFolderPath.toString());

        String modelFileName = "";
        try {
            // The file name is the last "/" segment of the canonical path; for example
            // ".../cache/temp/model.zip" gives "model.zip". On IOException it stays "", and the
            // copy target becomes the folder path with a trailing separator.
            String fileFullPath = downloadFile.getCanonicalPath();
            String[] fileName = fileFullPath.split("\\/");
            modelFileName = fileName[fileName.length - 1];
        } catch (IOException e) {
            StringBuilders.logException(e, StringBuilders.newBuilder("processName failed: "),
                    "AISDK_MODEL_ModelFileManager");
        }

        SmartLog.d("AISDK_MODEL_ModelFileManager", "saveModelFile modelFileName: " + modelFileName);
        SmartLog.d("AISDK_MODEL_ModelFileManager", "saveModelFile modelPath: " + modelFolderPath);

        // 若已存在相同路径文件，则先删除
        ModelFileManagerStrategy existFileStrategy = strategyResolver.getFileStrategy(remoteModel);
        // Built like modelFolderPath. When the strategy gives no sub-path for this file name, the
        // target is the whole model folder.
        StringBuilder existFilePath = new StringBuilder()
                .append(modelRootPath)
                .append(File.separator)
                .append("com.huawei.hms.audioeditor.ai.download.")
                .append(existFileStrategy.getModelFolderPath(remoteModel));
        String existModelFilePath = existFileStrategy.getModelFilePath(remoteModel, modelFileName);
        if (existModelFilePath != null && !existModelFilePath.isEmpty()) {
            existFilePath.append(File.separator).append(existModelFilePath);
        }
        SmartLog.d("AISDK_MODEL_ModelFileManager", "deleteModelFile from path: " + existFilePath);
        // The result is not checked, so saving goes on whether or not anything was there to
        // delete.
        deleteFile(existFilePath.toString());
        if (!modelFolderFile.exists()) {
            // mkdirs also creates missing parents, such as the prefixed folder under the root.
            boolean create = modelFolderFile.mkdirs();
            if (!create) {
                return null;
            }
        }
        // Copying comes before deleting the download, so the download is removed only after a
        // successful copy.
        if (!copyFile(downloadFile, new File(
                StringBuilders.newBuilder(modelFolderPath.toString()).append(File.separator).append(modelFileName).toString()))) {
            SmartLog.w("AISDK_MODEL_ModelFileManager", "saveModelFile copy failed");
            return null;
        }
        if (!downloadFile.delete()) {
            SmartLog.w("AISDK_MODEL_ModelFileManager", "saveModelFile delete failed");
            return null;
        }
        if (fileManagerStrategy.isNeedUnCompress()) {
            // The archive is unpacked into the model folder itself and then deleted, so only the
            // extracted content stays behind for hashing.
            FileUtils2.unCompress(new File(StringBuilders.newBuilder(modelFolderPath.toString())
                .append(File.separator)
                .append(modelFileName)
                .toString()), modelFolderFile);
            boolean delete = new File(StringBuilders.newBuilder(modelFolderPath.toString())
                    .append(File.separator)
                    .append(modelFileName)
                    .toString()).delete();
            if (!delete) {
                SmartLog.w("AISDK_MODEL_ModelFileManager", "saveModelFile delete destFile file failed");
                return null;
            }
        }

        String sign;
        if (fileManagerStrategy.isNeedUnCompress()) {
            String path;
            try {
                path = modelFolderFile.getCanonicalPath();
            } catch (IOException e) {
                SmartLog.e("AISDK_MODEL_ModelFileManager", "saveModelFile faild");
                return "";
            }
            // For unpacked models the hash covers the strategy's sub-path inside the folder, or
            // the whole folder when the sub-path is empty.
            String hashPath = fileManagerStrategy.getModelFilePath(remoteModel, modelFileName);
            if (hashPath != null && !hashPath.isEmpty()) {
                hashPath = StringBuilders.newBuilder(path).append(File.separator)
                        .append(hashPath).toString();
            } else {
                hashPath = path;
            }
            sign = Sha256Utils.getFolderSha256(new File(hashPath));
            SmartLog.d("AISDK_MODEL_ModelFileManager", "FolderSha256: " + sign);
        } else {
            // A non-archive model is hashed by the bytes of the single copied file.
            sign = Sha256Utils.getBytesSha256(new File(StringBuilders.newBuilder(modelFolderPath.toString())
                    .append(File.separator)
                    .append(modelFileName)
                    .toString()));
            SmartLog.d("AISDK_MODEL_ModelFileManager", "FolderSha256: " + sign);
        }
        SmartLog.d("AISDK_MODEL_ModelFileManager", "saveModelFile hashCode: " + sign);
        return sign;
    }

    /**
     * 获取本地模型文件路径
     * @param remoteModel remoteModel
     * @param modelKV modelKV
     */
    public String getModelPath(AIRemoteModel remoteModel, Map<String, String> modelKV) {
        // Builds the same path that saveModelFile and deleteModelFile use, but takes the sub-path
        // from the Map overload of getModelFilePath. It does not check that anything exists there.
        ModelFileManagerStrategy fileManagerStrategy = strategyResolver.getFileStrategy(remoteModel);
        String modelParentFolder = fileManagerStrategy.getModelFolderPath(remoteModel);
        String modelFilePath = fileManagerStrategy.getModelFilePath(remoteModel, modelKV);
        StringBuilder modelFolderPath = new StringBuilder()
                .append(modelRootPath)
                .append(File.separator)
                .append("com.huawei.hms.audioeditor.ai.download.")
                .append(modelParentFolder);
        if (modelFilePath != null && !modelFilePath.isEmpty()) {
            modelFolderPath.append(File.separator).append(modelFilePath);
        }
        return modelFolderPath.toString();
    }

    /**
     * 删除文件
     * @param tempFile tempFile
     */
    public void deleteTempFile(File tempFile) {
        // A failed delete is only logged; callers get no result.
        boolean deleteRes = tempFile.delete();
        if (!deleteRes) {
            SmartLog.e("AISDK_MODEL_ModelFileManager", "handleIntegrityCheckFail delete temp file failed");
        }
    }

    /**
     * 删除本地模型文件
     * @param remoteModel remoteModel
     * @param modelKV modelKV
     */
    public boolean deleteModelFile(AIRemoteModel remoteModel, Map<String, String> modelKV) {
        ModelFileManagerStrategy fileManagerStrategy = strategyResolver.getFileStrategy(remoteModel);
        String modelParentFolder = fileManagerStrategy.getModelFolderPath(remoteModel);
        StringBuilder modelFolderPath = new StringBuilder()
                .append(modelRootPath)
                .append(File.separator)
                .append("com.huawei.hms.audioeditor.ai.download.")
                .append(modelParentFolder);
        String modelFilePath = fileManagerStrategy.getModelFilePath(remoteModel, modelKV);
        if (modelFilePath != null && !modelFilePath.isEmpty()) {
            modelFolderPath.append(File.separator).append(modelFilePath);
        }
        SmartLog.d("AISDK_MODEL_ModelFileManager", "deleteModelFile from path : " + modelFolderPath);
        // Returns whatever FileUtils2.deleteFile reports for the folder or sub-path.
        return FileUtils2.deleteFile(new File(modelFolderPath.toString()));
    }

    /**
     * 校验文件的SHA-256
     * @param file file
     * @param originHashCode originHashCode
     */
    public boolean checkIntegrity(File file, String originHashCode) {
        // A null or empty expected hash fails at once, without reading the file.
        if (originHashCode == null || originHashCode.isEmpty()) {
            SmartLog.e("AISDK_MODEL_ModelFileManager", "integrityCheck originHash invalid");
            return false;
        } else {
            // Hashes the file's bytes only, even for a directory. A null or empty hash fails, and
            // the comparison is case-sensitive, so both sides must use the same hex letter case.
            String newHash = Sha256Utils.getBytesSha256(file);
            if (newHash != null) {
                if (!newHash.isEmpty()) {
                    SmartLog.d("AISDK_MODEL_ModelFileManager", "integrityCheck: " + originHashCode + " / " + newHash);
                    return newHash.equals(originHashCode);
                }
            }
            SmartLog.e("AISDK_MODEL_ModelFileManager", "integrityCheck sha256 invalid");
            return false;
        }
    }

    public String computeSha256(File file) {
        // Makes the same choice as saveModelFile, folder hash for directories and byte hash for
        // files, so its results can be compared with stored ones.
        if (file.isDirectory()) {
            return Sha256Utils.getFolderSha256(file);
        } else {
            return Sha256Utils.getBytesSha256(file);
        }
    }

    /**
     * Returns false when an existing target cannot be deleted or when opening, reading or writing
     * throws. Close failures are only logged and do not change the result. Bytes are copied in
     * 1024-byte chunks.
     */
    private boolean copyFile(File sourceFile, File targetFile) {
        boolean isSuccess = true;
        FileInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        if (targetFile.exists()) {
            boolean deleteRes = targetFile.delete();
            if (!deleteRes) {
                SmartLog.e("AISDK_MODEL_FileFolderUtils", "copyFile delete failed");
                return false;
            }
        }
        try {
            inputStream = new FileInputStream(sourceFile);
            fileOutputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int byteRead;
            while ((byteRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileOutputStream.flush();
        } catch (IOException e) {
            isSuccess = false;
            SmartLog.e("AISDK_MODEL_FileFolderUtils", "copyFile failed: " + e.getMessage());
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                SmartLog.e("AISDK_MODEL_FileFolderUtils", "copyFile close failed: " + e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        StringBuilders.logException(e, StringBuilders
                            .newBuilder("copyFile close failed: "), "AISDK_MODEL_FileFolderUtils");
                    }
                }
            }
        }
        return isSuccess;
    }

    private boolean deleteFile(String filePath) {
        // Delegates to FileUtils2 with a File built from the path string.
        File file = new File(filePath);
        return FileUtils2.deleteFile(file);
    }

}
