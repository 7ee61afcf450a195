/*
 * Drives a cloud audio separation job and keeps the per-job state that the separation callbacks
 * read and write. startSeparationTasks resets that state, records the source audio's format in a
 * SeparationInfo and asks the cloud for upload details. upLoadTask then sends the file up, and
 * downLoadTask and downloadResource fetch each requested instrument's result. cancelSeparationTask
 * and timeOut stop the upload and download and send a cancel request for taskId. The static
 * request methods each pass their start code through dealRequestState, and a per-uuid instrument
 * list cache is persisted in shared preferences.
 */
package com.huawei.hms.audioeditor.sdk.materials.network;

import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.network.download.DownloadUtil;
import com.huawei.hms.audioeditor.common.network.http.ability.component.store.sp.SPStoreUtil;
import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.common.network.upload.UploadUtil;
import com.huawei.hms.audioeditor.common.utils.SignatureUtils;
import com.huawei.hms.audioeditor.sdk.HAEAudioExpansion;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioFormat;
import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;
import com.huawei.hms.audioeditor.sdk.bean.SeparationQueryTaskResp;
import com.huawei.hms.audioeditor.sdk.separation.CancelSeparationCallBack;
import com.huawei.hms.audioeditor.sdk.separation.CreateInstrumentTaskCallBack;
import com.huawei.hms.audioeditor.sdk.separation.DeleteTaskCallBack;
import com.huawei.hms.audioeditor.sdk.separation.DownloadResultCallBack;
import com.huawei.hms.audioeditor.sdk.separation.InstrumentQueryStartCallBack;
import com.huawei.hms.audioeditor.sdk.separation.InstrumentQueryTaskCallBack;
import com.huawei.hms.audioeditor.sdk.separation.SeparationErrorReporter;
import com.huawei.hms.audioeditor.sdk.separation.SeparationInfo;
import com.huawei.hms.audioeditor.sdk.separation.TypeInfoCallBack;
import com.huawei.hms.audioeditor.sdk.separation.UploadInfoCallBack;
import com.huawei.hms.audioeditor.sdk.separation.UploadInfoResultCallBack;
import com.huawei.hms.audioeditor.sdk.separation.UploadProgressCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.exception.SeparationException;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio.CancelSeparationReq;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio.SeparationAudioReq;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio.SeparationAudioResp;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio.SeparationAudioTypeReq;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio.SeparationCreateInstrumentTaskReq;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio.SeparationDeleteTaskReq;
import com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material.separationaudio.SeparationInstrumentQueryTaskReq;
import com.huawei.hms.audioeditor.sdk.materials.network.request.CancelSeparationEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.CreateInstrumentSeparationTaskEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsDownloadResourceEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationAudioEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationDeleteTaskEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationInstrumentQueryTaskEvent;
import com.huawei.hms.audioeditor.sdk.materials.network.request.SeparationInstrumentTypeEvent;
import com.huawei.hms.audioeditor.sdk.util.FileUtil;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 管理器
 * <p>分离模块数据服务<p>
 */
public class SeparationCloudDataManager {
    public static final String TAG = "SeparationCloudDataManager";

    public static final String UPLOAD_STATUS = "2";

    public static final String VOCALS = "vocals";

    public static final String ACCOMP = "accomp";

    public static final int MAX_RETRYCOUNT = 100;

    public static final int WAIT_MILLIS = 3000;

    public static final String SP_NAME = "separation";

    public static final String SP_KEY = "instrumentsMap";

    /**
     * This map is static, so all instances share it. It is the in-memory copy of the preference
     * entry under SP_NAME and SP_KEY, and it is replaced whenever getSeparationInstruments reads a
     * stored map.
     */
    public static LinkedHashMap<String, List<SeparationBean>> mInstrumentsMap = new LinkedHashMap<>();

    /**
     * Set to false when a job starts, and to true by cancelSeparationTask and timeOut.
     */
    public boolean isComplete = false;

    /**
     * The task id that cancelSeparationTask puts into the cancel request; it must be set before
     * cancelling.
     */
    public String taskId;

    public boolean isUI = false;

    /**
     * The uploader of the current job; cancelSeparationTask cancels it only when it is non-null.
     */
    public UploadUtil util;

    /**
     * Instruments still waiting for a result. downLoadTask removes each one as its download
     * starts, so each listed entry is downloaded at most once.
     */
    public List<SeparationBean> mInstruments;

    public int retryCount = 0;

