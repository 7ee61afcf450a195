/*
 * Plain holder for module metadata: a module name, a minimum APK version, a creator class name, a
 * framework string and a language list. Each field is read and written only through its own getter
 * and setter, with no checks. References stay null and minApkVersion stays zero until set.
 */
package com.huawei.hms.audioeditor.sdk.engine.download.data;

import java.util.List;

/**
 * Module information.
 */
public class ModuleInfoBean {
    private String moduleName;

    private int minApkVersion;

    private String creatorClassName;

    private String framework;

    private List<String> languages;

    public String getCreatorClassName() {
        return creatorClassName;
    }

    public String getFramework() {
        return framework;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public int getMinApkVersion() {
        return minApkVersion;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setCreatorClassName(String creatorClassName) {
        this.creatorClassName = creatorClassName;
    }

    public void setFramework(String framework) {
        this.framework = framework;
    }

    /**
     * Keeps the given list reference as is, so later changes to that list show through
     * getLanguages.
     */
    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public void setMinApkVersion(int minApkVersion) {
        this.minApkVersion = minApkVersion;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
