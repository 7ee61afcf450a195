/*
 * Extends the base converter for cloud calls. On the way out it adds identification headers,
 * encodes the subclass's data body as a UTF-8 POST entity or as GET query parameters, and can mark
 * the request for caching. On the way back it unwraps a response envelope and copies the
 * envelope's code and message onto the inner result, so success is judged by the envelope's code.
 * Subclasses supply the body through getDataBody and can use getCommonBody for shared app and
 * device fields.
 */
package com.huawei.hms.audioeditor.common.network.http.request.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.common.agc.HAEApplicationSetting;
import com.huawei.hms.audioeditor.common.network.http.ability.component.exception.ParameterException;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.cache.CacheHelper;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.constants.HttpMethod;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.entity.StringEntity;
import com.huawei.hms.audioeditor.common.network.http.base.BaseConverter;
import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;
import com.huawei.hms.audioeditor.common.network.http.config.RequestConfigManager;
import com.huawei.hms.audioeditor.common.utils.DeviceUtils;
import com.huawei.hms.audioeditor.common.utils.GsonUtils;
import com.huawei.hms.audioeditor.common.utils.HwJsonObject;
import com.huawei.hms.audioeditor.common.utils.LanguageUtils;
import com.huawei.hms.audioeditor.common.utils.PackageUtils;
import com.huawei.hms.audioeditor.common.utils.StringUtils;
import com.huawei.hms.audioeditor.sdk.materials.network.utils.CountryResolver;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * 云端请求的转换基类
 */
public abstract class BaseCloudConverter<E extends BaseEvent, R extends BaseCloudResp> extends BaseConverter<E, R> {
    private static final String TAG = "BaseCloudConverter";

    private void setHttpHeader(HttpRequest httpRequest) {
        Context appContext = HAEApplication.getInstance().getAppContext();
        HAEApplicationSetting appSetting;
        // Falls back to reading the setting from resources when the application holds none, so the
        // headers can still be filled.
        if (HAEApplication.getInstance().getAppSetting() != null) {
            appSetting = HAEApplication.getInstance().getAppSetting();
        } else {
            appSetting = HAEApplicationSetting.fromResource(appContext);
        }
        // A new random UUID is made per request, so two conversions of the same event carry
        // different request IDs.
        httpRequest.addHeader("X-Request-ID", String.valueOf(UUID.randomUUID()));
        httpRequest.addHeader("X-Package-Name", appSetting.getPackageName());
        httpRequest.addHeader("X-Country-Code", new CountryResolver(appContext, false).getCountryCode());
        httpRequest.addHeader("HMS-APPLICATION-ID", appSetting.getAppId());
        // 添加当前app的证书指纹信息
        httpRequest.addHeader("certFingerprint", appSetting.getCertFingerprint());
        // The token is concatenated as it is, so a null token yields the text "Bearer null".
        httpRequest.addHeader("Authorization", "Bearer " + HAEApplication.getInstance().getAuthorizationToken());
        httpRequest.addHeader("X-Language", LanguageUtils.getWholeI18N());
        httpRequest.addHeader("X-SDK-Version", "1.11.0.302");
        httpRequest.addHeader("X-APP-Version", String.valueOf(PackageUtils.getVersionCode()));
    }