    public int runningRetryCount = 0;

    public CloudCallBackListener mListener;

    /**
     * Only its non-null state matters here: it shows that a download was started, so
     * cancelSeparationTask knows to destroy download tasks. The downloads themselves run through
     * DownloadUtil's static methods.
     */
    public DownloadUtil downloadUtil;

    /**
     * This field and mInstrumentCount both start at the number of requested instruments.
     */
    public int downloadCount = 0;

    /**
     * The duration read from the source file; it is sent divided by 1000.
     */
    public long mAudioTime = 0;

    public int mInstrumentCount = 0;

    public SeparationInfo separationInfo;

    public boolean isAsync = false;

    /**
     * 设置是否为UI模式
     *
     * @param boo 默认为false 调用UI手动分轨模式
     */
    public void setUI(boolean boo) {
        this.isUI = boo;
    }

    /**
     * 设置 启动异步模式
     *
     * @param async 是否异步
     */
    public void setAsync(boolean async) {
        this.isAsync = async;
    }

    /**
     * 开始分轨
     *
     * @param localFilePath 文件路径
     * @param params        选择的分轨结果集合
     * @param async         是否为异步分轨
     * @param listener      云端回调
     */
    public void startSeparationTasks(String localFilePath, List<SeparationBean> params, boolean async, CloudCallBackListener listener) {
        // All per-job fields are reset here, so one instance can run jobs one after another.
        // params is copied, so later removals from mInstruments leave the caller's list unchanged.
        isAsync = async;
        retryCount = 0;
        runningRetryCount = 0;
        mListener = listener;
        mInstruments = new ArrayList<>();
        mInstruments.addAll(params);
        isComplete = false;
        downloadCount = mInstruments.size();
        mInstrumentCount = mInstruments.size();
        HAEAudioFormat format = HAEAudioExpansion.getInstance().getAudioFormat(localFilePath);
        int bitDepth = format.getBitDepth();
        int channels = format.getChannels();
        int sampleRate = format.getSampleRate();
        mAudioTime = format.getDuration();
        // A new SeparationInfo per job records the audio's bit depth, channels, sample rate, file
        // extension, start time and the type "cloud".
        separationInfo = new SeparationInfo();
        separationInfo.setStartTime(System.currentTimeMillis());
        separationInfo.bitDepth = bitDepth;
        separationInfo.channelCount = channels;
        separationInfo.sampleRate = sampleRate;
        separationInfo.audioFormat = FileUtil.getFileExtensionName(localFilePath);
        separationInfo.setTimeStamp(System.currentTimeMillis());
        separationInfo.type = "cloud";
        SeparationAudioEvent event = new SeparationAudioEvent();
        File file = new File(localFilePath);
        // The SHA-256 of the whole file goes into the request together with its byte size,
        // extension and path.
        String sha256 = SignatureUtils.getFileSignature(file, SignatureUtils.TypeEnum.SHA256);
        event.setResourceSize(file.length());
        event.setSha256(sha256);
        event.setFileType(FileUtil.getFileExtensionName(localFilePath));
        event.setFilePath(localFilePath);
        // Integer division drops the remainder; for example, a duration of 125800 is sent as 125.
        event.setDuration(mAudioTime / 1000);
        // The result of the upload-info request goes to UploadInfoResultCallBack, which holds this
        // manager, the event and the job listener.
        queryUploadInfo(event, new UploadInfoResultCallBack(this, event, mListener));
    }

    /**
     * 取消分轨任务
     */
    public void cancelSeparationTask(String taskId, CloudCallBackListener listener) {
        // The id must be stored before delegating, because the cancel request reads it from this
        // field.
        this.taskId = taskId;
        cancelSeparationTask(listener);
    }

    /**
     * 创建分轨任务
     *
     * @param event    CreateInstrumentSeparationTaskEvent
     * @param listener CloudCallBackListener
     */
    public void createInstrumentDivideTask(CreateInstrumentSeparationTaskEvent event, CloudCallBackListener listener) {
        int ret = new SeparationCreateInstrumentTaskReq(new CreateInstrumentTaskCallBack(this, listener)).columnContentReqAsync(event);
        // A non-zero code from starting the request is reported to the listener as
        // dealRequestState describes.
        dealRequestState(ret, listener);
    }

