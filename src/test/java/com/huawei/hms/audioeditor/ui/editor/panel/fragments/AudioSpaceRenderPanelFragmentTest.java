/*
 * Starts a local model server before each test and points the SDK at it through the
 * hae_business_url system property. It then opens the editor on a 2 s mono tone. With an API key
 * set, the spatial render panel downloads its model. Applying direction 90 must then replace the
 * lane's only asset with a stereo file whose energy is nearly all in the right channel. The second
 * test sets no key and expects a refused download, which hides the loading view, returns to the
 * menu with a toast and leaves the tone in place. tone() and open() are package-visible for reuse
 * by other tests.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.ui.R;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;
import com.tools.audioeditor.ui.activity.ToolScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;

import modelserver.ModelServer;

/** Spatial audio from the editor's menu, with the model from the model server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AudioSpaceRenderPanelFragmentTest {
    private ModelServer server;

    private AudioClipsActivity activity;

    private String tone;

    @Before
    public void setUp() throws Exception {
        server = new ModelServer(0, new File("stubs/modelserver/models"));
        server.start();
        // The URL is built from the port the server reports once started.
        System.setProperty("hae_business_url", "http://127.0.0.1:" + server.getPort());
        tone = tone();
        activity = open(tone);
    }

    /** A 2 s mono tone, known to the media extractor too (the engine's file effects read it). */
    static String tone() throws Exception {
        // The -ac 1 option makes the tone mono, written to the app's files folder.
        String tone = ToolScreens.tone(RuntimeEnvironment.getApplication().getFilesDir(), "tone.wav", 2, "-ac 1");
        // Registers the file with the media extractor as 44100 Hz, 1 channel and 2000000
        // microseconds, that is 2 s.
        ToolScreens.extractable(tone, 44100, 1, 2000000);
        return tone;
    }

    /** The editor started with the file, at its menu. */
    static AudioClipsActivity open(String path) {
        return Robolectric.buildActivity(AudioClipsActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), AudioClipsActivity.class)
                .putExtra(AudioClipsActivity.EXTRA_AUDIO_PATH, path)).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the server, the property and the key so that none of them carries into later
        // tests in the same process.
        server.stop();
        System.clearProperty("hae_business_url");
        HAEApplication.getInstance().setApiKey(null);
    }

    private Fragment panel() {
        // The active panel is the primary navigation fragment inside the nav host's child fragment
        // manager.
        return activity.getSupportFragmentManager().findFragmentById(R.id.ui_nav_host).getChildFragmentManager()
            .getPrimaryNavigationFragment();
    }

    /** RMS of one channel (0 left, 1 right) of a 16-bit stereo WAV with a 44-byte header. */
    private static double rms(String wav, int channel) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(wav).toPath());
        // Skips the 44-byte header and reads little-endian 16-bit samples, interleaved left and
        // right.
        ShortBuffer samples = ByteBuffer.wrap(bytes, 44, bytes.length - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        double sum = 0;
        // Starting at the channel index and stepping by 2 visits only that channel's samples.
        for (int i = channel; i < samples.limit(); i += 2) {
            sum += (double) samples.get(i) * samples.get(i);
        }
        // Divides by the frame count. For 2 s of 44.1 kHz stereo the buffer holds 176400 shorts,
        // so each channel averages over 88200.
        return Math.sqrt(sum / (samples.limit() / 2));
    }

    @Test
    public void theTimelinesToneIsRenderedToTheRightInPlaceOfTheFile() throws Exception {
        HAEApplication.getInstance().setApiKey("test-key");
        activity.findViewById(R.id.ui_menu_space_render).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AudioSpaceRenderPanelFragment panel = (AudioSpaceRenderPanelFragment) panel();
        // modelDownloaded is polled because the model arrives from the server in the background.
        ToolScreens.waitUntil("the model", () -> panel.modelDownloaded);

        ((SeekBar) activity.findViewById(R.id.ui_space_render_direction)).setProgress(90);
        activity.findViewById(R.id.ui_space_render_apply).performClick();
        HAEAsset[] asset = new HAEAsset[1];
        // A one-element array lets the lambda keep the asset it last read. The wait ends once that
        // asset's path is no longer the tone's.
        ToolScreens.waitUntil("the rendered file", () -> !(asset[0] =
            activity.getTimeLine().getAllAudioLane().get(0).getAssets().get(0)).getPath().equals(tone));

        assertEquals(1, activity.getTimeLine().getAllAudioLane().get(0).getAssets().size());
        assertEquals("2", ToolScreens.probe(asset[0].getPath(), "stream=channels"));
        // The rendered file must keep the tone's 2000 ms within 100.
        assertEquals(2000, asset[0].getDuration(), 100);
        assertTrue(rms(asset[0].getPath(), 1) > 1000);
        // The left channel must carry less than 5% of the right channel's RMS.
        assertTrue(rms(asset[0].getPath(), 0) < rms(asset[0].getPath(), 1) * 0.05);
        // Loading may hide only after the asset swap, so it is waited for separately.
        ToolScreens.waitUntil("the loading to hide",
            () -> activity.findViewById(R.id.ui_loading).getVisibility() == View.GONE);
    }

    @Test
    public void aRefusedModelDownloadHidesTheLoadingAndReturnsToTheMenuWithAToast() throws Exception {
        activity.findViewById(R.id.ui_menu_space_render).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String expected = activity.getString(R.string.text_to_audio_error_7);
        ToolScreens.waitUntil("the toast", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.ui_loading).getVisibility());
        // Finding the menu button again shows that the panel has closed.
        assertNotNull(activity.findViewById(R.id.ui_menu_space_render));
        assertEquals(tone, activity.getTimeLine().getAllAudioLane().get(0).getAssets().get(0).getPath());
    }
}
