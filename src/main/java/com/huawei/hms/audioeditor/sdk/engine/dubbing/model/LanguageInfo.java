/*
 * Pairs a language with its speakers; the setter stores the caller's list reference and the getter
 * returns it, so later changes to that list are shared.
 */
package com.huawei.hms.audioeditor.sdk.engine.dubbing.model;

import java.util.List;

public class LanguageInfo {
    private String language;
    private List<SpeakerInfo> speakers;

    public String getLanguage() {
        return language;
    }

    public List<SpeakerInfo> getSpeakers() {
        return speakers;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSpeakers(List<SpeakerInfo> speakers) {
        this.speakers = speakers;
    }
}