    /**
     * 查询分离任务
     *
     * @param taskId 任务id
     */
    public void startQueryInstrumentTaskStatus(String taskId) {
        SeparationInstrumentQueryTaskEvent queryEvent = new SeparationInstrumentQueryTaskEvent();
        queryEvent.setTaskId(taskId);
        // The status answer is handled by InstrumentQueryStartCallBack, which is bound to this
        // manager.
        queryInstrumentTaskStatus(queryEvent, new InstrumentQueryStartCallBack(this));
    }

    public final void timeOut() {
        // The job is marked complete and the cancel uses a null listener, so the cancel result is
        // not reported. The job listener instead gets a single "time out" error with code -1.
        isComplete = true;
        cancelSeparationTask(null);
        if (mListener != null) {
            SeparationErrorReporter.reportError("time out", -1, mListener);
        }
    }

    /**
     * 取消分轨任务
     */
    public void cancelSeparationTask(CloudCallBackListener listener) {
        if (util != null) {
            util.cancelTask();
        }
        if (downloadUtil != null) {
            DownloadUtil.destroyDownLoadTask();
        }
        isComplete = true;
        CancelSeparationEvent event = new CancelSeparationEvent();
        event.setTaskId(taskId);
        // The cancel request is sent whether or not an upload or download was active. Its result
        // goes to CancelSeparationCallBack with the given listener, which may be null.
        new CancelSeparationReq(new CancelSeparationCallBack(this, listener)).columnContentReqAsync(event);
    }

    /**
     * 下载分轨结果
     */
    public final void downLoadTask(SeparationQueryTaskResp list) {
        // A null result list starts no downloads.
        if (list.getDivideResult() != null) {
            List<SeparationQueryTaskResp.SeparationResultBean> divideResult = list.getDivideResult();
            for (SeparationQueryTaskResp.SeparationResultBean result : divideResult) {
                MaterialsDownloadResourceEvent resourceEvent = new MaterialsDownloadResourceEvent();
                resourceEvent.setUrl(result.getUrl());
                resourceEvent.setContext(AppContext.getContext());
                resourceEvent.setContentId(result.getFileId());
                resourceEvent.setInstrument(result.getInstrument());
                // Only results whose instrument name matches a still-requested entry are fetched,
                // and that entry is removed first. For example, if "vocals" was requested once but
                // appears twice in the results, the second occurrence finds no entry and is
                // skipped.
                SeparationBean bean = isContains(result.getInstrument());
                if (bean != null) {
                    removeInstrument(result.getInstrument());
                    // No download listener is passed, so outcomes reach only
                    // DownloadResultCallBack.
                    downloadResource(bean, resourceEvent, null);
                }
            }
        }
    }

    /**
     * 上传文件
     *
     * @param resp  signed地址返回结果
     * @param event SeparationAudioEvent
     */
    public void upLoadTask(SeparationAudioResp resp, SeparationAudioEvent event) {
        Map<String, String> params = new HashMap<>();
        Map<String, List<String>> files = new HashMap<>();
        List<String> filePaths = new ArrayList<>();
        filePaths.add(event.getFilePath());
        params.put("fileId", resp.getFileId());
        files.put("file", filePaths);
        // The file is sent under the form field "file" and the returned id under "fileId", with
        // headers, method and URL taken from the upload-info response.
        util = new UploadUtil(resp.getHeaders(), params, files);
        util.setUploadMethod(resp.getMethod());
        util.upload(resp.getUrl(), new UploadProgressCallBack(this, resp));
    }

    /**
     * 下载分轨结果资源
     */
    public void downloadResource(SeparationBean bean, MaterialsDownloadResourceEvent event, MaterialsDownloadListener listener) {
        SmartLog.d(TAG, "downloadResource" + event);
        // An empty or malformed URL fails before any download starts, and is reported as error
        // 2002 when a listener is given.
        if (!TextUtils.isEmpty(event.getUrl()) && verifyUrl(event.getUrl())) {
            // The local file is named from the content id plus ".mp3" and placed in the context's
            // cache directory.
            String fileName = FileUtil.getFileName(event.getContentId()) + ".mp3";
            String directory = FileUtil.getCacheDir(event.getContext());
            downloadUtil = new DownloadUtil();
            DownloadUtil.download(event.getContext(), event.getUrl(), directory, fileName, new DownloadResultCallBack(this, listener, directory, fileName, bean));
        } else {
            SmartLog.e(TAG, "url is illegal.");
            if (listener != null) {
                listener.onDownloadFailed(new SeparationException("url is illegal", 2002));
            }
        }
    }

