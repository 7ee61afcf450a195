/*
 * Builds a stereo test song with FFmpeg in which one tone sits equally in both channels and
 * another in opposite sign, opens the accompaniment screen on it, and runs the separation against
 * a local model server whose URL is passed through a system property. The two result rows are then
 * checked by type and by their samples: the vocals row must hold the in-phase part and the
 * accompaniment row the opposite-phase part. A second click on the same button saves both rows,
 * and each saved file is compared in size with its source. The server and the property are undone
 * in finally so a failing assert leaves neither behind.
 */
package com.tools.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.adapter.AudioSeparationBackgroundAdapter;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

import modelserver.ModelServer;

/** Extract accompaniment: a stereo song is split into its tracks with models fetched from the model server, and saved. */
@RunWith(RobolectricTestRunner.class)
public class AudioBackgroundScreenTest {

    @Test
    public void separatesAStereoSongIntoTwoTracksThatReachTheListAndAreSaved() throws Exception {
        // Serves the model files under the given directory; port 0 is passed and the real port
        // read back below.
        ModelServer server = new ModelServer(0, new File("stubs/modelserver/models"));
        server.start();
        // Points hae_business_url at the local server; cleared again in the finally block.
        System.setProperty("hae_business_url", "http://127.0.0.1:" + server.getPort());
        try {
            // The centre (both channels alike) holds a 440 Hz tone, the side a 1000 Hz one.
            String song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.wav").getPath();
            // The pan gives left 0.5*(a+b) and right 0.5*(a-b), with a the 440 Hz tone and b the
            // 1000 Hz tone, so a is identical in both channels and b opposite in sign.
            ToolScreens.ffmpeg("-f lavfi -i sine=frequency=440:duration=4 -f lavfi -i sine=frequency=1000:duration=4"
                    + " -filter_complex [0][1]amerge=inputs=2,pan=stereo|c0=0.5*c0+0.5*c1|c1=0.5*c0-0.5*c1 -ar 44100",
                    song);
            // Robolectric's retriever knows nothing about the file, so its 4000 ms duration is
            // registered by hand.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
            // As in the other screen tests, grants free uses so the separation is not stopped by
            // the VIP gate.
            SettingUtils.addPlayRewardVideoCount();
            Bundle bundle = new Bundle();
            bundle.putSerializable("audioBean", ToolScreens.bean(song));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioBackgroundActivity.class)
                    .putExtra("bundle", bundle);
            AudioBackgroundActivity activity = Robolectric.buildActivity(AudioBackgroundActivity.class, intent).setup().get();
            TextView button = activity.findViewById(R.id.separation);

            button.performClick();
            AudioSeparationBackgroundAdapter adapter =
                    (AudioSeparationBackgroundAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
            // The button label switching to the save-all string is the only completion signal, so
            // it is what the test waits on.
            ToolScreens.waitUntil("the separation", () -> activity.getString(R.string.save_all).contentEquals(button.getText()));

            List<AudioBean> rows = adapter.getData();
            assertEquals(2, rows.size());
            assertEquals("accomp", rows.get(0).separationType);
            assertEquals("vocals", rows.get(1).separationType);
            // The vocals row must be the in-phase part: the sum runs over length/2 left samples,
            // so the first check needs a mean absolute left sample above 200, and the left-right
            // difference must stay under 1% of that level.
            short[] vocals = ToolScreens.samples(rows.get(1).filePath, "-ac", "2");
            double left = 0, diff = 0;
            for (int i = 0; i < vocals.length; i += 2) {
                left += Math.abs(vocals[i]);
                diff += Math.abs(vocals[i] - vocals[i + 1]);
            }
            assertTrue(left > vocals.length * 100.0);
            assertTrue(diff < left * 0.01);
            // The accompaniment row must be the opposite-phase part, so left plus right nearly
            // cancels, staying under 1% of the left level.
            short[] accomp = ToolScreens.samples(rows.get(0).filePath, "-ac", "2");
            double side = 0, sum = 0;
            for (int i = 0; i < accomp.length; i += 2) {
                side += Math.abs(accomp[i]);
                sum += Math.abs(accomp[i] + accomp[i + 1]);
            }
            assertTrue(side > accomp.length * 100.0);
            assertTrue(sum < side * 0.01);

            // The same button now saves every row into the audio library.
            button.performClick();
            ToolScreens.waitForPlayer();
            for (AudioBean row : rows) {
                File saved = new File(SDCardUtils.getAduioPath(), row.fileName);
                // Each saved copy must exist and match its separated source byte for byte in
                // length.
                assertTrue(saved.getPath(), saved.exists() && saved.length() == new File(row.filePath).length());
            }
        } finally {
            server.stop();
            System.clearProperty("hae_business_url");
        }
    }
}
