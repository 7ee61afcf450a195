/*
 * Plain value holder whose fields are set only by the six-argument constructor and read through
 * getters; it has no setters, so an instance does not change after construction. The no-argument
 * constructor leaves every string field null and openHa false.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics;

public class AppInfo {
    private String packageName;

    private String appId;

    private String version;

    private String appName;

    /**
     * openHa has no getter and can be seen only through toString.
     */
    private boolean openHa;
    private String countryCode;

    public AppInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes and openHa is not; a null field prints as null
        // inside the quotes, for example packageName='null'.
        return new StringBuilder().append("AppInfo{").append("packageName=\'")
            .append(packageName)
            .append('\'')
            .append(", appId=\'")
            .append(appId)
            .append('\'')
            .append(", version=\'")
            .append(version)
            .append('\'')
            .append(", appName=\'")
            .append(appName)
            .append('\'')
            .append(", openHa=")
            .append(openHa)
            .append(", countryCode=\'")
            .append(countryCode)
            .append('\'')
            .append('}')
            .toString();
    }

    public AppInfo(String packageName, String appId, String version, String appName, boolean openHa,
        String countryCode) {
        this.packageName = packageName;
        this.appId = appId;
        this.version = version;
        this.appName = appName;
        this.openHa = openHa;
        this.countryCode = countryCode;
    }
}
