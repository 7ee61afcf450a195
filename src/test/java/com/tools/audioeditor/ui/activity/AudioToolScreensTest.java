/*
 * Runs the FFmpeg-based tool screens of convert, merge, volume, speed and fade on tones generated
 * in a temporary folder. Each test opens its screen through open(), which puts the input under a
 * key in a bundle the screens read, clicks through the apply and save buttons, names the output
 * through the confirm dialog where one appears, and waits for the player to open. Results are
 * checked on the saved files in the audio library by codec, sample rate, duration or RMS level.
 * setUp grants free uses before each test; the last test spends them first and requires that
 * fading then writes nothing and offers VIP instead.
 */
package com.tools.audioeditor.ui.activity;

import static com.tools.audioeditor.ui.activity.ToolScreens.bean;
import static com.tools.audioeditor.ui.activity.ToolScreens.confirmInput;
import static com.tools.audioeditor.ui.activity.ToolScreens.duration;
import static com.tools.audioeditor.ui.activity.ToolScreens.pcm;
import static com.tools.audioeditor.ui.activity.ToolScreens.probe;
import static com.tools.audioeditor.ui.activity.ToolScreens.rms;
import static com.tools.audioeditor.ui.activity.ToolScreens.tone;
import static com.tools.audioeditor.ui.activity.ToolScreens.waitForPlayer;
import static com.tools.audioeditor.ui.activity.ToolScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.dialog.BuyVipDialog;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The FFmpeg tool screens of convert, merge, volume, speed and fade, each from its start call to the saved file. */
@RunWith(RobolectricTestRunner.class)
public class AudioToolScreensTest {

    /**
     * Holds the generated input tones and is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        SettingUtils.addPlayRewardVideoCount(); // two free uses
    }

    /**
     * The value goes into a bundle under the given key and the bundle into the intent under
     * "bundle"; the screen is created, started and resumed before return.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Path of a file saved into the app's audio library.
     */
    private static String audioFile(String name) {
        return SDCardUtils.getAduioPath() + "/" + name;
    }

    @Test
    public void convertWritesEachFileInTheChosenFormatAndOpensTheLast() throws Exception {
        // Inputs at 22050 Hz, so an output at 44100 shows the conversion resampled; the space in
        // "a one" checks names with spaces survive.
        String a = tone(tmp.getRoot(), "a one.wav", 1, "-ar 22050");
        String b = tone(tmp.getRoot(), "b.wav", 2, "-ar 22050");
        AudioConvertActivity screen = open(AudioConvertActivity.class, "audioList",
                new ArrayList<>(Arrays.asList(bean(a), bean(b))));
        screen.findViewById(R.id.savebtn).performClick();

        String opened = waitForPlayer();
        // Converted files are named with the convert_format string before the original base name
        // and an .mp3 extension.
        String prefix = screen.getString(R.string.convert_format);
        assertEquals("mp3,44100", probe(audioFile(prefix + "a one.mp3"), "stream=codec_name,sample_rate"));
        assertEquals("mp3,44100", probe(audioFile(prefix + "b.mp3"), "stream=codec_name,sample_rate"));
        // The player is opened on the last file of the list.
        assertEquals(audioFile(prefix + "b.mp3"), opened);
    }

    @Test
    public void mergeJoinsTheClipsInListOrderUnderTheGivenName() throws Exception {
        List<AudioBean> clips = new ArrayList<>(Arrays.asList(
                bean(tone(tmp.getRoot(), "one.wav", 1, "")), bean(tone(tmp.getRoot(), "two.wav", 2, ""))));
        // The cast satisfies the Serializable parameter; the object is an ArrayList.
        AudioMergeActivity screen = open(AudioMergeActivity.class, "list", (Serializable) clips);
        screen.findViewById(R.id.savebtn).performClick();
        confirmInput(screen, "joined");

        waitForPlayer();
        // One 1 s clip plus one 2 s clip give 3 s within 0.1 s.
        assertEquals(3.0, duration(audioFile("joined.wav")), 0.1);
    }

