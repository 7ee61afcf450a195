/*
 * Process-wide static holder for one DomainConfig and one ParameterConfig. Both are created
 * eagerly, so the getters return null only after a setter was given null, and each setter replaces
 * the shared instance for every later caller.
 */
package com.huawei.hms.audioeditor.common.network.http.config;

/**
 * 请求体配置类
 */
public final class RequestConfigManager {

    private static DomainConfig domainConfig = new DomainConfig();

    private static ParameterConfig parameterConfig = new ParameterConfig();


    public static DomainConfig getDomainConfig() {
        return domainConfig;
    }


    public static ParameterConfig getParameterConfig() {
        return parameterConfig;
    }

    public static void setDomainConfig(DomainConfig domainConfig) {
        RequestConfigManager.domainConfig = domainConfig;
    }

    public static void setParameterConfig(ParameterConfig parameterConfig) {
        RequestConfigManager.parameterConfig = parameterConfig;
    }
}
