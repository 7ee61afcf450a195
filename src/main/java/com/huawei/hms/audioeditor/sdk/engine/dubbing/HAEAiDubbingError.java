/*
 * Describes a dubbing failure as an error id, a message and an optional extension object. Errors
 * are created only through ErrorBuilder, because the constructor is private, and values never set
 * on the builder stay 0 or null. The id constants are plain ints; nothing here checks that a built
 * error uses one of them.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing;

/**
 * HAEAiDubbingError
 *
 */
public class HAEAiDubbingError {

    /**
     * ERR_ILLEGAL_PARAMETER
     */
    public static final int ERR_ILLEGAL_PARAMETER = 11301;

    /**
     * ERR_NET_CONNECT_FAILED
     */
    public static final int ERR_NET_CONNECT_FAILED = 11302;

    /**
     * ERR_INSUFFICIENT_BALANCE
     */
    public static final int ERR_INSUFFICIENT_BALANCE = 11303;

    /**
     * ERR_SPEECH_SYNTHESIS_FAILED
     */
    public static final int ERR_SPEECH_SYNTHESIS_FAILED = 11304;

    /**
     * ERR_AUDIO_PLAYER_FAILED
     */
    public static final int ERR_AUDIO_PLAYER_FAILED = 11305;

    /**
     * ERR_AUTHORIZE_FAILED
     */
    public static final int ERR_AUTHORIZE_FAILED = 11306;

    /**
     * ERR_AUTHORIZE_TOKEN_INVALID
     */
    public static final int ERR_AUTHORIZE_TOKEN_INVALID = 11307;

    /**
     * ERR_TEXT
     */
    public static final int ERR_TEXT = 2002;

    /**
     * ERR_SPEAKER_LAN
     */
    public static final int ERR_SPEAKER_LAN = 80005;

    /**
     * ERR_WISEGUARD
     */
    public static final int ERR_WISEGUARD = 1012;

    /**
     * ERR_INTERNAL
     */
    public static final int ERR_INTERNAL = 11398;

    /**
     * ERR_UNKNOWN
     */
    public static final int ERR_UNKNOWN = 11399;

    /**
     * ERR_HTTP_CODE_SLB_FLOW_CONTROL
     */
    public static final int ERR_HTTP_CODE_SLB_FLOW_CONTROL = 503;

    private int errorId;

    private String errorMsg;

    /**
     * Untyped, so readers must know what was stored and cast it. It stays null when setExtension
     * is never called.
     */
    private Object extension;

    private HAEAiDubbingError(int errorId, String errorMsg, Object extension) {
        this.errorId = errorId;
        this.errorMsg = errorMsg;
        this.extension = extension;
    }

    /**
     * Errorbuilder
     */
    public static class ErrorBuilder {
        private int errorId;

        private String errorMsg;

        private Object extension;

        public ErrorBuilder setErrorId(int errorId) {
            this.errorId = errorId;
            return this;
        }

        public ErrorBuilder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public ErrorBuilder setExtension(Object extension) {
            this.extension = extension;
            return this;
        }

        /**
         * Can be called repeatedly; each call returns a new error holding the builder's values at
         * that moment.
         */
        public HAEAiDubbingError build() {
            return new HAEAiDubbingError(this.errorId, this.errorMsg, this.extension);
        }
    }

    public int getErrorId() {
        return errorId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        // String concatenation prints null for a missing message or extension instead of throwing.
        return "HAEAiDubbingError{" + "errorId=" + errorId + ", errorMsg='" + errorMsg + '\'' + ", extension="
                + extension + '}';
    }
}
