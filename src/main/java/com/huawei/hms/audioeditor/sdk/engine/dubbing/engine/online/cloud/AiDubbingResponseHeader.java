/*
 * Carries the header values of a dubbing reply as plain ints with getters and setters; it parses
 * nothing itself, so callers must fill every field they need.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.engine.online.cloud;

public class AiDubbingResponseHeader {
    private int errCode;
    private int replyType;
    private int replyLen;
    private int hasMore;
    private int textLen;
    private int textStartIndex;

    /**
     * Sets only four fields; textLen and textStartIndex stay 0 until their setters are called, so
     * reading them first yields 0.
     */
    public AiDubbingResponseHeader(int errCode, int replyType, int replyLen, int hasMore) {
        this.errCode = errCode;
        this.replyType = replyType;
        this.replyLen = replyLen;
        this.hasMore = hasMore;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getHasMore() {
        return hasMore;
    }

    public int getReplyLen() {
        return replyLen;
    }

    public int getReplyType() {
        return replyType;
    }

    public int getTextLen() {
        return textLen;
    }

    public int getTextStartIndex() {
        return textStartIndex;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setReplyLen(int replyLen) {
        this.replyLen = replyLen;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    /**
     * textLen and textStartIndex are stored independently, and nothing here checks them against
     * replyLen.
     */
    public void setTextLen(int textLen) {
        this.textLen = textLen;
    }

    public void setTextStartIndex(int textStartIndex) {
        this.textStartIndex = textStartIndex;
    }
}
