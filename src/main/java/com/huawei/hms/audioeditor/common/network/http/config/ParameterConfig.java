/*
 * Mutable holder for request parameters: app ID, country code, user ID and certificate hash. The
 * app ID and country code start with fixed defaults, while the user ID and certificate hash stay
 * null until set; BaseCloudConverter reads the certificate hash into each request's device info.
 */
package com.huawei.hms.audioeditor.common.network.http.config;

/**
 * 参数类
 */
public final class ParameterConfig {
    private String appId = "100";

    private String countryCode = "CN";

    private String userId;

    private String certificateHash;


    public String getAppId() {
        return appId;
    }

    public String getCertificateHash() {
        return certificateHash;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCertificateHash(String certificateHash) {
        this.certificateHash = certificateHash;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
