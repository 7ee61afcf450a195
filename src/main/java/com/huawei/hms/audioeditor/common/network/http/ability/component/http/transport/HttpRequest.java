/*
 * Describes one outgoing HTTP request: its method, URL, headers, query and form parameters,
 * optional body entity, and flags for caching, HTTPS, delay analysis and v2 handling. Callers fill
 * it through chainable adders and setters, and the transport later reads it through getters. Every
 * constructor goes through the (method, url) constructor, which creates a new HttpConfig and uses
 * its charset for both parameter collections. Each form field is recorded in formParameters and,
 * when its name and value are non-empty, also in httpV2formMaps. The getters return the live
 * collections, so changes made through them change this request.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport;

import com.huawei.hms.audioeditor.common.network.http.ability.component.encrypt.SHA256Encrypter;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.constants.HttpMethod;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.entity.RequestEntity;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.entity.StringEntity;
import com.huawei.hms.audioeditor.common.utils.StringUtils;
import com.huawei.hms.audioeditor.sdk.support.DelayAnalyzer;
import com.huawei.hms.audioeditor.sdk.support.HttpConfig;
import com.huawei.hms.audioeditor.sdk.support.HttpHeader;
import com.huawei.hms.audioeditor.sdk.support.RequestParam;
import com.huawei.hms.audioeditor.sdk.support.RequestParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type Http request.
 *
 */
public final class HttpRequest {
    private static final String TAG = "HttpRequest";

    private final HttpMethod method;

    private final HttpConfig config;

    private final List<HttpHeader> headers;

    private final RequestParameters parameters;

    /**
     * Form fields are kept apart from the query parameters; adding the first one also switches the
     * content type in config.
     */
    private final RequestParameters formParameters;

    private RequestEntity requestEntity;

    /**
     * Holds the output of SHA256Encrypter for the key given to setCacheKey, never the raw key.
     */
    private String cacheKey;

    private boolean needCache;

    /**
     * 是否需要加密缓存结果
     */
    private boolean needEncryptCache = false;
    /**
     * Computed once in the constructor from the initial URL; setUrl does not recompute it.
     */
    private boolean isHttps;

    private String url;
    private DelayAnalyzer delayAnalyzer;

    // 添加 httpV2 请求
    private boolean isHttpV2;

    private HttpHeader closeHeader;
    /**
     * Name to value copy of the form fields; a repeated name replaces the earlier value here,
     * while formParameters receives every call.
     */
    private Map<String, String> httpV2formMaps = new HashMap<>();

    /**
     * 设置 httpV2 请求标记
     *
     * @param httpV2 the httpV2 flag
     */
    public void setHttpV2(boolean httpV2) {
        isHttpV2 = httpV2;
        if (httpV2) {
            headers.remove(closeHeader);
        } else if (closeHeader != null && !headers.contains(closeHeader)) {
            headers.add(closeHeader);
        }
    }

    /**
     * Instantiates a new Http request.
     *
     * @param url the url
     */
    public HttpRequest(String url) {
        this(HttpMethod.GET, url);
    }

    /**
     * Instantiates a new Http request.
     *
     * @param url         the url
     * @param requestBody the request body
     */
    public HttpRequest(String url, String requestBody) {
        this(HttpMethod.POST, url);
        // The body is encoded to bytes now, with the charset config holds at construction, so
        // later charset changes on config do not reach this entity. Config is already non-null
        // because the delegated constructor created it.
        this.requestEntity = new StringEntity(requestBody, config.getCharset());
    }

    /**
     * Gets url.
     *
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Set url.
     *
     * @param url the url
     */
    public void setUrl(String url) {
        // Only the URL changes; isHttps keeps the value derived from the URL passed to the
        // constructor.
        this.url = url;
    }

    /**
     * Gets method.
     *
     * @return the method
     */
    public HttpMethod getMethod() {
        return method;
    }

