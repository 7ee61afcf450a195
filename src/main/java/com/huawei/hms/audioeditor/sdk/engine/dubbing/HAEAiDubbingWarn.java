/*
 * Carries one warning as an id and message that the dispatcher logs through toString and hands to
 * the listener's onWarn. The constructor is private and there are no setters, so instances come
 * only from the nested Builder and cannot be changed after build.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing;

public class HAEAiDubbingWarn {

    public static final int WARN_INSUFFICIENT_BANDWIDTH = 113001;

    private int warnId;
    private String warnMsg;

    private HAEAiDubbingWarn(int warnId, String warnMsg) {
        this.warnId = warnId;
        this.warnMsg = warnMsg;
    }

    public int getWarnId() {
        return warnId;
    }

    public String getWarnMsg() {
        return warnMsg;
    }

    @Override
    public String toString() {
        return "HAEAiDubbingWarn{"
            + "warnId=" + warnId + ", warnMsg='" + warnMsg + '\'' + '}';
    }

    /**
     * Setters return the builder itself so calls can be chained before build.
     */
    public static class Builder {
        private int warnId;
        private String warnMsg;

        public Builder setWarnId(int warnId) {
            this.warnId = warnId;
            return this;
        }

        public Builder setWarnMsg(String warnMsg) {
            this.warnMsg = warnMsg;
            return this;
        }

        /**
         * Fields never set keep Java defaults, so an empty builder yields id 0 and a null message.
         */
        public HAEAiDubbingWarn build() {
            return new HAEAiDubbingWarn(this.warnId, this.warnMsg);
        }
    }
}
