/*
 * Starts the local model server, points the SDK at it and sets an API key. It then opens the
 * editor on a 2 s tone and the text-to-speech panel, waiting until the speaker layout is visible.
 * One test picks English from the language dialog and auditions two texts. Each text adds a lane
 * whose track must be 16 kHz mono with audible speech, and the longer text must give more than
 * three times the duration. The other test checks that input is capped at 500 characters, and that
 * blank text is refused with a toast, leaving the button enabled and the timeline at one lane.
 */
package com.huawei.hms.audioeditor.ui.editor.panel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import modelserver.ModelServer;

/** The editor's text-to-speech panel against the dubbing service stand-in (espeak-ng behind the model server). */
@RunWith(RobolectricTestRunner.class)
public class AudioTextToSpeechPanelTest {
    private ModelServer server;
    private AudioClipsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ModelServer(0, new File("stubs/modelserver/models"));
        server.start();
        System.setProperty("hae_business_url", "http://127.0.0.1:" + server.getPort());
        HAEApplication.getInstance().setApiKey("test-key");
        Application app = RuntimeEnvironment.getApplication();
        String tone = ToolScreens.tone(app.getCacheDir(), "tone.wav", 2, "");
        activity = Robolectric.buildActivity(AudioClipsActivity.class,
            new Intent(app, AudioClipsActivity.class).putExtra(AudioClipsActivity.EXTRA_AUDIO_PATH, tone)).setup().get();
        activity.findViewById(R.id.ui_menu_text_to_speech).performClick();
        // Tests need the speaker layout, so setup waits until it exists and is visible.
        ToolScreens.waitUntil("the speakers", () -> {
            View speakers = activity.findViewById(R.id.ui_tts_speaker_layout);
            return speakers != null && speakers.getVisibility() == View.VISIBLE;
        });
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("hae_business_url");
        HAEApplication.getInstance().setApiKey(null);
    }

    @Test
    public void auditionPutsTheSpokenTextOnTheTimelineAndALongerTextGivesALongerTrack() throws Exception {
        activity.findViewById(R.id.ui_tts_language).performClick();
        // The first child of the dialog's content view is taken to be the language list.
        ListView languages = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
            .findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the row at the adapter position of English; no row view is passed.
        languages.performItemClick(null, ((ArrayAdapter<String>) languages.getAdapter()).getPosition("English"), 0);
        assertEquals("English", ((TextView) activity.findViewById(R.id.ui_tts_language)).getText().toString());

        // The lanes are 2 and then 3 because the opening tone fills lane 1.
        HAEAsset shortTrack = speak("Hello.", 2);
        HAEAsset longTrack = speak("Hello there, this sentence is a good deal longer than the first one.", 3);

        // probe returns the asked fields joined by commas, here sample rate then channels.
        assertEquals("16000,1", ToolScreens.probe(longTrack.getPath(), "stream=sample_rate,channels"));
        short[] speech = ToolScreens.pcm(longTrack.getPath());
        // An RMS above 300 shows the long track holds speech rather than silence.
        assertTrue(ToolScreens.rms(speech, 0, speech.length / 8000.0) > 300);
        assertTrue(shortTrack.getDuration() > 0);
        assertTrue(shortTrack.getDuration() + " " + longTrack.getDuration(),
            longTrack.getDuration() > shortTrack.getDuration() * 3);
    }

    @Test
    public void aTextOverTheLimitIsCutAndOneTheServiceRefusesIsToldAndAddsNoTrack() throws Exception {
        EditText text = activity.findViewById(R.id.ui_tts_text);
        // A 600-character array of NUL chars turned into 600 letters. The field must keep only 500
        // and the counter must read 500/500.
        text.setText(new String(new char[600]).replace('\0', 'a'));
        assertEquals(500, text.length());
        assertEquals("500/500", ((TextView) activity.findViewById(R.id.ui_tts_text_count)).getText().toString());

        // Three spaces: text with no words, which the service is expected to refuse.
        text.setText("   ");
        View audition = activity.findViewById(R.id.ui_tts_audition);
        audition.performClick();
        String refused = activity.getString(R.string.error_2002);
        ToolScreens.waitUntil("the refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));

        // The audition button is re-enabled after the refusal, and no lane is added.
        assertTrue(audition.isEnabled());
        assertEquals(1, activity.getTimeLine().getAllAudioLane().size());
    }

    /** Types the text, auditions it and waits for the lane it adds; the new track. */
    private HAEAsset speak(String words, int lanes) throws Exception {
        ((EditText) activity.findViewById(R.id.ui_tts_text)).setText(words);
        activity.findViewById(R.id.ui_tts_audition).performClick();
        ToolScreens.waitUntil("the track", () -> activity.getTimeLine().getAllAudioLane().size() == lanes);
        return activity.getTimeLine().getAllAudioLane().get(lanes - 1).getAssets().get(0);
    }
}
