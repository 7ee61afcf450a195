package com.huawei.hms.audioeditor.sdk.bean;

import com.huawei.hms.audioeditor.common.network.http.request.base.BaseCloudResp;

import java.util.List;

/**
 * A cloud separation task as the cloud reports it: its id, its status ("1" running, "2" done,
 * "3" failed, "4" cancelled), the instruments it separates and, once done, each instrument's
 * result to download.
 */
public class SeparationQueryTaskResp extends BaseCloudResp {
    private String taskId;

    private String status;

    private List<String> instruments;

    private List<SeparationResultBean> divideResult;

    public String getTaskId() {
        return taskId;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getInstruments() {
        return instruments;
    }

    public List<SeparationResultBean> getDivideResult() {
        return divideResult;
    }

    /**
     * One instrument's result: its file id and the URL to download it from.
     */
    public static class SeparationResultBean {
        private String fileId;

        private String instrument;

        private String url;

        public String getFileId() {
            return fileId;
        }

        public String getInstrument() {
            return instrument;
        }

        public String getUrl() {
            return url;
        }
    }
}
