/*
 * Runs one HttpRequest synchronously and parses its reply. Request interceptors run once, query
 * parameters are appended to the URL, and form parameters become a UTF-8 POST body. A retry loop
 * then sends through the REST client, wraps the body in a stream and has a StreamResponseParser
 * parse it using the charset from Content-Type. The shared MessageContext collects the status
 * code, response time and trace id, and response interceptors see it after parsing. Every attempt,
 * successful or failed, closes its stream and logs a summary.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor;

import android.os.SystemClock;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.MessageContext;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.Parser;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.constants.HttpMethod;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.entity.RequestEntity;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.entity.StringEntity;
import com.huawei.hms.audioeditor.common.network.http.ability.component.init.HVIAbilitySDK;
import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.common.utils.CastUtils;
import com.huawei.hms.audioeditor.common.utils.CharsetUtils;
import com.huawei.hms.audioeditor.common.utils.CloseUtils;
import com.huawei.hms.audioeditor.common.utils.StringUtils;
import com.huawei.hms.audioeditor.sdk.support.DelayRecorder;
import com.huawei.hms.audioeditor.sdk.support.HttpHeader;
import com.huawei.hms.audioeditor.sdk.network.HttpParameters;
import com.huawei.hms.audioeditor.sdk.network.HttpService;
import com.huawei.hms.audioeditor.sdk.text.StringBuilders;
import com.huawei.hms.audioeditor.sdk.network.RequestInterceptor;
import com.huawei.hms.audioeditor.sdk.network.ResponseInterceptor;
import com.huawei.hms.audioeditor.sdk.network.RestClientFactory;
import com.huawei.hms.audioeditor.sdk.network.StreamResponseParser;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.Submit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * Http executor<br>
 *
 */
public class HttpExecutor {
    /**
     * Ends the method-and-URL line of the log summary with the platform line separator.
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    private final HttpRequest request;

    /**
     * Per-execution context shared by interceptors, the parser and the log summary.
     */
    private final MessageContext httpConfig;

    /**
     * Starts empty, and interceptors run in list order once per execute call.
     */
    private final List<RequestInterceptor> requestInterceptors;

    private final List<ResponseInterceptor> responseInterceptors;

    private boolean redirectsEnabled = true;

    /**
     * Constructor
     *
     * @param request
     *            HttpRequest
     * @param httpConfig
     *            MessageContext
     */
    public HttpExecutor(HttpRequest request, MessageContext httpConfig) {
        this.request = request;
        // A null config is replaced with a fresh MessageContext, so later setAttribute and
        // getAttribute calls need no null checks.
        this.httpConfig = (httpConfig == null) ? new MessageContext() : httpConfig;
        this.requestInterceptors = new ArrayList<RequestInterceptor>();
        this.responseInterceptors = new ArrayList<ResponseInterceptor>();
    }

    /**
     * Keys the headers by name, so when a name repeats, the last value wins.
     */
    private Map<String, String> buildHeaderMap() {
        Map<String, String> headerMap = new HashMap<>();
        for (HttpHeader header : request.getHeaders()) {
            headerMap.put(header.getName(), header.getValue());
        }
        return headerMap;
    }

