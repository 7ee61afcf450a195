/*
 * Sends materials and separation cloud requests: reqAsync checks permissions and hands the event
 * on to be sent, and each send builds a Converter. The Converter takes its domain from the
 * business URL and its body from the event's serialized fields. It reads the reply into the
 * response class given at construction. One Gson instance, shared by every request, does both the
 * serializing and the parsing.
 */
package com.huawei.hms.audioeditor.sdk.materials.network.inner.resp.material;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.huawei.hms.audioeditor.common.grs.GrsUtils;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpEvent;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.common.network.http.base.BaseEvent;
import com.huawei.hms.audioeditor.common.network.http.base.BaseRequest;
import com.huawei.hms.audioeditor.common.network.http.request.base.BaseCloudConverter;
import com.huawei.hms.audioeditor.common.network.http.request.base.BaseCloudResp;
import com.huawei.hms.audioeditor.common.utils.HwJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

/**
 * A request of the materials and separation cloud: the event's own fields are POSTed as JSON to
 * the engine's business domain plus the event's interface name, and the envelope's retData is
 * read as the response class.
 *
 * @param <E> event
 * @param <R> response
 */
public class CloudRequest<E extends BaseEvent, R extends BaseCloudResp> extends BaseRequest<E, R> {
    /**
     * Fields declared in HttpEvent are left out, so only the event's own request fields reach the
     * body. This Gson is not set to serialize nulls, so a null field is omitted rather than sent
     * as null.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return field.getDeclaringClass() == HttpEvent.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    /**
     * The class the reply is parsed into; subclasses fix it in their constructor.
     */
    private final Class<R> responseClass;

    public CloudRequest(HttpCallBackListener<E, R> listener, Class<R> responseClass) {
        super(listener);
        this.responseClass = responseClass;
    }

    /**
     * Sends the event; 0 when it is on its way, 9 when the app lacks the network permissions.
     */
    public int reqAsync(E event) {
        // Without the network permissions nothing is sent and the caller gets 9.
        if (!checkNetWorkPermission()) {
            return 9;
        }
        send(event);
        return 0;
    }

    public int columnContentReqAsync(E event) {
        // Another name for reqAsync, with the same result codes.
        return reqAsync(event);
    }

    @Override
    protected IMessageConverter<E, R, HttpRequest, String> getConverter(E event) {
        return new Converter();
    }

    private final class Converter extends BaseCloudConverter<E, R> {
        @Override
        protected String getDomain() {
            return GrsUtils.getBusinessUrl(AppContext.getContext());
        }

        @Override
        public E addParameter(E event) {
            // The event is sent as it stands; no extra parameters are added.
            return event;
        }

        @Override
        public HwJsonObject getDataBody(E event) {
            HwJsonObject body = new HwJsonObject();
            try {
                // The event is turned into JSON text by Gson and parsed back, so that its keys can
                // be copied one by one into the body.
                JSONObject fields = new JSONObject(GSON.toJson(event));
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    body.put(key, fields.get(key));
                }
            } catch (JSONException e) {
                // Gson's output should always parse; if it does not, the JSONException is rethrown
                // unchecked.
                throw new IllegalArgumentException(e);
            }
            return body;
        }

        @Override
        protected R convert(Object object) throws IOException {
            // The reply may arrive as a parsed JsonElement or as raw text, and both are read into
            // responseClass.
            return object instanceof JsonElement ? GSON.fromJson((JsonElement) object, responseClass)
                : GSON.fromJson((String) object, responseClass);
        }
    }
}
