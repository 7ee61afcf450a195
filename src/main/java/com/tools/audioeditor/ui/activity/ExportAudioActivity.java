/*
 * Lets the user name the edited audio and choose an output format and sample rate, then writes it
 * out through HuaweiAudioEditor. The radio-group listeners keep mAudioFormat, mAudioFormatId and
 * mSampleRate current. Save runs exportAudio on RxJava's io scheduler; it checks the name,
 * installs the editor's export callback and starts the export. Progress, success and failure then
 * arrive through that callback and are moved to the UI thread. On success the screen opens
 * PlayMusicActivity with the new file, posts "get_audio_list" and a FinishCutEvent on RxBus, and
 * closes AudioClipActivity and itself.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.audioeditor.sdk.HuaweiAudioEditor;
import com.huawei.hms.audioeditor.sdk.bean.HAEAudioProperty;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.bean.FinishCutEvent;
import com.tools.audioeditor.ui.dialog.LoadingProgressDialog;
import com.tools.audioeditor.ui.viewmodel.ExportViewModel;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.base.lib.app.ViewManager;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.SettingUtils;
import com.tools.base.lib.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExportAudioActivity extends AbsLifecycleActivity<ExportViewModel> implements View.OnClickListener{

    SeekBar mSeekBar;
    TextView mSaveBtn;
    EditText mAudioNameEditor;
    /**
     * Shared by the Rx observer in saveAudio and the export callback in exportAudio.
     */
    private LoadingProgressDialog mProgressDialog;

    RadioGroup mFormatGroup;
    RadioGroup mRateGroup;
    RadioButton mFormatMp3;
    RadioButton mFormatWav;
    RadioButton mFormatFlac;

    /**
     * The extension and the number passed to setEncodeFormat must change together. The defaults
     * form the mp3 pair, and each format radio sets both values.
     */
    private String mAudioFormat = "mp3";
    private int mAudioFormatId = 86017;

    RadioButton mRate44100;
    RadioButton mRate48000;
    /**
     * Only 44100 or 48000 can be set, through the rate group; 44100 is the default.
     */
    private int mSampleRate = 44100;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_export;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context){
        context.startActivity(new Intent(context,ExportAudioActivity.class));
    }

    @Override
    public void initView() {
        loadManager.showSuccess();
        mProgressDialog = new LoadingProgressDialog(this);
        mSeekBar = findViewById(R.id.seekBar);
        mSaveBtn = findViewById(R.id.savebtn);
        mAudioNameEditor = findViewById(R.id.editor);

        mFormatGroup = findViewById(R.id.format_group);
        mRateGroup = findViewById(R.id.rate_group);
        mFormatMp3 = findViewById(R.id.format_mp3);
        mFormatWav = findViewById(R.id.format_wav);
        mFormatFlac = findViewById(R.id.format_flac);

        mRate44100 = findViewById(R.id.rate_44100);
        mRate48000 = findViewById(R.id.rate_48000);

        findViewById(R.id.rate_44100).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);

        // SRC_ATOP keeps the thumb's shape but paints it with color_27FCB5.
        mSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.color_27FCB5), PorterDuff.Mode.SRC_ATOP);

        // An unmatched id leaves the previous format pair in place.
        mFormatGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.format_mp3){
                mAudioFormat = "mp3";
                mAudioFormatId = 86017;
            }else if (checkedId == R.id.format_wav){
                mAudioFormat = "wav";
                mAudioFormatId = 65536;
            }else if (checkedId == R.id.format_flac){
                mAudioFormat = "flac";
                mAudioFormatId = 86028;
            }
        });

        mRateGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.rate_44100){
                mSampleRate = 44100;
            }else if (checkedId == R.id.rate_48000){
                mSampleRate = 48000;
            }
        });

        // Proposes a default name built from the current time, which the user can edit before
        // saving.
        String name = getString(R.string.audio_clip_,ConvertMp3Utils.getStrDate(System.currentTimeMillis()));
        mAudioNameEditor.setText(name);

    }

    @Override
    public void initImmersionBar() {
        if(isImmersionBarEnabled()){
            // Fits the content below the system bars using color_0f1426 and keeps the status bar
            // icons light.
            ImmersionBar.with(this).fitsSystemWindows(true, R.color.color_0f1426)
                    .navigationBarColor(R.color.color_0f1426)
                    .statusBarDarkFont(false).init();
        }
    }

    private void saveAudio(){

        // onSubscribe runs on the thread that called subscribe, here the main thread from onClick.
        // exportAudio returns once the export has been started or rejected, so onNext and
        // onComplete fire at that point. Later progress and the final result come through the
        // editor callback instead.
        Observable.<Boolean>create(emitter -> {
            emitter.onNext(exportAudio());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mProgressDialog.showProgressDialog(getString(R.string.saveing));
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogerUtils.d("onNext================================");
                        mProgressDialog.dismiss();
                    }

                    // Reached only if exportAudio itself throws on the io thread; the user gets
                    // the save_fail toast.
                    @Override
                    public void onError(Throwable e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        LogerUtils.d("保存失败================="+"onError==============="+e.getStackTrace());
                        ToastUtils.showLong(mContext,R.string.save_fail);
                    }

                    @Override
                    public void onComplete() {
                        mProgressDialog.dismiss();
                        LogerUtils.d("onComplete================================");
                    }
                });
    }

    /**
     * An empty name, an illegal name or an existing target file each stop the export after a
     * toast, shown on the UI thread since this runs on the io scheduler. True is returned in every
     * case.
     */
    private boolean exportAudio() {
        String name = mAudioNameEditor.getText().toString();
        if(TextUtils.isEmpty(name)){
            runOnUiThread(() -> ToastUtils.showShort(this,R.string.file_name_not_null,2,0,0));
            return true;
        }
        // The name is checked without its suffix, because the extension is added afterwards from
        // mAudioFormat.
        if(!FileUtils.correctNameWithoutSuff(name)){
            runOnUiThread(() -> ToastUtils.showShort(this,R.string.lllegal_file_name,2,0,0));
            return true;
        }
        // Name "clip1" with format "wav" gives <audio path>/clip1.wav. The same name with a
        // different format is a different file and passes the exists check.
        File file = new File(SDCardUtils.getAduioPath() + "/" + name + "."+mAudioFormat);
        if(file.exists()){
            runOnUiThread(() -> ToastUtils.showShort(this,R.string.file_name_exists,2,0,0));
            return true;
        }

        // Every method moves its work to the UI thread before touching the dialog or views.
        HuaweiAudioEditor.ExportAudioCallback exportCallback = new HuaweiAudioEditor.ExportAudioCallback() {
            @Override
            public void onCompileProgress(long progress, long max) {
                runOnUiThread(() -> mProgressDialog.updateProgress(progress,max));
            }

            @Override
            public void onCompileFinished() {
                runOnUiThread(() -> {
                    mProgressDialog.dismiss();

                    // The exported file becomes a one-item playlist that is also the track to
                    // play.
                    AudioBean audioBean = AudioBeanUtils.createAudioBean(file, true);
                    List<AudioBean> arrayList = new ArrayList<>();
                    arrayList.add(audioBean);

                    PlayMusicActivity.start(mContext,arrayList,audioBean,false);
                    RxBus.getDefault().post("get_audio_list");

                    LogerUtils.d("保存成功========================================================="+file.getAbsolutePath());
                    // The use count grows only on a successful export, not on a failed one.
                    SettingUtils.addUseCount();

                    saveSuccess();
                });
            }

            @Override
            public void onCompileFailed(int errCode, String errorMsg) {
                runOnUiThread(() -> {
                    LogerUtils.d("保存失败==================="+"errCode============="+errCode+", errorMsg====="+errorMsg);
                    mProgressDialog.dismiss();
                    ToastUtils.showLong(mContext,R.string.save_fail);
                });
            }
        };
        //设置导出回调
        HuaweiAudioEditor.getInstance().setExportAudioCallback(exportCallback);
        //设置音频存储文件属性
        HAEAudioProperty audioProperty = new HAEAudioProperty();
        //编码格式
        audioProperty.setEncodeFormat(mAudioFormatId);
        //采样率
        audioProperty.setSampleRate(mSampleRate);
        //设置声道个数
        audioProperty.setChannels(2);

        //开始导出音频
        HuaweiAudioEditor.getInstance().exportAudio(audioProperty, file.getAbsolutePath());
        return true;
    }

    /**
     * Closes this screen and AudioClipActivity, then posts FinishCutEvent for any other listeners.
     */
    private void saveSuccess() {
        ToastUtils.showLong(mContext, "已保存");
        finish();
        ViewManager.getInstance().finishActivity(AudioClipActivity.class);
        RxBus.getDefault().post(new FinishCutEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only back and save act here; format and rate choices are handled by the radio-group
     * listeners.
     */
    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if(vid == R.id.back){
            finish();
        }else if(vid == R.id.savebtn){
            LogerUtils.d("mAudioFormat===================="+mAudioFormat +", mSampleRate========="+mSampleRate);
            saveAudio();
        }
    }
}
