/*
 * JSON bean describing the device for cloud requests: terminal model, device ID and its type, ROM
 * version, certificate hash, vendor and brand. BaseCloudConverter.getCommonBody fills each field
 * and places the bean under the deviceInfo key; the class itself only stores the values.
 */
package com.huawei.hms.audioeditor.common.network.http.request.base;

import com.huawei.hms.audioeditor.common.network.http.ability.component.json.JsonBean;

/**
 * 设备信息
 */
public class DeviceInfo extends JsonBean {
    /**
     * 终端类型信息
     */
    private String terminalType;

    /**
     * 设备Id类型
     */
    private String deviceIdType;

    /**
     * Filled from DeviceUtils.getRomVersion in getCommonBody.
     */
    private String romVer;

    /**
     * 证书指纹
     */
    private String certificateHash;

    /**
     * 设备制造商
     */
    private String deviceVendor;

    /**
     * 设备的品牌
     */
    private String deviceBrand;

    /**
     * Holds the value from DeviceUtils.getDeviceId, and deviceIdType records its kind.
     */
    private String deviceId;

    public String getCertificateHash() {
        return certificateHash;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceIdType() {
        return deviceIdType;
    }

    public String getDeviceVendor() {
        return deviceVendor;
    }

    public String getRomVer() {
        return romVer;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setCertificateHash(String certificateHash) {
        this.certificateHash = certificateHash;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceIdType(String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public void setDeviceVendor(String deviceVendor) {
        this.deviceVendor = deviceVendor;
    }

    public void setRomVer(String romVer) {
        this.romVer = romVer;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    @Override
    public String toString() {
        // Renders six fields in declaration order; deviceId is left out of the text, so logging
        // this object does not print it.
        return "DeviceInfo{" + "terminalType='" + terminalType + '\'' + ", deviceIdType='" + deviceIdType + '\'' + ", romVer='" + romVer + '\'' + ", certificateHash='" + certificateHash + '\'' + ", deviceVendor='" + deviceVendor + '\'' + ", deviceBrand='" + deviceBrand + '\'' + '}';
    }

}
