/*
 * Base converter for JSON responses. Subclasses implement convert(Object), and the String body
 * from convertResp is routed to it.
 */
package com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.converter.json;

import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpResponse;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.HttpRequest;

import java.io.IOException;

public abstract class JsonHttpMessageConverter <iE extends HttpEvent, iR extends HttpResponse>
    implements IMessageConverter<iE, iR, HttpRequest, String> {

    protected abstract iR convert(Object object) throws IOException;

    /**
     * The cast to Object makes this call resolve to the abstract convert(Object) rather than to
     * this overload; without it the method would call itself forever.
     */
    protected iR convert(String body) throws IOException {
        return convert((Object) body);
    }

    @Override
    public iR convertResp(String body) throws IOException {
        return convert(body);
    }
}
