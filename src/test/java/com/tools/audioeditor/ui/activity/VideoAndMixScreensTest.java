/*
 * Runs the mix, split, extract-from-video and audio+video screens on tones and videos that ffmpeg
 * makes in a temporary folder. It then checks the files those screens save in the audio folder and
 * the player intent they start. Each screen is built with the intent extras it reads, a LocalMedia
 * or an AudioBean inside a bundle, and is driven through clicks, seek bars and the ToolScreens
 * helpers. The screens' FFmpeg work finishes off the main thread, so tests wait for the player, a
 * toast or the end of the ffmpeg child process instead of checking right after a click.
 */
package com.tools.audioeditor.ui.activity;

import static com.tools.audioeditor.ui.activity.ToolScreens.bean;
import static com.tools.audioeditor.ui.activity.ToolScreens.confirmInput;
import static com.tools.audioeditor.ui.activity.ToolScreens.duration;
import static com.tools.audioeditor.ui.activity.ToolScreens.pcm;
import static com.tools.audioeditor.ui.activity.ToolScreens.rms;
import static com.tools.audioeditor.ui.activity.ToolScreens.tap;
import static com.tools.audioeditor.ui.activity.ToolScreens.tone;
import static com.tools.audioeditor.ui.activity.ToolScreens.video;
import static com.tools.audioeditor.ui.activity.ToolScreens.waitForPlayer;
import static com.tools.audioeditor.ui.activity.ToolScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.audiolist.AudioBlendAdapter;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Mix, split, extract audio from video and the audio+video screen, each on media made here. */
@RunWith(RobolectricTestRunner.class)
public class VideoAndMixScreensTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        SettingUtils.addPlayRewardVideoCount(); // two free uses
    }

    /**
     * Saved results land directly in SDCardUtils' audio folder, which the tests list and measure.
     */
    private static String audioFile(String name) {
        return SDCardUtils.getAduioPath() + "/" + name;
    }

    /**
     * Fills in a LocalMedia the way the app's picker would receive it: path and real path are the
     * same file, the duration is in milliseconds, and the MIME type is video/mp4 whatever the
     * container.
     */
    private LocalMedia media(String path, long durationMs) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setRealPath(path);
        media.setFileName(new File(path).getName());
        media.setDuration(durationMs);
        media.setMimeType("video/mp4");
        return media;
    }

    @Test
    public void splitByCountCutsEqualWholeSecondsAndNumbersFromZero() throws Exception {
        // For 5 s in 3 pieces, 5 / 3 rounds down to 1 s, so pieces 0 and 1 last 1 s each and piece
        // 2 takes the remaining 3 s.
        splitByCount(tone(tmp.getRoot(), "song.wav", 5, ""), "3");

        String opened = waitForPlayer();
        String prefix = "分段_song_";
        // Sorting the folder listing makes the check independent of the order the file system
        // returns names in.
        List<String> pieces = new ArrayList<>(Arrays.asList(new File(SDCardUtils.getAduioPath()).list()));
        Collections.sort(pieces);
        assertEquals(Arrays.asList(prefix + "0.wav", prefix + "1.wav", prefix + "2.wav"), pieces);
        assertEquals(1.0, duration(audioFile(prefix + "0.wav")), 0.05);
        assertEquals(1.0, duration(audioFile(prefix + "1.wav")), 0.05);
        assertEquals(3.0, duration(audioFile(prefix + "2.wav")), 0.05);
        // The player is opened on the first piece.
        assertEquals(audioFile(prefix + "0.wav"), opened);
    }

    @Test
    public void splitByACountOfZeroAsksForTheCount() throws Exception {
        AudioSegmentActivity screen = splitByCount(tone(tmp.getRoot(), "song.wav", 2, ""), "0");

        // A count of 0 is refused with a toast, and the screen stays open.
        assertEquals(screen.getString(R.string.input_audio_count), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** Opens the split screen on the file and saves it split into count pieces. */
    private static AudioSegmentActivity splitByCount(String in, String count) throws Exception {
        // The screen reads the bean from the "audioBean" key inside the "bundle" extra; checking
        // byCount makes the editor's number a piece count before the save.
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", bean(in));
        AudioSegmentActivity screen = Robolectric.buildActivity(AudioSegmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioSegmentActivity.class).putExtra("bundle", bundle))
                .setup().get();
        ((RadioButton) screen.findViewById(R.id.byCount)).setChecked(true);
        ((EditText) screen.findViewById(R.id.editor)).setText(count);
        screen.findViewById(R.id.savebtn).performClick();
        return screen;
    }

    @Test
    public void extractSavesTheChosenRangeOfTheVideosAudio() throws Exception {
        String path = video(tmp.getRoot(), "my clip.mp4", 3);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(SeparateAudioActivity.INTENT_KEY_VIDEO,
                new ArrayList<>(Collections.singletonList(media(path, 3000))));
        SeparateAudioActivity screen = Robolectric.buildActivity(SeparateAudioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeparateAudioActivity.class)
                        .putExtra(SeparateAudioActivity.INTENT_KEY_BUNDLE, bundle)).setup().get();
        screen.setTime(1000, 2500);
        screen.findViewById(R.id.btnText).performClick();
        // The save asks for a name, and "part" becomes part.wav in the audio folder; the check
        // expects 1.0 s from the 1000 to 2500 ms selection.
        confirmInput(screen, "part");

        waitForPlayer();
        assertEquals(1.0, duration(audioFile("part.wav")), 0.05);
    }

    @Test
    public void batchExtractClosesItsProgressAndTheScreenAfterTheLastVideo() throws Exception {
        Bundle bundle = new Bundle();
        // Two 1 s videos are saved with no name dialog, each under its own base name: one.wav and
        // two.wav.
        bundle.putParcelableArrayList(SeparateAudioActivity.INTENT_KEY_VIDEO, new ArrayList<>(Arrays.asList(
                media(video(tmp.getRoot(), "one.mp4", 1), 1000), media(video(tmp.getRoot(), "two.mp4", 1), 1000))));
        SeparateAudioActivity screen = Robolectric.buildActivity(SeparateAudioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeparateAudioActivity.class)
                        .putExtra(SeparateAudioActivity.INTENT_KEY_BUNDLE, bundle)).setup().get();
        screen.findViewById(R.id.btnText).performClick();

        // The player opens the last video's result, and the first video's file must exist as well.
        assertEquals(audioFile("two.wav"), waitForPlayer());
        assertTrue(new File(audioFile("one.wav")).exists());
        // Idling lets the progress dialog's dismissal run before DialogX's running list is
        // searched for any dialog owned by this screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseDialog.getRunningDialogList().stream().noneMatch(dialog -> dialog.getOwnActivity() == screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void audioPlusVideoExtractsTheRangeThroughTheViewModel() throws Exception {
        String path = video(tmp.getRoot(), "film.mp4", 3);
        separateTheFirstTwoSeconds(path);

        waitForPlayer();
        // 0 to 2000 ms of the 3 s video gives a 2.0 s sound.wav.
        assertEquals(2.0, duration(audioFile("sound.wav")), 0.05);
    }

    /** Opens the audio+video screen on the 3 s video and separates its first two seconds as "sound". */
    private MergeVideoAndAudioActivity separateTheFirstTwoSeconds(String path) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putParcelable(MergeVideoAndAudioActivity.INTENT_KEY_VIDEO, media(path, 3000));
        MergeVideoAndAudioActivity screen = Robolectric.buildActivity(MergeVideoAndAudioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MergeVideoAndAudioActivity.class)
                        .putExtra(MergeVideoAndAudioActivity.INTENT_KEY_BUNDLE, bundle)).setup().get();
        // setTime takes milliseconds; this selects the first two seconds.
        screen.setTime(0, 2000);
        screen.findViewById(R.id.btnText).performClick();
        confirmInput(screen, "sound");
        return screen;
    }

    @Test
    public void cancellingASeparationStopsItAndOpensNoPlayer() throws Exception {
        String path = video(tmp.getRoot(), "film.mkv", 3);
        // The video is still arriving through a pipe, so the separation is running when it is cancelled.
        File source = new File(path + ".part");
        assertTrue(new File(path).renameTo(source));
        // mkfifo puts a named pipe at the video's path; the real file, kept under the .part name,
        // feeds it later.
        assertEquals(0, new ProcessBuilder("mkfifo", path).start().waitFor());
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        // Opening a pipe for writing blocks until a reader opens it, so the latch reading counts
        // down only after the separation has opened the file. No data is sent until the cancel.
        Thread arriving = new Thread(() -> {
            try (OutputStream out = new FileOutputStream(path)) {
                reading.countDown();
                cancelled.await();
                // After the cancel the whole file is sent; join waits at most 30 s for this
                // thread.
                Files.copy(source.toPath(), out);
            } catch (IOException | InterruptedException e) {
                // the separation stopped reading
            }
        });
        arriving.start();
        MergeVideoAndAudioActivity screen = separateTheFirstTwoSeconds(path);
        assertTrue(reading.await(30, TimeUnit.SECONDS));

        // Cancel opens a confirmation, and OK confirms it.
        tap(screen, R.string.cancel);
        tap(screen, R.string.ok);
        cancelled.countDown();
        arriving.join(30_000);
        // The separation is taken as over once no child process of this JVM runs a command ending
        // in ffmpeg. The 500 ms sleep and the idle then give any late callback time to post a
        // player intent.
        waitUntil("the separation to end", () -> ProcessHandle.current().children()
                .noneMatch(process -> process.info().command().orElse("").endsWith("ffmpeg")));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // Every started activity is drained and recorded so that the failure message lists what
        // was opened.
        List<String> opened = new ArrayList<>();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            opened.add(String.valueOf(started.getComponent()));
        }
        assertFalse(opened.toString(), opened.toString().contains(PlayMusicActivity.class.getName()));
    }

    @Test
    public void mixRowsKeepTheirOffsetAndVolumeWhenAnotherAudioIsAdded() throws Exception {
        // Tones of 5 s and 2 s, in that order; row 1 holds the 2 s tone, and its offset is set to
        // 2 and its volume to 40.
        AudioBlendActivity screen = mixScreen(5, 2);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The bean is taken before the new audio is added, so the checks show whether the values
        // stayed on the same object after the list changed.
        AudioBean other = ((AudioBlendAdapter) list.getAdapter()).getData().get(1);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        ((SeekBar) row.findViewById(R.id.time_seekbar)).setProgress(2);
        ((SeekBar) row.findViewById(R.id.voice_seekbar)).setProgress(40);

        screen.onSelectAudio(Collections.singletonList(bean(tone(tmp.getRoot(), "third.wav", 1, ""))));
        // Laying out again rebinds the rows, and rebinding is where the seek bars could overwrite
        // the stored values.
        layout(list);

        assertEquals(2, other.startTime);
        assertEquals(40, other.voice);
    }

    @Test
    public void deletingTheLongestMixRowHidesTheOffsetOfTheRowLeft() throws Exception {
        AudioBlendActivity screen = mixScreen(5, 2);
        RecyclerView list = screen.findViewById(R.id.recyclerview);

        // Deletes row 0, the 5 s tone, which leaves the 2 s tone at position 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        layout(list);

        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.time_seekbar)
                .getVisibility());
    }

    /** Opens the mix screen on tones of the given lengths in seconds, in that order. */
    private AudioBlendActivity mixScreen(int... seconds) throws Exception {
        // Files are named by their length, so two equal lengths share a name and ffmpeg's -y
        // overwrites the first file.
        ArrayList<AudioBean> beans = new ArrayList<>();
        for (int length : seconds) {
            beans.add(bean(tone(tmp.getRoot(), "tone" + length + ".wav", length, "")));
        }
        Bundle bundle = new Bundle();
        // The list goes under "audiolist" inside the "bundle" extra.
        bundle.putSerializable("audiolist", beans);
        AudioBlendActivity screen = Robolectric.buildActivity(AudioBlendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioBlendActivity.class).putExtra("bundle", bundle))
                .setup().get();
        layout(screen.findViewById(R.id.recyclerview));
        return screen;
    }

    /**
     * Idles first so pending adapter updates reach the list. It then measures with unspecified
     * sizes (0 is MeasureSpec.UNSPECIFIED with size 0) and lays out at 1080×1920, so
     * findViewHolderForAdapterPosition has view holders to return.
     */
    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }
}