    /**
     * 获取服务器端需要的公共属性
     *
     * @return 返回对象
     */
    public HwJsonObject getCommonBody() {
        // Built anew on each call from the current locale, package and device values; the
        // certificate hash comes from the shared ParameterConfig and stays null unless it was set
        // there.
        HwJsonObject body = new HwJsonObject();
        AppInfo appInfo = new AppInfo();
        appInfo.setI18n(LanguageUtils.getWholeI18N());
        SmartLog.i(TAG, "LanguageUtils.getWholeI18N value is : " + LanguageUtils.getWholeI18N());
        appInfo.setPackageName(PackageUtils.getPackageName());
        body.put("appInfo", appInfo);

        DeviceInfo deviceInfo = new DeviceInfo();
        // 添加brand
        deviceInfo.setDeviceBrand(android.os.Build.BRAND);
        // 添加制造商
        deviceInfo.setDeviceVendor(android.os.Build.MANUFACTURER);
        // 添加证书指纹信息
        deviceInfo.setCertificateHash(RequestConfigManager.getParameterConfig().getCertificateHash());
        // 添加rom版本
        deviceInfo.setRomVer(DeviceUtils.getRomVersion());
        // 添加设备类型
        deviceInfo.setDeviceIdType(DeviceUtils.getDeviceIdType());
        // 添加终端型号
        deviceInfo.setTerminalType(StringUtils.isNotEmpty(android.os.Build.MODEL) ? android.os.Build.MODEL : "UNKNOW");
        // 添加deviceCode
        deviceInfo.setDeviceId(DeviceUtils.getDeviceId());
        body.put("deviceInfo", deviceInfo);
        return body;
    }

    /**
     * 不同的请求需要对协议中的数据加工
     *
     * @param event 用户请求体
     * @return 在原来请求体上加工后的body
     */
    public abstract E addParameter(E event);

    /**
     * 根据用户请求实体生成请求体中的datas
     *
     * @param event 用户请求体
     * @return 转换后的数据
     */
    public abstract HwJsonObject getDataBody(E event);

    @Override
    public HttpRequest convertEvent(E event) throws IOException, ParameterException {
            // The base class throws when the URL cannot be built, so httpRequest is non-null from
            // here on.
            HttpRequest httpRequest = super.convertEvent(event);
            setHttpHeader(httpRequest);
            // Which body path runs depends on getHttpMethod; any other method gets headers but no
            // body and no query parameters.
            if (httpRequest.getMethod().equals(HttpMethod.POST)) {
                HwJsonObject body = getDataBody(event);
                httpRequest.setRequestEntity(new StringEntity(body.toString(), "UTF-8"));
            }
            if (httpRequest.getMethod().equals(HttpMethod.GET)) {
                HwJsonObject body = getDataBody(event);
                if (body.getData() != null) {
                    // Each top-level entry becomes one query parameter whose value is rendered by
                    // toString, so a data body of {"page":2} adds page=2.
                    for (Map.Entry entry : body.getData().entrySet()) {
                        httpRequest.addParameter((String) entry.getKey(), entry.getValue().toString());
                    }
                }
            }
            // Both the cache key and the encryption choice are taken from the event.
            if (event.isNeedCache()) {
                httpRequest.setCacheKey(CacheHelper.getInstance().getCacheKey(event));
                httpRequest.setNeedCache(true);
                httpRequest.setNeedEncryptCache(event.isNeedEncryptCache());
            }
        return httpRequest;
    }

    @Override
    public R convertResp(String resp) throws IOException {
        // Empty text, or text that parses to no envelope, yields null and not an exception.
        if (TextUtils.isEmpty(resp)) {
            return null;
        }
        // 外部返回的body
        BaseCloudResp body = GsonUtils.fromJson(resp, BaseCloudResp.class);
        if (body == null) {
            return null;
        }
        // When the envelope has no retData, the whole raw text is handed to convert, which then
        // sees the top-level fields itself.
        if (null == body.getData()) {
            R innerResp = convert(resp);
            if (null != innerResp) {
                innerResp.setRetCode(body.getRetCode());
                innerResp.setRetMsg(body.getRetMsg());
            }
            SmartLog.w(TAG, " no data response ");
            return innerResp;
        }
        // Otherwise only the retData element is converted. For an envelope with code 0 and message
        // "ok", the inner response gets retCode 0 and retMsg "ok", so its isResponseSuccess
        // returns true.
        R innerResp = convert(body.getData());
        if (null != innerResp) {
            innerResp.setRetCode(body.getRetCode());
            innerResp.setRetMsg(body.getRetMsg());
        }
        return innerResp;
    }

    /**
     * Left empty, so no further response check happens at this level.
     */
    @Override
    public void checkResp(E event, R response) {
    }
}