    @Test
    public void volumeRaisesTheGainAndSavingSpendsAUse() throws Exception {
        String in = tone(tmp.getRoot(), "quiet.wav", 1, "");
        AudioAdjustVolumeActivity screen = open(AudioAdjustVolumeActivity.class, "audioBean", bean(in));
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(31); // +6 dB
        // Applying the gain is separate from saving; the toast marks its end.
        screen.findViewById(R.id.adjust).performClick();
        waitForToast(R.string.add_volume_complete);
        // The count is read after the apply step, so the assert below counts the save alone.
        int uses = SettingUtils.getUseCount();

        screen.findViewById(R.id.savebtn).performClick();
        confirmInput(screen, "loud");
        waitForPlayer();
        // +6 dB is about twice the amplitude, so the first-second RMS ratio must be 2.0 within
        // 0.05.
        assertEquals(2.0, rms(pcm(audioFile("loud.wav")), 0, 1) / rms(pcm(in), 0, 1), 0.05);
        assertEquals(uses + 1, SettingUtils.getUseCount());
    }

    @Test
    public void speedChangesTheTempoOfTheSavedFile() throws Exception {
        String in = tone(tmp.getRoot(), "slow.wav", 2, "");
        AudioAdjustSpeedActivity screen = open(AudioAdjustSpeedActivity.class, "audioBean", bean(in));
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(AudioAdjustSpeedActivity.MAX_SPEED); // 2.0x
        screen.findViewById(R.id.adjust).performClick();
        waitForToast(R.string.add_speed_complete);

        screen.findViewById(R.id.savebtn).performClick();
        confirmInput(screen, "fast");
        waitForPlayer();
        // 2 s at 2x speed gives 1 s within 0.05 s.
        assertEquals(1.0, duration(audioFile("fast.wav")), 0.05);
    }

    @Test
    public void fadeInSilencesTheStartOfTheSavedFile() throws Exception {
        String in = tone(tmp.getRoot(), "plain.wav", 4, "");
        AudioFadeInOrOutActivity screen = open(AudioFadeInOrOutActivity.class, "audioBean", bean(in));
        ((CheckBox) screen.findViewById(R.id.fadein)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.fadeout)).setChecked(false);
        ((SeekBar) screen.findViewById(R.id.inseekbar)).setProgress(2);
        // Applies a 2 s fade-in only, the fade-out box being cleared.
        screen.findViewById(R.id.fade_in_out).performClick();
        waitForToast(R.string.fade_complete);

        screen.findViewById(R.id.savebtn).performClick();
        confirmInput(screen, "faded");
        waitForPlayer();
        short[] s = pcm(audioFile("faded.wav"));
        double full = rms(s, 3, 4);
        // The first 0.2 s must be under a tenth of the level at 3-4 s, past the fade.
        assertTrue(rms(s, 0, 0.2) < full / 10);
        // Around 1 s, halfway through the 2 s fade, the level must be about half, within 15% of
        // full.
        assertEquals(full / 2, rms(s, 0.9, 1.1), full * 0.15);
    }

    @Test
    public void withNoUsesLeftNothingIsFadedAndTheVipOfferShows() throws Exception {
        // Two spent uses match the two free uses from setUp, leaving none.
        SettingUtils.addUseCount();
        SettingUtils.addUseCount();
        AudioFadeInOrOutActivity screen = open(AudioFadeInOrOutActivity.class, "audioBean",
                bean(tone(tmp.getRoot(), "x.wav", 2, "")));
        ((CheckBox) screen.findViewById(R.id.fadein)).setChecked(true);
        ((SeekBar) screen.findViewById(R.id.inseekbar)).setProgress(1);
        screen.findViewById(R.id.fade_in_out).performClick();
        // A result that must not appear cannot be polled, so a fixed wait gives background work
        // time to run.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyVipDialog);
        // An empty temp directory shows no faded file was written.
        assertEquals(0, new File(SDCardUtils.getAudioTempPath()).list().length);
    }
}
