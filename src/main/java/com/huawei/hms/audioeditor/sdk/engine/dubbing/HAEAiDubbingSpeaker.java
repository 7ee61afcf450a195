package com.huawei.hms.audioeditor.sdk.engine.dubbing;

import java.util.Arrays;

/**
 * Speaker identity is language plus name: equals and compareTo both use only these two fields, and
 * both need them non-null.
 */
public class HAEAiDubbingSpeaker implements Comparable<HAEAiDubbingSpeaker> {

    private String mLanguage;
    private String mName;
    private String mSpeakerDesc;
    private String mModelSize;
    private String mLanguageDesc;

    public HAEAiDubbingSpeaker(String language, String name, String modelSize, String mSpeakerDesc,
        String mLanguageDesc) {
        this.mLanguage = language;
        this.mName = name;
        this.mModelSize = modelSize;
        this.mSpeakerDesc = mSpeakerDesc;
        this.mLanguageDesc = mLanguageDesc;
    }

    /**
     * Leaves mModelSize null, so getModelSize returns null for speakers built this way.
     */
    public HAEAiDubbingSpeaker(String language, String name, String mSpeakerDesc,
        String mLanguageDesc) {
        this.mLanguage = language;
        this.mName = name;
        this.mSpeakerDesc = mSpeakerDesc;
        this.mLanguageDesc = mLanguageDesc;
    }

    /**
     * <p>Indicates whether an {@link HAEAiDubbingSpeaker} object is the same as another object.</p>
     *
     * <p>This method compares the {@code mLanguage} and {@code mName} of {@link HAEAiDubbingSpeaker} object.</p>
     *
     * @param object Object to be compared.
     * @return Returns {@code true} if the two HAEAiDubbingSpeaker objects have the same {@code mLanguage} and {@code mName} values; returns  {@code false} if the two HAEAiDubbingSpeaker objects
     *     have different {@code mLanguage} or {@code mName} values.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof HAEAiDubbingSpeaker)) {
            return false;
        }
        HAEAiDubbingSpeaker speaker = (HAEAiDubbingSpeaker) object;
        return mLanguage.equals(speaker.getLanguage()) && mName.equals(speaker.getName());
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getLanguageDesc() {
        return mLanguageDesc;
    }

    public String getModelSize() {
        return mModelSize;
    }

    public String getName() {
        return mName;
    }

    public String getSpeakerDesc() {
        return mSpeakerDesc;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(
            new Object[] {mLanguage, mName});
    }

    @Override
    public String toString() {
        return "HAEAiDubbingSpeaker{" + "mLanguage='"
            + mLanguage + '\'' + ", mLanguageDesc='" + mLanguageDesc + '\'' + ", mName='" + mName + '\'' + ", mSpeakerDesc='"
            + mSpeakerDesc + '\'' + ", mModelSize='" + mModelSize + '\'' + '}';
    }

    /**
     * Orders by language, then by name. For example, ("en", "b") sorts before ("fr", "a"), and
     * ("en", "a") sorts before ("en", "b"). A result of 0 matches equals.
     */
    @Override
    public int compareTo(HAEAiDubbingSpeaker o) {
        int lang = mLanguage.compareTo(o.mLanguage);
        return lang == 0 ? mName.compareTo(o.mName) : lang;
    }
}