    /**
     * Add form http request.
     *
     * @param name  the name
     * @param value the value
     * @return the http request
     */
    public HttpRequest addForm(String name, String value) {
        // The check runs before the field is added, so only the first addForm sets the content
        // type. For example, addForm("a", "1") on an empty request sets form-urlencoded, and a
        // second addForm("b", "2") skips this step.
        if (formParameters.isEmpty()) {
            config.setContentType("application/x-www-form-urlencoded");
        }
        // 针对 httpv2请求时处理 form 表单
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(value)) {
            httpV2formMaps.put(name, value);
        }
        // Passes false as withCheck, which the parameter docs describe as whether to check
        // existing parameters.
        formParameters.add(name, value, false);
        return this;
    }

    /**
     * Add header http request.
     *
     * @param name  the name
     * @param value the value
     * @return the http request
     */
    public HttpRequest addHeader(String name, String value) {
        this.headers.add(new HttpHeader(name, value));
        return this;
    }

    /**
     * Add parameter http request.
     *
     * @param name  the key
     * @param value the value
     * @return the http request
     */
    public HttpRequest addParameter(String name, String value) {
        return addParameter(name, value, false);
    }

    /**
     * Add parameter http request.
     *
     * @param name      the key
     * @param value     the value
     * @param withCheck whether to check existing parameters
     * @return the http request
     */
    public HttpRequest addParameter(String name, String value, boolean withCheck) {
        // withCheck is handed to RequestParameters unchanged; the two-argument overloads always
        // pass false.
        this.parameters.add(name, value, withCheck);
        return this;
    }

    /**
     * Add parameter http request.
     *
     * @param parameter created add parameters
     * @return the http request
     */
    public HttpRequest addParameter(RequestParam parameter) {
        return addParameter(parameter, false);
    }

    /**
     * Add parameter http request.
     *
     * @param parameter created add parameters
     * @param withCheck whether to check existing parameters
     * @return the http request
     */
    public HttpRequest addParameter(RequestParam parameter, boolean withCheck) {
        this.parameters.add(parameter, withCheck);
        return this;
    }

    /**
     * Gets headers.
     *
     * @return the headers
     */
    public List<HttpHeader> getHeaders() {
        return headers;
    }

    /**
     * Gets parameters.
     *
     * @return the parameters
     */
    public RequestParameters getParameters() {
        return parameters;
    }

    public RequestParameters getFormParameters() {
        return formParameters;
    }

    /**
     * Gets request entity.
     *
     * @return the request entity
     */
    public RequestEntity getRequestEntity() {
        return requestEntity;
    }

    /**
     * Sets request entity.
     *
     * @param requestEntity the request entity
     */
    public void setRequestEntity(RequestEntity requestEntity) {
        this.requestEntity = requestEntity;
    }

    /**
     * 是否需要加密缓存结果 默认：false
     *
     * @param needEncryptCache whether the cached result is encrypted
     */
    public void setNeedEncryptCache(boolean needEncryptCache) {
        this.needEncryptCache = needEncryptCache;
    }

    /**
     * 返回是否需要加密缓存
     */
    public boolean isNeedEncryptCache() {
        return needEncryptCache;
    }

    /**
     * Gets cache key.
     *
     * @return the cache key
     */
    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Sets cache key.
     *
     * @param cacheKey the cache key
     */
    public void setCacheKey(String cacheKey) {
        // Stores the encrypted form, so getCacheKey returns the digest rather than the string
        // passed in here.
        this.cacheKey = SHA256Encrypter.getInstance().encrypt(cacheKey);
    }

    /**
     * Is need cache boolean.
     *
     * @return the boolean
     */
    public boolean isNeedCache() {
        return needCache;
    }

    /**
     * Sets need cache.
     *
     * @param needCache the need cache
     */
    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    /**
     * Is https boolean.
     *
     * @return the boolean
     */
    public boolean isHttps() {
        return isHttps;
    }

    /**
     * Is httpV2 request. boolean.
     *
     * @return the boolean
     */
    public boolean isHttpV2() {
        return isHttpV2;
    }

    /**
     * Gets config.
     *
     * @return the config
     */
    public HttpConfig getConfig() {
        return config;
    }

    public HttpRequest(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
        // Config must exist before the parameter collections, because both take their charset from
        // it.
        this.config = new HttpConfig();
        this.headers = new ArrayList<HttpHeader>();
        this.parameters = new RequestParameters(config.getCharset());
        this.formParameters = new RequestParameters(config.getCharset());
        if (url != null && StringUtils.str2LowerCase(url).startsWith("https")) {
            this.isHttps = true;
        }

        // isHttpV2 still has its default false while the constructor runs, so every request starts
        // with a Connection: Close header. A later setHttpV2(true) removes it.
        if (!isHttpV2()) {
            // 如果不是 httpv2使用  close
            closeHeader = new HttpHeader("Connection", "Close");
            headers.add(closeHeader);
        }
    }

    /**
     * Set the delay analyzer
     *
     * @param delayAnalyzer the delay analyzer
     */
    public void setDelayAnalyzer(DelayAnalyzer delayAnalyzer) {
        this.delayAnalyzer = delayAnalyzer;
    }

    public DelayAnalyzer getDelayAnalyzer() {
        return delayAnalyzer;
    }

    /**
     * get httpV2 request http form maps
     *
     * @return the form maps
     */
    public Map<String, String> getHttpV2formMaps() {
        return httpV2formMaps;
    }
}
