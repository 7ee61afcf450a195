package com.tools.audioeditor.ui.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.AudioListEvent;
import com.tools.audioeditor.event.ScanEvent;
import com.tools.audioeditor.event.ScanProgressEvent;
import com.tools.audioeditor.ui.audiolist.AudioListLoader;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.FileUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.base.AbsRepository;
import com.tools.base.lib.base.AbsViewModel;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the audio on the device: the media library's list, or (deep scan) every audio file in the storage.
 * Results arrive through RxBus: one AudioListEvent with the whole list, and for a deep scan a ScanProgressEvent
 * per folder and a ScanEvent per file before it.
 */
public class SearchAudioViewModel extends AbsViewModel<AbsRepository> {

    public SearchAudioViewModel(@NonNull Application application) {
        super(application);
    }

    public void getAudioList(Activity activity) {
        Context context = activity.getApplicationContext();
        ThreadUtils.startThread(() -> RxBus.getDefault().post(new AudioListEvent(queryLocalAudio(context))));
    }

    public void getDeepScanAudioList(Activity activity) {
        ThreadUtils.startThread(() -> {
            List<AudioBean> list = new ArrayList<>();
            scanDirectory(Environment.getExternalStorageDirectory(), new File(SDCardUtils.getAduioPath()), list);
            RxBus.getDefault().post(new AudioListEvent(list));
        });
    }

    /**
     * The audio files the media library knows, as beans of files outside the app (isAppFile false).
     */
    public static List<AudioBean> queryLocalAudio(Context context) {
        List<AudioBean> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                long size = cursor.getLong(2);
                String suffix = FileUtils.getFileSuffix(path);
                list.add(new AudioBean(path, new File(path).getName(), TimeUtils.formatTimeForS((int) (cursor.getLong(1) / 1000)),
                        com.tools.base.lib.utils.FileUtils.formatFileSize(context, size),
                        suffix.isEmpty() ? "" : suffix.substring(1).toLowerCase(Locale.ROOT), size));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Walks dir for audio files, leaving out hidden folders and the app's own audio folder (its files are listed
     * apart). Posts a ScanProgressEvent per folder and a ScanEvent per file found.
     */
    private static void scanDirectory(File dir, File appAudioDir, List<AudioBean> result) {
        if (dir == null || dir.getName().startsWith(".") || dir.equals(appAudioDir)) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        RxBus.getDefault().post(new ScanProgressEvent(dir.getAbsolutePath()));
        for (File file : files) {
            if (file.isDirectory()) {
                scanDirectory(file, appAudioDir, result);
            } else if (AudioListLoader.isAudioFile(file)) {
                AudioBean bean = AudioBeanUtils.createAudioBean(file, false);
                if (bean != null) {
                    result.add(bean);
                    RxBus.getDefault().post(new ScanEvent(bean));
                }
            }
        }
    }
}