    public static void queryUploadInfo(SeparationAudioEvent event, CloudCallBackListener listener) {
        int ret = new SeparationAudioReq(new UploadInfoCallBack(listener)).columnContentReqAsync(event);
        // Only the code from starting the request is handled here; the answer itself arrives
        // through UploadInfoCallBack.
        dealRequestState(ret, listener);
    }

    public static void queryInstrumentTaskStatus(SeparationInstrumentQueryTaskEvent event,
        CloudCallBackListener listener) {
        int ret = new SeparationInstrumentQueryTaskReq(new InstrumentQueryTaskCallBack(listener, event)).columnContentReqAsync(event);
        dealRequestState(ret, listener);
    }

    /**
     * 删除分轨任务
     *
     * @param event SeparationDeleteTaskEvent
     */
    public static void deleteInstrumentTask(SeparationDeleteTaskEvent event, CloudCallBackListener listener) {
        int ret =
            new SeparationDeleteTaskReq(new DeleteTaskCallBack()).columnContentReqAsync(event);
        dealRequestState(ret, listener);
    }

    /**
     * 获取乐器种类
     */
    public static void queryTypeInfo(SeparationInstrumentTypeEvent event, CloudCallBackListener listener) {
        int ret =
            new SeparationAudioTypeReq(new TypeInfoCallBack(listener)).columnContentReqAsync(event);
        dealRequestState(ret, listener);
    }

    /**
     * The stored map is read on each call. If reading fails or nothing is stored, the in-memory
     * map is used as it is.
     */
    public static List<SeparationBean> getSeparationInstruments(String uuid) {
        LinkedHashMap<String, List<SeparationBean>> instruments = null;
        try {
            instruments =
                (LinkedHashMap<String, List<SeparationBean>>) SPStoreUtil.getSerializableObject(
                    AppContext.getContext(), SP_NAME, SP_KEY);
        } catch (IOException e) {
            SmartLog.e("SeparationCloudDataManager", "getSeparationInstruments IOException error ");
        } catch (ClassNotFoundException e) {
            SmartLog.e("SeparationCloudDataManager", "getSeparationInstruments ClassNotFoundException error ");
        }
        if (instruments != null) {
            mInstrumentsMap = instruments;
        }
        if (mInstrumentsMap.containsKey(uuid)) {
            return mInstrumentsMap.get(uuid);
        }
        // An unknown uuid yields a new empty list, which is not added to the map.
        return new ArrayList<SeparationBean>();
    }

    public static void updateSeparationInstruments(String uuid, List<SeparationBean> insts) {
        mInstrumentsMap.put(uuid, insts);
        // The whole map is written back, so every uuid's list is persisted on each update.
        SPStoreUtil.put(SP_NAME, SP_KEY, mInstrumentsMap);
    }

    /**
     * Removes only the first entry whose instrument name equals the given string, then stops.
     */
    private boolean removeInstrument(String url) {
        if (mInstruments == null) {
            return false;
        }
        Iterator<SeparationBean> it = mInstruments.iterator();
        while (it.hasNext()) {
            SeparationBean inst = it.next();
            if (url.equals(inst.getInstrument())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry with that instrument name, the same one removeInstrument deletes. It
     * returns null when there is no match or no job has started.
     */
    private SeparationBean isContains(String url) {
        if (mInstruments == null) {
            return null;
        }
        for (SeparationBean separationBean : mInstruments) {
            if (url.equals(separationBean.getInstrument())) {
                return separationBean;
            }
        }
        return null;
    }

    public static void dealRequestState(int ret, CloudCallBackListener listener) {
        // Code 0 means the request started, and nothing is reported. Code 9 reports a permission
        // error with code 9, and any other value reports "inner failed" with -1. With a null
        // listener, failures are dropped silently.
        switch (ret) {
            case 0:
                // 向云侧请求时接口返回的状态码，0代表请求初始化成功
                break;
            case 9:
                if (listener != null) {
                    SeparationErrorReporter.reportError("app has no necessary permission", 9, listener);
                }
                break;
            default:
                if (listener != null) {
                    SeparationErrorReporter.reportError("inner failed", -1, listener);
                }
                break;
        }
    }

    /**
     * 验证URL信息
     *
     * @param url 资源地址
     * @return 是否合法
     */
    public boolean verifyUrl(String url) {
        String regEx = "[a-zA-z]+://[^\\s]*";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(url);
        return matcher.matches();
    }

}
