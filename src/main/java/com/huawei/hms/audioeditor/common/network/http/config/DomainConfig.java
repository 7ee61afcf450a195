package com.huawei.hms.audioeditor.common.network.http.config;

/**
 * 域名配置
 */
public final class DomainConfig  {
}