    /**
     * execute
     *
     * @param parser
     *            Parser<T>
     * @param <T>
     *            T
     * @return T
     * @throws IOException
     *             IOException
     */
    @SuppressWarnings("unchecked")
    public <T> T execute(Parser<T> parser) throws IOException {
        if (parser == null) {
            throw new IllegalArgumentException("Null object IHttpResponseParser input");
        }

        // These run before the URL and body are read, so any changes they make to the request
        // apply to every attempt.
        for (RequestInterceptor interceptor : this.requestInterceptors) {
            interceptor.intercept(request, httpConfig);
        }

        int statusCode = -1;
        ByteArrayInputStream resultStream = null;

        HttpParameters requestParams = request.getParameters();
        String url = !requestParams.hasParameters() ? request.getUrl() : buildParamsUrl(request, requestParams);

        HttpParameters formParameters = request.getFormParameters();
        if (formParameters.hasParameters()) {
            // Form parameters require POST with no existing body. The encoded form string is then
            // set as the request's own entity.
            if (HttpMethod.POST != request.getMethod()) {
                throw new IOException("Form request but no POST method!");
            } else if (request.getRequestEntity() != null) {
                throw new IOException("Form request but with request body!");
            } else {
                request.setRequestEntity(new StringEntity(formParameters.toString(), "UTF-8"));
            }
        }

        // Wall-clock start for the whole call, so the logged time includes every retry.
        final long begin = System.currentTimeMillis();
        DelayRecorder delayAnalyzer = DelayRecorder.of(request.getDelayAnalyzer());
        int retryCount = 0;
        String body = null;
        String headers = null;
        if (!request.isHttpV2()) {
            throw new IOException("Only HTTP/2 requests are supported!");
        }
        // The loop ends only by returning a parsed result or by rethrowing an IOException.
        do {
            // Counts attempts, so it is 1 on the first pass.
            retryCount++;

            try {
                if (request.isHttpV2()) {
                    // Initialises the REST client lazily on the first HTTP/2 request.
                    if (!HVIAbilitySDK.isRestClientInit()) {
                        HVIAbilitySDK.initRestClient(AppContext.getContext());
                    }

                    delayAnalyzer.markPoint("http_begn_conn_poit");
                    RequestEntity entity = request.getRequestEntity();
                    body = (entity != null) ? entity.toString() : null;
                    headers = headersToString();
                    // A new client is built on each attempt from the request's config.
                    HttpService client = new RestClientFactory(request.getConfig()).build().create(HttpService.class);

                    // Dispatch by the request method
                    Submit<String> submit;
                    // GET and DELETE go without a body. Every other method, POST included, is sent
                    // as POST with the body.
                    switch (request.getMethod()) {
                        case GET:
                            submit = client.get(url, buildHeaderMap());
                            break;
                        case DELETE:
                            submit = client.delete(url, buildHeaderMap());
                            break;
                        default:
                            submit = client.post(url, buildHeaderMap(), body);
                            break;
                    }
                    delayAnalyzer.markPoint("http_end_conn_poit");
                    Response<String> response = submit.execute();
                    delayAnalyzer.markPoint("http_end_send_poit");
                    // A successful body is re-encoded as UTF-8 bytes, while an error body is taken
                    // as raw bytes. Either way the parser receives it.
                    if (response.isSuccessful()) {
                        resultStream = new ByteArrayInputStream(response.getBody().getBytes(StandardCharsets.UTF_8));
                    } else {
                        resultStream = new ByteArrayInputStream(response.getErrorBody().bytes());
                    }
                    statusCode = response.getCode();
                    httpConfig.setAttribute("HTTP Status-Code", Integer.valueOf(statusCode));
                    String charSet = resolveCharset(response);
                    // The parser must be a StreamResponseParser, or this cast throws
                    // ClassCastException.
                    T result = (T) ((StreamResponseParser) parser).parse(httpConfig, resultStream, charSet);
                    // Recorded in uptime milliseconds, unlike the wall-clock start used for the
                    // logged duration.
                    httpConfig.setAttribute("HTTP-Response-Time", Long.valueOf(SystemClock.uptimeMillis()));
                    for (ResponseInterceptor interceptor : this.responseInterceptors) {
                        interceptor.intercept(parser, httpConfig);
                    }
                    return result;
                }
            } catch (IOException exception) {
                // 1. 超过最大重试次数 2. 设置不重试 3. 主机、连接或证书问题 不再重试，直接往外抛异常
                if (retryCount > request.getConfig().getRetryTimes() || httpConfig.isRetryDisabled()
                    || exception instanceof UnknownHostException
                    || exception instanceof ConnectException || exception instanceof SSLException) {
                    // Thrown straight away for hosts, connections and SSL problems, when retries
                    // are disabled, or once retryCount exceeds getRetryTimes. Any other
                    // IOException is swallowed and the loop tries again. Example: with a retry
                    // setting of 2, the third failure has retryCount 3 > 2 and is thrown.
                    httpConfig.setAttribute("HTTP-Response-Time", Long.valueOf(SystemClock.uptimeMillis()));
                    throw exception;
                }
            } finally {
                // Runs on return and on throw too, so each attempt closes its stream and logs one
                // summary.
                CloseUtils.close(resultStream);
                final StringBuilder infobuilder = new StringBuilder(500);
                // Logs request.getUrl(), which does not include the query parameters appended
                // earlier.
                appendRequestLine(infobuilder, request.getUrl(), headers, body);
                appendTimingLog(infobuilder, parser, begin, retryCount, statusCode);
                logLargeText(infobuilder);
            }
        } while (true);
    }

