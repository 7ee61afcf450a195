/*
 * Turns a BaseEvent into an HttpRequest whose URL is a resolved domain followed by a server path.
 * convertEvent calls generateRequest, which first uses the event's own domain and otherwise the
 * subclass's getDomain. It takes the path from getServerPath, writes the chosen domain back into
 * the event through saveDomain, and builds the request from getHttpMethod and the event's HTTP/2
 * flag. A domain or path that cannot be resolved reaches the caller as an IOException.
 */
package com.huawei.hms.audioeditor.common.network.http.base;

import com.huawei.hms.audioeditor.common.network.http.ability.component.exception.ParameterException;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpResponse;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.converter.json.JsonHttpMessageConverter;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.constants.HttpMethod;
import com.huawei.hms.audioeditor.common.utils.StringUtils;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.IOException;

/**
 * 转换类基类
 */
public abstract class BaseConverter<E extends BaseEvent, R extends HttpResponse> extends JsonHttpMessageConverter<E, R> {

    private static final String TAG = "BaseConverter";

    /**
     * Returns null instead of throwing when either URL part is empty; convertEvent turns that null
     * into an exception.
     */
    private HttpRequest generateRequest(E event) {
        String domain = event.getDomain();
        String interfaceName = event.getInterfaceName();
        if (StringUtils.isEmpty(domain)) {
            domain = getDomain();
        }
        if (StringUtils.isEmpty(domain)) {
            SmartLog.e(TAG, interfaceName + " HttpRequest Url domain is empty");
            return null;
        }
        String serverPath = getServerPath(event);
        if (StringUtils.isEmpty(serverPath)) {
            SmartLog.e(TAG, "HttpRequest Url path is empty");
            return null;
        }
        // Runs only after both checks pass, so a failed build leaves the event's domain untouched.
        saveDomain(domain, event);
        // The two parts are joined with no separator, so one of them must carry the slash: domain
        // "host/" plus path "v1/x" gives "host/v1/x".
        HttpRequest httpRequest = new HttpRequest(getHttpMethod(), domain + serverPath);
        httpRequest.setHttpV2(event.isHttpV2());
        return httpRequest;
    }

    /**
     * 请求使用的http method
     * <p>
     * 默认post
     *
     * @return http method
     */
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    /**
     * 生成网址中的路径参数
     *
     * @param event 用户请求实体
     * @return 接口uri
     */
    protected String getServerPath(E event) {
        return event.getInterfaceName();
    }

    /**
     * 保存当前请求使用的域名
     *
     * @param domain 域名
     * @param event  event
     */
    protected void saveDomain(String domain, E event) {
        event.setDomain(domain);
    }

    /**
     * 生成调用服务时的域名
     *
     * @return 返回域名
     */
    protected abstract String getDomain();

    @Override
    public HttpRequest convertEvent(E event) throws IOException, ParameterException {
        HttpRequest httpRequest = generateRequest(event);
        if (httpRequest == null) {
            throw new IOException("HttpRequest url error");
        }
        return httpRequest;
    }
}
