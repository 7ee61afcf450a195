/*
 * Checks that 32-bit float PCM given to HAEAudioPlayer reaches the audio track byte for byte. A
 * Robolectric listener copies every track write into one stream; the player is configured,
 * prepared, fed one buffer and released, and the copy must then equal the input exactly.
 */
package com.huawei.hms.audioeditor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class HAEAudioPlayerTest {
    @Test
    public void floatPcmOf32BitsReachesTheTrack() {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // The listener is registered on the ShadowAudioTrack class, not on one track, so it is
        // removed after use to stop it collecting writes from later tests.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.write(data, 0, data.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        // 4096 bytes hold exactly 1024 four-byte floats, so the loop leaves no zero tail;
        // little-endian order matters because the final check compares raw bytes.
        ByteBuffer pcm = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 1024; i++) {
            pcm.putFloat((float) Math.sin(i / 10.0));
        }
        HAEAudioPlayer player = new HAEAudioPlayer(2);
        // 32 matches the float sample size the test name describes, and 0 is the success code.
        assertEquals(0, player.setPlayConfig(32, 2, 44100));
        assertTrue(player.prepare());

        player.playPcmData(pcm.array());
        player.release();
        ShadowAudioTrack.removeAudioDataListener(listener);

        assertArrayEquals(pcm.array(), played.toByteArray());
    }
}