    private <T> void appendTimingLog(StringBuilder infobuilder, Parser<T> parser, long begin, int retryCount,
        int statusCode) {
        // Example: on the third attempt retryCount is 3, so the log reads retried 2 times.
        if (retryCount > 1) {
            infobuilder.append("HttpClient: ").append("retried ").append(retryCount - 1).append(" times,");
        }
        long end = System.currentTimeMillis();
        infobuilder.append("HttpClient: ").append("and spent ").append(end - begin).append(" ms,");
        infobuilder.append(" id: ").append(request.getDelayAnalyzer().getId()).append(",");
        infobuilder.append(" x-traceId: ");
        String traceid = CastUtils.cast(httpConfig.getAttribute("x-traceId"), String.class);
        infobuilder.append(traceid == null ? "" : traceid);
        // Casts the parser again, so this also relies on it being a StreamResponseParser.
        infobuilder.append("，" + " response body size: " + ((StreamResponseParser) parser).getBodySize() + ",");
        infobuilder.append("Httpcode: ").append(statusCode).append(".");
    }

    private void appendRequestLine(StringBuilder infobuilder, String url, String headers, String requestBody) {
        infobuilder.append(request.getMethod()).append(" ").append(url).append(lineSeparator);
    }

    // 分段打印日志，每段 1024 个字符
    private synchronized void logLargeText(StringBuilder infobuilder) {
        String str = infobuilder.toString();
        // Splits the summary into 1024-character pieces. Example: 2500 characters are logged as
        // 0-1024, 1024-2048 and 2048-2500.
        for (int i = 0; i <= str.length() / 1024; i++) {
            int start = (i) * 1024;
            int end = (i + 1) * 1024;
            if (end > str.length()) {
                end = str.length();
            }
            SmartLog.d("HttpClient", StringUtils.cutString(str, start, end));
        }
    }

    private String resolveCharset(final Response<String> response) {
        List<String> cType = response.getHeaders().get("Content-Type");
        String charSet = null;
        if (cType != null && cType.size() > 0 && !StringUtils.isEmpty(cType.get(0))) {
            // Example: for text/html; charset=GBK, the index of charset= is 11, and cutting from
            // 11 + 8 = 19 yields GBK.
            int index = cType.get(0).indexOf("charset=");
            int charIndex = 8;
            charSet = StringUtils.cutString(cType.get(0), index + charIndex);
        }
        // Whatever was extracted, including nothing, is replaced by the config's charset unless
        // CharsetUtils reports it as supported.
        if (!CharsetUtils.isSupportedCharset(charSet)) {
            charSet = request.getConfig().getCharset();
        }
        return charSet;
    }

    /**
     * build url with params string
     *
     * @param request
     *            HttpRequest
     * @param requestParams
     *            HttpParameters
     * @return url with args
     */
    private String buildParamsUrl(HttpRequest request, HttpParameters requestParams) {
        String baseUrl = request.getUrl();
        StringBuilder urlBuilder = StringBuilders.newBuilder(baseUrl);
        if (baseUrl == null) {
            throw new IllegalArgumentException("Uneffect http url: " + baseUrl);
        }

        // Only http, https and hwvplayer URLs may take query parameters; anything else throws
        // IllegalArgumentException.
        if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")
                && !baseUrl.startsWith("hwvplayer://")) {
            throw new IllegalArgumentException("Uneffect http url : " + baseUrl);
        }

        String separator = "?";
        if (baseUrl.indexOf("?") > -1) {
            String lastChar = String.valueOf(baseUrl.charAt(baseUrl.length() - 1));
            separator = !"&".equals(lastChar) && !"?".equals(lastChar) ? "&" : "";
        }

        return urlBuilder.append(separator).append(requestParams.toString()).toString();
    }

    public void setRedirectsEnabled(boolean redirectsEnabled) {
        // The flag is stored and logged at debug level.
        this.redirectsEnabled = redirectsEnabled;
        SmartLog.d("HttpClient", StringBuilders.newBuilder("controlRedirects : ").append(redirectsEnabled).toString());
    }

    /**
     * Renders the headers in HashMap's {name=value, ...} form, with the same last-wins rule for
     * repeated names as buildHeaderMap.
     */
    private String headersToString() {
        HashMap<String, String> map = new HashMap<>();
        for (HttpHeader header : request.getHeaders()) {
            map.put(header.getName(), header.getValue());
        }
        return map.toString();
    }
}
