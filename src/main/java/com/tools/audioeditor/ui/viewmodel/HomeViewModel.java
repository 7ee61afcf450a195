/*
 * Supplies the home page's two lists of function tiles and opens the video gallery for the
 * video-based functions. Each tile is built by function(), which resolves the label through the
 * application context, so the beans carry text rather than string resource ids.
 * startVideoSelectActivity reads the VIP flag on every call to size the batch. Its result callback
 * sends the chosen videos to one of two screens, depending on the type it was opened with.
 */
package com.tools.audioeditor.ui.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectLimitType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.FunctionBean;
import com.tools.audioeditor.enumtype.ConstantEnum;
import com.tools.audioeditor.glide.GlideEngine;
import com.tools.audioeditor.ui.activity.MergeVideoAndAudioActivity;
import com.tools.audioeditor.ui.activity.SeparateAudioActivity;
import com.tools.base.lib.base.AbsRepository;
import com.tools.base.lib.base.AbsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's two function grids, and the video picker its video functions open.
 */
public class HomeViewModel extends AbsViewModel<AbsRepository> {

    /** Videos one extraction takes: a VIP's batch, and everyone else's. */
    public static final int VIP_MAX_VIDEO_COUNT = 100;
    public static final int MAX_VIDEO_COUNT = 1;

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A new list is built on every call, so a caller may change the returned list without
     * affecting later calls.
     */
    public List<FunctionBean> getHotFunctionList() {
        List<FunctionBean> list = new ArrayList<>();
        list.add(function(R.drawable.ic_cut, R.string.audio_cut, ConstantEnum.TYPE_AUDIO_CUT));
        list.add(function(R.drawable.ic_covert, R.string.audio_convert, ConstantEnum.TYPE_AUDIO_CONVERT));
        list.add(function(R.drawable.icon_merge, R.string.audio_merge, ConstantEnum.TYPE_AUDIO_MERGE));
        list.add(function(R.drawable.ic_record_main, R.string.audio_record, ConstantEnum.TYPE_AUDIO_AUDIO_RECORD));
        list.add(function(R.drawable.icon_audio_bg, R.string.audio_background, ConstantEnum.TYPE_AUDIO_BACKGROUND));
        list.add(function(R.drawable.ic_home_a_v, R.string.audio_merge_a_v, ConstantEnum.TYPE_AUDIO_MERGE_A_V));
        return list;
    }

    public List<FunctionBean> getCommFunctionList() {
        List<FunctionBean> list = new ArrayList<>();
        list.add(function(R.drawable.ic_volume, R.string.audio_adjust_volume, ConstantEnum.TYPE_AUDIO_ADJUST_VOLUME));
        list.add(function(R.drawable.ic_speed, R.string.audio_speed, ConstantEnum.TYPE_AUDIO_SPEED));
        list.add(function(R.drawable.ic_denoise_white, R.string.audio_denoising, ConstantEnum.TYPE_AUDIO_DENOISING));
        list.add(function(R.drawable.ic_fade_in_out_white, R.string.audio_fade, ConstantEnum.TYPE_AUDIO_FADE_IN_OR_OUT));
        list.add(function(R.drawable.ic_blend_white, R.string.audio_blend, ConstantEnum.TYPE_AUDIO_BLEND));
        list.add(function(R.drawable.icon_space_render, R.string.space_render, ConstantEnum.TYPE_AUDIO_SPACE_RENDER));
        list.add(function(R.drawable.ic_home_change_voice, R.string.label_change_voice, ConstantEnum.TYPE_AUDIO_CHANGE_VOICE));
        list.add(function(R.drawable.icon_segment, R.string.audio_segment, ConstantEnum.TYPE_AUDIO_SEGMENT));
        return list;
    }

    /**
     * The label is resolved here through getApplication(), so the bean holds the string as it
     * reads at the time of the call.
     */
    private FunctionBean function(int icon, int name, int type) {
        return new FunctionBean(icon, getApplication().getString(name), type);
    }

    /**
     * Opens the video picker: type 1 (extract audio) takes a batch and opens SeparateAudioActivity, type 10 (audio
     * and video) takes one video and opens MergeVideoAndAudioActivity. When the batch limit is hit the picker's
     * fragment is posted on RxBus, so the home page can tell the non-VIP limit from the hard maximum.
     */
    public void startVideoSelectActivity(Context context, int type) {
        // Only the audio-and-video type picks a single video; every other type passed in goes down
        // the batch path.
        boolean single = type == ConstantEnum.TYPE_AUDIO_MERGE_A_V;
        // The VIP flag is read at each call, so a user who becomes VIP gets the larger batch the
        // next time the picker opens. A non-VIP user is held to 1 video even in multiple mode.
        int max = AppApplication.getUserInfoManager().isVip() ? VIP_MAX_VIDEO_COUNT : MAX_VIDEO_COUNT;
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofVideo())
                .isDisplayCamera(false)
                .setSelectionMode(single ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(single ? 1 : max)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectLimitTipsListener((ctx, media, config, limitType) -> {
                    // Returning false leaves the picker to show its own tip. Only the max-count
                    // limit, on a host that is a FragmentActivity, is taken over here.
                    if (limitType != SelectLimitType.SELECT_MAX_SELECT_LIMIT || !(ctx instanceof FragmentActivity)) {
                        return false;
                    }
                    // The first PictureCommonFragment in the host's fragment list is posted. If
                    // the list has none, the method falls through to false and the picker's
                    // default tip shows.
                    for (Fragment fragment : ((FragmentActivity) ctx).getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof PictureCommonFragment) {
                            RxBus.getDefault().post(fragment);
                            // Returning true after the post tells the picker the limit has been
                            // handled, so it shows no tip of its own.
                            return true;
                        }
                    }
                    return false;
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null or empty result opens no screen.
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        // single was captured when the picker opened, so the result goes to the
                        // screen for that type even though this callback runs later.
                        if (single) {
                            // Only the first item is used; in single mode with a maximum of 1
                            // there is at most one.
                            MergeVideoAndAudioActivity.start(context, result.get(0));
                        } else {
                            SeparateAudioActivity.start(context, result);
                        }
                    }

                    // Cancelling the picker does nothing and leaves the user on the home page.
                    @Override
                    public void onCancel() {
                    }
                });
    }
}
