/*
 * Declares abstract hooks that give a model's file path, either from a folder hash or from a
 * config map, its folder path, and whether the file must be unpacked.
 */
package com.huawei.hms.audioeditor.sdk.download.strategy;

import com.huawei.hms.audioeditor.sdk.download.AIRemoteModel;

import java.util.Map;

/**
 * 
 * 模型文件策略接口类
 *
 * 
 */
public abstract class ModelFileManagerStrategy {

     
    public abstract String getModelFilePath(AIRemoteModel localModel,String folderHash);


    public abstract String getModelFilePath(AIRemoteModel model, Map<String, String> configMap);


    public abstract String getModelFolderPath(AIRemoteModel model);


    public abstract boolean isNeedUnCompress();
}
