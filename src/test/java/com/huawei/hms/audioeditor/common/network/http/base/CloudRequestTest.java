/*
 * Each test starts fresh: the shared AppContext is pointed at Robolectric's application, the
 * active network is given the internet capability, a ModelServer is started on a free local port
 * serving the stubs model folder, and the hae_business_url system property is set to its address.
 * send builds a ModelReq whose listener completes a future from either callback, then pumps the
 * main looper until that future is done or 20 seconds pass. The tests differ only in whether an
 * API key is set and whether the address is emptied. tearDown stops the server and clears the
 * property and the key, so no test leaves them to the next.
 */
package com.huawei.hms.audioeditor.common.network.http.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.common.grs.GrsUtils;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.HttpCallBackListener;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.audioeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.audioeditor.common.network.http.ability.util.AppContext;
import com.huawei.hms.audioeditor.common.network.http.request.base.BaseCloudConverter;
import com.huawei.hms.audioeditor.common.network.http.request.base.BaseCloudResp;
import com.huawei.hms.audioeditor.common.utils.HwJsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import modelserver.ModelServer;

/**
 * A cloud request built as the materials and separation requests are (BaseRequest with a
 * BaseCloudConverter) goes through PooledHttpAccessor and HttpExecutor to the model server stand-in
 * and back; its model list query serves as the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudRequestTest {
    private ModelServer server;

    /**
     * Carries the path handed to BaseEvent plus the model name that getDataBody puts in the
     * request body.
     */
    static class ModelEvent extends BaseEvent {
        final String modelName;

        ModelEvent(String modelName) {
            super("/v1/audioeditor/download/model/list");
            this.modelName = modelName;
        }
    }

    static class ModelUrl {
        String modelName;
        String downloadUrl;
    }

    /**
     * models is filled only by ModelConverter.convert; the return code, message and network flag
     * read in the tests come from BaseCloudResp.
     */
    static class ModelResp extends BaseCloudResp {
        ModelUrl[] models;
    }

    static class ModelConverter extends BaseCloudConverter<ModelEvent, ModelResp> {
        @Override
        protected String getDomain() {
            return GrsUtils.getBusinessUrl(HAEApplication.getInstance().getAppContext());
        }

        @Override
        public ModelEvent addParameter(ModelEvent event) {
            return event;
        }

        @Override
        public HwJsonObject getDataBody(ModelEvent event) {
            // The JSON body sends the event's model name with a fixed accuracy level of 1.
            return new HwJsonObject().put("modelName", event.modelName).put("modelAccuracyLevel", "1");
        }

        @Override
        protected ModelResp convert(Object object) {
            ModelResp resp = new ModelResp();
            // Only a JsonElement is read, as an array of ModelUrl matched by field name; any other
            // input leaves models null.
            if (object instanceof JsonElement) {
                resp.models = new Gson().fromJson((JsonElement) object, ModelUrl[].class);
            }
            return resp;
        }
    }

    static class ModelReq extends BaseRequest<ModelEvent, ModelResp> {
        ModelReq(HttpCallBackListener<ModelEvent, ModelResp> listener) {
            super(listener);
        }

        @Override
        protected IMessageConverter<ModelEvent, ModelResp, HttpRequest, String> getConverter(ModelEvent event) {
            return new ModelConverter();
        }

        void request(ModelEvent event) {
            // request is the test's entry to BaseRequest's send.
            send(event);
        }
    }

    /** What reached the listener: the response, or the error code and message. */
    static class Outcome {
        /**
         * response and onMainThread are set only on success; on error they stay null and false,
         * and errorCode stays 0 on success.
         */
        ModelResp response;
        int errorCode;
        String errorMessage;
        boolean onMainThread;
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // Robolectric's active network has no capabilities; the engine's monitor reads them.
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // Port 0 lets the server choose a free port, which is read back with getPort; the models
        // folder path is relative to the test's working directory.
        server = new ModelServer(0, new File("stubs/modelserver/models"));
        server.start();
        System.setProperty("hae_business_url", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("hae_business_url");
        // Clearing the key keeps a key set by one test from reaching a test that expects refusal.
        HAEApplication.getInstance().setApiKey(null);
    }

    private Outcome send(ModelEvent event) throws Exception {
        CompletableFuture<Outcome> result = new CompletableFuture<>();
        new ModelReq(new HttpCallBackListener<ModelEvent, ModelResp>() {
            @Override
            public void onComplete(ModelEvent e, ModelResp response) {
                Outcome outcome = new Outcome();
                outcome.response = response;
                outcome.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                result.complete(outcome);
            }

            @Override
            public void onError(ModelEvent e, int code, String message) {
                Outcome outcome = new Outcome();
                outcome.errorCode = code;
                outcome.errorMessage = message;
                result.complete(outcome);
            }
        }).request(event);
        // Robolectric's main looper runs posted work only when idled, so callbacks posted there
        // are delivered by idling every 20 ms. The sleep gives the request's worker threads time,
        // and the loop gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!result.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If neither callback completed the future in time, get times out after one more second
        // and the test fails.
        return result.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void theServersEnvelopeComesBackConvertedOnTheMainThread() throws Exception {
        // With this key the server accepts the call; without one it refuses, as the next test
        // expects.
        HAEApplication.getInstance().setApiKey("test-token");
        ModelEvent event = new ModelEvent("imedia_vr_hrtf");
        Outcome outcome = send(event);
        assertTrue(outcome.onMainThread);
        assertEquals(0, outcome.response.getRetCode());
        assertEquals("success", outcome.response.getRetMsg());
        assertTrue(outcome.response.isFromNetWork());
        assertEquals(1, outcome.response.models.length);
        assertEquals("imedia_vr_hrtf", outcome.response.models[0].modelName);
        assertTrue(outcome.response.models[0].downloadUrl.startsWith("http://127.0.0.1:" + server.getPort() + "/download/"));
        assertEquals("200", event.getHttpCode());
    }

    @Test
    public void aRefusedTokenReachesTheErrorPathWithTheServersCode() throws Exception {
        // No key is set here, since tearDown cleared any, so the server's refusal arrives as code
        // 401 with its message.
        Outcome outcome = send(new ModelEvent("imedia_vr_hrtf"));
        assertNull(outcome.response);
        assertEquals(401, outcome.errorCode);
        assertEquals("token invalid", outcome.errorMessage);
    }

    @Test
    public void noServerSetIsATransportError() throws Exception {
        // Overrides the address setUp gave, so no server is reached; the listener gets code 900000
        // with an empty message.
        System.setProperty("hae_business_url", "");
        Outcome outcome = send(new ModelEvent("imedia_vr_hrtf"));
        assertNull(outcome.response);
        assertEquals(900000, outcome.errorCode);
        assertEquals("", outcome.errorMessage);
    }
}
