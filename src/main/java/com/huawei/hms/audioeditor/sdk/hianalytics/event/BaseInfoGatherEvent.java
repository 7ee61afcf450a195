/*
 * Turns one analytics event into an ordered string map for reporting. A subclass fills the
 * protected fields through the setters or directly. getEventData then merges the device, app and
 * call details from getCommonData with the subclass's own fields from getCustomizedData. Every
 * field is read when getEventData runs, so all of them must be set before that. callTime is also
 * taken at that moment, not when the event is made.
 */
package com.huawei.hms.audioeditor.sdk.hianalytics.event;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.common.utils.HwJsonObject;
import com.huawei.hms.audioeditor.sdk.hianalytics.AppInfo;
import com.huawei.hms.audioeditor.sdk.hianalytics.DeviceInfo;
import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsConstants;
import com.huawei.hms.audioeditor.sdk.hianalytics.HianalyticsVariables;

import java.util.LinkedHashMap;

/**
 * getEventData is final, so a subclass can only add fields through getCustomizedData; the common
 * keys and their order are fixed here.
 */
public abstract class BaseInfoGatherEvent {
    /**
     * BASE LOG TAG
     */
    protected static final String TAG = "BaseInfoGatherEvent";

    /**
     * 0 - Succeeded, 1 - Failed
     */
    public static final int SUCCEEDED = 0;

    /**
     * 0 - Succeeded, 1 - Failed
     */
    public static final int FAILED = 1;

    /**
     * event type all.
     */
    public static final int TYPE_ALL = 99999;

    /**
     * Operational events
     */
    public static final int TYPE_OPERATE = 0;

    /**
     * Maintenance events
     */
    public static final int TYPE_MAINT = 1;

    /**
     * Use events
     */
    public static final int EVENT_USE = 1;

    /**
     * actual time.
     */
    protected long timeStamp;

    /**
     * event result, "0" on success.
     */
    protected String result = "0";

    /**
     * event start time.
     */
    protected long startTime;

    /**
     * event end time.
     */
    protected long endTime;

    /**
     * interface method name.
     */
    protected String apiName = "";

    /**
     * statusCode.
     */
    protected int statusCode = 0;

    /**
     * module.
     */
    protected String module;

    /**
     * interfaceType.
     */
    protected String interfaceType;

    /**
     * event type.
     */
    private int eventType = TYPE_ALL;

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    /**
     * The type starts as TYPE_ALL; the ability, stream-engine and noise-reduction events can
     * overwrite it with the caller's type.
     */
    public void setType(int eventType) {
        this.eventType = eventType;
    }

    public int getType() {
        return eventType;
    }

    public Bundle getAppInfo() {
        // Starts from the application-wide bundle and adds the version from getVersion under a
        // service-name key; getCommonData passes this bundle to DeviceInfo.getAppInfo.
        Bundle bundle = HAEApplication.getInstance().toBundle();
        bundle.putString("com.huawei.hms.client.service.name:" + ("ml-computer-vision"), this.getVersion());
        return bundle;
    }

    /**
     * Returning null means the event has no extra fields, and getEventData then leaves out the
     * "ext" key.
     */
    public abstract LinkedHashMap<String, String> getCustomizedData();

    public String getEventId() {
        return "60000";
    }

    protected String getVersion() {
        return "1.11.0.302";
    }

    /**
     * LinkedHashMap keeps insertion order, so the keys appear in the order they are put below. An
     * unset module or interfaceType goes in as a null value, while result defaults to "0" and
     * apiName to an empty string.
     */
    private LinkedHashMap<String, String> getCommonData(Context context) {
        AppInfo appInfo = DeviceInfo.getAppInfo(context, this.getAppInfo());
        // costTime is endTime minus startTime, so 1000 and 1450 give "450"; events that never set
        // the times, such as create and release, report "0".
        LinkedHashMap<String, String> commonData = new LinkedHashMap<>();

        commonData.put("package", appInfo.getPackageName());
        commonData.put("appid", appInfo.getAppId());
        commonData.put("appName", appInfo.getAppName());
        commonData.put("version", appInfo.getVersion());

        //service
        commonData.put("service", "AudioEditorKit");

        //operator
        commonData.put("operator", DeviceInfo.getOperator(context.getApplicationContext()));

        //networkType
        commonData.put("networkType", DeviceInfo.getNetworkType(context.getApplicationContext()));

        //country
        commonData.put("country", appInfo.getCountryCode());

        //model
        commonData.put("model", DeviceInfo.getModel());

        //EMUIVersion
        commonData.put("EMUIVersion", DeviceInfo.getEmuiVersion());

        //romVersion
        commonData.put("romVersion", DeviceInfo.getRomVersion());

        //androidVersion
        commonData.put("androidVersion", DeviceInfo.getAndroidVersion());

        //deviceCategory
        commonData.put("deviceCategory", DeviceInfo.getDeviceCategory());

        //costTime
        commonData.put("costTime", String.valueOf(endTime - startTime));

        //callTime
        commonData.put("callTime", String.valueOf(System.currentTimeMillis()));

        //cpAppVersion
        commonData.put("cpAppVersion", DeviceInfo.getCpAppVersion(context.getApplicationContext()));

        //statusCode
        commonData.put("statusCode", String.valueOf(statusCode));

        //result
        commonData.put("result", result);

        //apiName
        commonData.put("apiName", apiName);

        //module
        commonData.put("module", module);

        //interfaceType
        commonData.put("interfaceType", interfaceType);

        //sdkName
        commonData.put("sdkName", "AudioEditorKit");

        //isFullSdk
        commonData.put("isFullSdk", "Y");

        // sdkType
        if (HianalyticsVariables.getSdkType() == HianalyticsConstants.HaSdkType.HA_UISDK) {
            // "uisdk" is chosen only when the global SDK type is HA_UISDK; every other value
            // reports "sdk".
            commonData.put("sdkType", "uisdk");
        } else {
            commonData.put("sdkType", "sdk");
        }

        return commonData;
    }


    public final LinkedHashMap<String, String> getEventData(Context context) {
        // Copying the common data first places the "ext" entry after every common key.
        LinkedHashMap<String, String> mEventMap = new LinkedHashMap<String, String>(getCommonData(context));

        if (getCustomizedData() != null) {
            final LinkedHashMap<String, String> map = new LinkedHashMap<>(getCustomizedData());
            HwJsonObject hwJsonObject = new HwJsonObject(map);

            // Subclass fields are not merged as top-level keys; HwJsonObject packs them into one
            // string under "ext", for example audioFormatOut and duration for an export event.
            mEventMap.put("ext", hwJsonObject.toString());
        }
        return mEventMap;
    }

}
