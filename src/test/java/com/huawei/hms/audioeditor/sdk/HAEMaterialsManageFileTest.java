/*
 * Runs the cloud sound-material calls against a local ModelServer that serves a catalogue and
 * files from disk. startCloud makes the Robolectric environment look online, sets an API key,
 * starts the server and points the hae_business_url property at it; stopCloud undoes this in the
 * same order, and both run around every test. Results reach MaterialsCallBack on the main looper,
 * so callback completes futures and await pumps that looper until they finish. The first test
 * walks menu, columns, content page, download URL and download in sequence, and the other two
 * check the error codes for an unknown material and an unknown column.
 */
package com.huawei.hms.audioeditor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutColumn;
import com.huawei.hms.audioeditor.sdk.materials.bean.MaterialsCutContent;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsCloudDataManager;
import com.huawei.hms.audioeditor.sdk.materials.network.MaterialsDownloadCallBack;
import com.huawei.hms.audioeditor.sdk.materials.network.request.MaterialsDownLoadEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import modelserver.ModelServer;

/** The cloud sound-material library against the model server stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class HAEMaterialsManageFileTest {
    /**
     * One server per test, started in setUp and stopped in tearDown, so no test sees another's
     * server.
     */
    private ModelServer server;

    @Before
    public void setUp() throws Exception {
        server = startCloud();
    }

    @After
    public void tearDown() {
        stopCloud(server);
    }

    /** The engine's cloud on this machine, reachable: key, permissions, network, server. */
    public static ModelServer startCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Normal permissions the manifest declares; a device grants them at install.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE);
        // Robolectric's active network has no capabilities; the engine's monitor reads them.
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // The key is set before any request is made and cleared again in stopCloud, so later tests
        // start without one.
        HAEApplication.getInstance().setApiKey("test-key");
        // The URL on the next lines is built from getPort after start rather than from a fixed
        // number, so whatever port the server bound is the one the engine uses.
        ModelServer server = new ModelServer(0, new File("stubs/modelserver/models"));
        server.start();
        System.setProperty("hae_business_url", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /**
     * Public and static like startCloud, so code outside this class's setUp and tearDown can call
     * it.
     */
    public static void stopCloud(ModelServer server) {
        server.stop();
        System.clearProperty("hae_business_url");
        HAEApplication.getInstance().setApiKey(null);
    }

    /** Runs the main looper (where results are delivered) until the future is done. */
    static <T> T await(CompletableFuture<T> future) throws Exception {
        // 30 s deadline: if it passes, the one-second get below throws a TimeoutException and the
        // test fails instead of hanging.
        long end = System.currentTimeMillis() + 30000;
        while (!future.isDone() && System.currentTimeMillis() < end) {
            // The main looper is paused under Robolectric; idleFor runs whatever is posted to it
            // in the next 50 ms, and the short sleep gives background network threads real time to
            // post results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A future failed by onError makes get throw an ExecutionException carrying the
        // AssertionError with the error code.
        return future.get(1, TimeUnit.SECONDS);
    }

    /**
     * Adapts a callback to two futures: onFinish completes the result, onUpdate is ignored, and
     * onError records the code and fails the result.
     */
    private static <T> MaterialsCallBack<T> callback(CompletableFuture<T> future, CompletableFuture<Integer> error) {
        return new MaterialsCallBack<T>() {
            @Override
            public void onFinish(T result) {
                future.complete(result);
            }

            @Override
            public void onUpdate(T result) {
            }

            @Override
            public void onError(int errorCode) {
                error.complete(errorCode);
                // Failing the result future as well makes an await on it end at once with the code
                // rather than wait 30 s.
                future.completeExceptionally(new AssertionError("error " + errorCode));
            }
        };
    }

    @Test
    public void menuColumnsPageUrlAndDownloadGiveTheServedFile() throws Exception {
        HAEMaterialsManageFile manageFile = new HAEMaterialsManageFile();
        // One error future is shared by every call in the test; only the first code is kept
        // because a future completes once.
        CompletableFuture<Integer> error = new CompletableFuture<>();
        CompletableFuture<String> fatherId = new CompletableFuture<>();
        manageFile.getFatherId(callback(fatherId, error));
        CompletableFuture<List<MaterialsCutColumn>> columns = new CompletableFuture<>();
        // Awaiting the menu ID first makes the calls run strictly in order, each using the
        // previous answer.
        manageFile.getColumnsByFatherColumnId(await(fatherId), callback(columns, error));
        // The served catalogue lists "bells" as the first column under the menu.
        assertEquals("bells", await(columns).get(0).getColumnId());

        CompletableFuture<List<MaterialsCutContent>> page = new CompletableFuture<>();
        // With 1 and 1 as the two numbers the page holds exactly one item, the one named "ding".
        manageFile.getMaterialsByColumnId("sound_section", "bells", 1, 1, callback(page, error));
        List<MaterialsCutContent> contents = await(page);
        assertEquals(1, contents.size());
        assertEquals("ding", contents.get(0).getContentName());

        CompletableFuture<String> url = new CompletableFuture<>();
        manageFile.getDownLoadUrlById(contents.get(0).getContentId(), callback(url, error));
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        CompletableFuture<File> downloaded = new CompletableFuture<>();
        // The callback is built with two nulls and only its success and failure methods are
        // overridden; either one settles the future.
        manageFile.downloadResource(await(url), dir.getPath(), "ding", new MaterialsDownloadCallBack(null, null) {
            @Override
            public void onDownloadSuccess(File file) {
                downloaded.complete(file);
            }

            @Override
            public void onDownloadFailed(int errorCode) {
                downloaded.completeExceptionally(new AssertionError("download error " + errorCode));
            }
        });
        File file = await(downloaded);
        // The saved file is named from the given name plus ".mp3" inside the given directory.
        assertEquals(new File(dir, "ding.mp3"), file);
        // The download must match, byte for byte, the file the server serves from disk.
        assertArrayEquals(Files.readAllBytes(new File("stubs/modelserver/materials/bells/ding.mp3").toPath()),
            Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aDownloadUrlTheLibraryRefusesReachesTheDownloadCallback() throws Exception {
        // An event whose material ID the catalogue lacks; the static manager call reports the
        // refusal through onDownloadFailed with code 4004.
        MaterialsDownLoadEvent event = new MaterialsDownLoadEvent();
        event.setMaterialsId("no-such-material");
        CompletableFuture<Integer> failed = new CompletableFuture<>();
        MaterialsCloudDataManager.getDownLoadUrlById(event, new MaterialsDownloadCallBack(null, null) {
            @Override
            public void onDownloadFailed(int errorCode) {
                failed.complete(errorCode);
            }
        });
        assertEquals(4004, (int) await(failed));
    }

    @Test
    public void unknownColumnReachesTheErrorCallback() throws Exception {
        CompletableFuture<Integer> error = new CompletableFuture<>();
        // The result future never completes normally here; only the error future is awaited, and
        // it must carry 2008.
        new HAEMaterialsManageFile().getMaterialsByColumnId("sound_section", "no-such-column", 0, 20,
            callback(new CompletableFuture<List<MaterialsCutContent>>(), error));
        assertEquals(2008, (int) await(error));
    }
}
