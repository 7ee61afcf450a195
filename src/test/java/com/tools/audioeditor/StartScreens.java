package com.tools.audioeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.media3.session.MediaSessionService;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huawei.hms.audioeditor.sdk.HAEMaterialsManageFileTest;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.activity.AudioClipActivity;
import com.tools.audioeditor.ui.activity.MainActivity;
import com.tools.audioeditor.ui.activity.PlayMusicActivity;
import com.tools.audioeditor.ui.activity.SplashActivity;
import com.tools.audioeditor.ui.activity.ToolScreens;
import com.tools.audioeditor.ui.widget.waveform.WaveformView;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.base.lib.utils.SDCardUtils;

import modelserver.ModelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a user opens it: the Application, then the launcher activity (SplashActivity), agreeing to
 * the consent on the first launch, and follows every activity each screen starts. A PNG of each screen reached is
 * written to target/screens/, as is one of the engine's editor (as a host app starts it) and of each of its panels.
 * Run: mvn -B -o test -Dtest=StartScreens
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreens {

    private final File dir = new File("target/screens");
    private static int count;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        while (activity != null) {
            ShadowLooper.idleMainLooper();
            View consent = activity.findViewById(R.id.consentLayout);
            save(activity, consent != null && consent.getVisibility() == View.VISIBLE ? "consent" : "");
            if (consent != null && consent.getVisibility() == View.VISIBLE) {
                activity.findViewById(R.id.agree).performClick();
                ShadowLooper.idleMainLooper();
            }
            // the splash first asks the app server for the ad configuration
            Intent next = activity instanceof SplashActivity ? AppStartTest.nextStarted(activity)
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            activity = next == null ? null : start(next);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void save(Activity activity, String what) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = String.format("%02d-%s%s.png", ++count, activity.getClass().getSimpleName(),
                what.isEmpty() ? "" : "-" + what);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name);
    }

    /**
     * The clip editor (as opened, then with a step to undo), the player (loop off, then on) and the mini player on the
     * "my audio" tab, for a 3 s tone in the library.
     */
    @Test
    public void editorAndPlayer() throws Exception {
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // no media session service to bind to here: the players show their controls without playing
        shadowOf(app).declareActionUnbindable(MediaSessionService.SERVICE_INTERFACE);
        File song = new File(SDCardUtils.getAduioPath(), "song.wav");
        ToolScreens.ffmpeg("-f lavfi -i sine=frequency=440:duration=3", song.getPath());
        AudioBean bean = AudioBeanUtils.createAudioBean(song, true);

        AudioClipActivity.start(app, bean);
        Activity clip = start(shadowOf(app).getNextStartedActivity());
        WaveformView waveform = clip.findViewById(R.id.waveform);
        for (int i = 0; i < 500 && (waveform.getWaveData() == null || waveform.getWaveData().isEmpty()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        save(clip, "");
        waveform.seekTime(1000);
        clip.findViewById(R.id.cut).performClick();
        ShadowLooper.idleMainLooper();
        save(clip, "cut");

        PlayMusicActivity.start(app, Arrays.asList(bean), bean, true);
        Activity player = start(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        save(player, "");
        player.findViewById(R.id.loop).performClick();
        save(player, "loop");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.tab_2);
        // the list loads in the background; the bar is laid out at the next frame
        for (int i = 0; i < 500 && !main.findViewById(R.id.playLayout).isLaidOut(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        save(main, "my-audio");
    }

    /**
     * The engine's editor, started as a host app starts it (an audio file in the intent), with the engine's cloud
     * stand-in on this machine: a PNG of its menu and of each panel, each opened from the menu.
     */
    @Test
    public void engineEditor() throws Exception {
        dir.mkdirs();
        ModelServer cloud = HAEMaterialsManageFileTest.startCloud();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioClipsActivity.class)
                    .putExtra(AudioClipsActivity.EXTRA_AUDIO_PATH, ToolScreens.tone(dir, "editor.wav", 3, ""));
            AudioClipsActivity editor = Robolectric.buildActivity(AudioClipsActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            save(editor, "menu");
            int[] entries = {com.huawei.hms.audioeditor.ui.R.id.ui_menu_text_to_speech,
                com.huawei.hms.audioeditor.ui.R.id.ui_menu_record, com.huawei.hms.audioeditor.ui.R.id.ui_menu_material,
                com.huawei.hms.audioeditor.ui.R.id.ui_menu_space_render,
                com.huawei.hms.audioeditor.ui.R.id.ui_menu_voice_change};
            for (int entry : entries) {
                editor.findViewById(entry).performClick();
                // the panels that ask the cloud (speakers, materials, the spatial model) show its answer
                for (int i = 0; i < 50; i++) {
                    Thread.sleep(20);
                    ShadowLooper.idleMainLooper();
                }
                save(editor, editor.getResources().getResourceEntryName(entry).substring("ui_menu_".length()));
                NavHostFragment.findNavController(editor.getSupportFragmentManager().findFragmentById(
                        com.huawei.hms.audioeditor.ui.R.id.ui_nav_host)).popBackStack(
                        com.huawei.hms.audioeditor.ui.R.id.audioEditMenuFragment, false);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            HAEMaterialsManageFileTest.stopCloud(cloud);
        }
    }
}
