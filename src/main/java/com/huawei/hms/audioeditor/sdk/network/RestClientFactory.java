package com.huawei.hms.audioeditor.sdk.network;

import com.huawei.hms.audioeditor.sdk.support.HttpConfig;
import com.huawei.hms.network.httpclient.HttpClient;

/**
 * Makes the REST client of a request's HttpConfig: build() sets up network kit's HttpClient, and
 * create(HttpService.class) gives the service that calls through it.
 */
public class RestClientFactory {
    private final HttpConfig config;

    private HttpClient client;

    public RestClientFactory(HttpConfig config) {
        this.config = config;
    }

    public RestClientFactory build() {
        client = new HttpClient.Builder().build();
        return this;
    }

    public <T> T create(Class<T> service) {
        if (service != HttpService.class) {
            throw new IllegalArgumentException("no such service: " + service.getName());
        }
        if (client == null) {
            build();
        }
        return service.cast(new HttpService(client, config.getContentType()));
    }
}
