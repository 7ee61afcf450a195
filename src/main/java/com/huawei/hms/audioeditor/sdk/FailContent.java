/*
 * Carries a list of error records, each pairing a draft ID with an error message and code. The
 * three-argument constructor seeds the list with one record. The no-argument constructor leaves it
 * empty so callers can add records to the public list.
 */
package com.huawei.hms.audioeditor.sdk;

import java.util.ArrayList;
import java.util.List;

public class FailContent {
    /**
     * Initialized at declaration, so it is never null after construction; it is public and
     * mutable, so callers may append further ErrorDetail entries.
     */
    public  List<ErrorDetail> errList = new ArrayList<>();

    public FailContent(String draftId, String errMsg, int errCode) {
        ErrorDetail errorDetail = new ErrorDetail(draftId, errMsg, errCode);
        errList.add(errorDetail);
    }

    public FailContent() { }

    public static class ErrorDetail {
        private String mErrMsg;

        private int mErrCode;

        private String mDraftId;
        /**
         * The parameter order (draftId, errMsg, errCode) differs from the field declaration order.
         */
        public ErrorDetail(String draftId, String errMsg, int errCode) {
            this.mErrMsg = errMsg;
            this.mErrCode = errCode;
            this.mDraftId = draftId;
        }

        /**
         * Get draft ID
         *
         * @return Draft ID
         */
        public String getDraftId() {
            return mDraftId;
        }

        /**
         * Get errCode
         *
         * @return errCode
         */
        public int getErrCode() {
            return mErrCode;
        }

        /**
         * Get errMsg
         *
         * @return errMsg
         */
        public String getErrMsg() {
            return mErrMsg;
        }

        /**
         * Set draft ID
         *
         * @param draftId mDraftId
         */
        public void setDraftId(String draftId) {
            this.mDraftId = draftId;
        }

        /**
         * Set errCode
         *
         * @param errCode The error code
         */
        public void setErrCode(int errCode) {
            this.mErrCode = errCode;
        }

        /**
         * Set errMsg
         *
         * @param errMsg The error message
         */
        public void setErrMsg(String errMsg) {
            this.mErrMsg = errMsg;
        }
    }
}
