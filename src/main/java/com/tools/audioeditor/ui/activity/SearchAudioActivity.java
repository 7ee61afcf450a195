/*
 * Shows a searchable list of audio files and sends a tapped file, or a checked set of files, to an
 * editing screen chosen by the integer mode "from" given at launch. initView reads the launch
 * bundle, builds the adapter and calls loadAudioList, which shows a wait dialog and asks the view
 * model for either a normal list or a deep scan. Results come back as RxBus events on the main
 * thread: progress events update the path label, scan events append one file, and the list event
 * replaces the data and dismisses the dialog. In multi-select modes each tap flips
 * AudioBean.isChecked and updates mSelectList to match, and the complete button forwards that
 * selection and closes the screen.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.AudioListEvent;
import com.tools.audioeditor.event.FinishActivityEvent;
import com.tools.audioeditor.event.ScanEvent;
import com.tools.audioeditor.event.ScanProgressEvent;
import com.tools.audioeditor.ui.audiolist.AudioListLoader;
import com.tools.audioeditor.ui.audiolist.AudioSearchListAdapter;
import com.tools.audioeditor.ui.viewmodel.SearchAudioViewModel;
import com.tools.audioeditor.utils.DialogUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.advert.AdvertHelper;
import com.tools.base.lib.advert.banner.BannerAdManager;
import com.tools.base.lib.app.ViewManager;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @package com.tools.audioeditor.ui.activity
 */
public class SearchAudioActivity extends AbsLifecycleActivity<SearchAudioViewModel> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, TextWatcher{

    /**
     * Mode code read from the launch bundle. Modes 2, 3, 4, 9, 10 and 22 make the list
     * multi-select, and the code also picks the target screen in onItemClick and completeClick. If
     * no bundle arrives it stays 0, which matches no case in either switch, so taps do nothing.
     */
    public int from = 0;

    /**
     * Still null when handed to the adapter in initView; rows arrive later through setNewData and
     * addData in the event handlers.
     */
    private List<AudioBean> mAudioList = null;
    private AudioSearchListAdapter mAdapter;

    /**
     * Checked beans in the order they were tapped, kept in step with each bean's isChecked flag by
     * clickItem; completeClick forwards this list.
     */
    public List<AudioBean> mSelectList = new ArrayList<>();

    ImageView mBack;
    TextView mComplete;
    EditText mEditText;
    RecyclerView mRecyclerView;
    CardView mDirector;
    TextView mCurrentPath;

    /**
     * Set from the "deepscan" extra; selects the scanning branch in loadAudioList.
     */
    private boolean isDeepScan = false;

    private FrameLayout mAdLayout;
    private BannerAdManager mAdManager;

    /**
     * Puts no "deepscan" key in the bundle, so getBoolean returns false and the normal list load
     * runs.
     */
    public static void start(Context context, int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        IntentUtils.startActivity(context, SearchAudioActivity.class, bundle, "bundle");
    }

    public static void start(Context context, int from,boolean deepScan) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("deepscan", deepScan);
        bundle.putInt("from", from);
        IntentUtils.startActivity(context, SearchAudioActivity.class, bundle, "bundle");
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_search_audio;
    }

    @Override
    public void initView() {
        // Both start methods nest their extras under the "bundle" key, so they are read back from
        // there.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            this.from = bundle.getInt("from");
            this.isDeepScan = bundle.getBoolean("deepscan");
        }

        mEditText = findViewById(R.id.editor);
        mBack = findViewById(R.id.back);
        mComplete = findViewById(R.id.complete);
        mRecyclerView = findViewById(R.id.recyclerview);
        mDirector = findViewById(R.id.director);
        mCurrentPath = findViewById(R.id.path);

        mBack.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        mEditText.addTextChangedListener(this);

        mBack.setVisibility(View.VISIBLE);
        // 多选模式
        boolean multiple = from == 3
                || from == 4
                || from == 9
                || from == 10
                || from == 2
                ||from == 22;
        mComplete.setVisibility(multiple ? View.VISIBLE : View.GONE);
        // Single-select modes hide the complete button, and only then does the edit box get a 15
        // dp right margin, converted to pixels. The cast requires the edit box's parent to be a
        // LinearLayout; otherwise it throws ClassCastException.
        if (!multiple){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEditText.getLayoutParams();
            layoutParams.setMargins(0,0, DensityUtil.dip2px(mContext,15),0);
            mEditText.setLayoutParams(layoutParams);
        }
        // The multiple flag goes to the adapter, and the list starts empty until the first result
        // event.
        mAdapter = new AudioSearchListAdapter(this, mAudioList,multiple);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(this);

        // Must come after mAdapter is created, because the result handlers write straight into
        // mAdapter.
        loadAudioList();
    }

    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true,R.color.color_0F162A)
                    .navigationBarColor(R.color.color_0F162A)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    private  ViewGroup getAdView(){
        ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_ad,null);
        mAdLayout = view.findViewById(R.id.adlayout);
        return view;
    }

    /**
     * Adds the ad header only when ads are on and the user is not VIP. getAdView assigns mAdLayout
     * as a side effect, so it must run before loadBannerAd uses that container. The banner manager
     * is created only once.
     */
    private void loadAd(){
        if (AdvertHelper.getInstance().isShowAd() && !AppApplication.getUserInfoManager().isVip()){
            mAdapter.addHeaderView(getAdView());
            if (mAdManager==null){
                mAdManager = new BannerAdManager(this);
                mAdManager.loadBannerAd(mAdManager.getAdType(),mAdLayout,mAdManager.getMarginBannerLayoutParams(10));
            }
        }
    }

    private void loadAudioList(){
        // A deep scan shows the directory card so progress events have somewhere to display the
        // path. It also delays the view-model call by 500 ms.
        if (isDeepScan){
            WaitDialog.show(R.string.scaning);
            mDirector.setVisibility(View.VISIBLE);
            HandlerUtils.postDelayed(() -> mViewModel.getDeepScanAudioList(this),500);
        }else {
            WaitDialog.show(R.string.loading_audio);
            mViewModel.getAudioList(this);
        }
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void scaning(ScanProgressEvent event){
        if (null != event){
            mCurrentPath.setText(getString(R.string.scan_ing, event.currentPath));
        }
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void audioListResult(AudioListEvent event){
        // The dialog is dismissed and the path card hidden even when the event is null, so the
        // screen never stays blocked.
        WaitDialog.dismiss();
        mDirector.setVisibility(View.GONE);
        if (null != event){
            // The loader's cached list is appended to the event's list before it replaces the
            // adapter data. If the loader holds items, event.list must be non-null or addAll
            // throws.
            List<AudioBean> list = AudioListLoader.getInstance().getAudioList();
            if (list!=null && !list.isEmpty()) {
                event.list.addAll(list);
            }
            LogerUtils.d("列表加载结果===============SearchAudioActivity================"+(event.list!=null?event.list.size():0));
            mAdapter.setNewData(event.list);
        }
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void scanResult(ScanEvent event){
        if (null != event && null != event.bean){
            mAdapter.addData(event.bean);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back){
            finish();
        }else if (id == R.id.complete){
            // The complete button only acts once the adapter exists.
            if (mAdapter!=null){
                completeClick();
            }
        }
    }

    /**
     * For modes 2, 3 and 9, an empty selection shows a toast and returns early, so the screen
     * stays open. For 4, 10 and 22, the selection is posted on RxBus only when it is non-empty,
     * but the screen finishes either way. Any mode not listed also falls through to the post and
     * finish.
     */
    public void completeClick() {
        switch (from) {
            case 2:// 音频格式转换
                if (mSelectList != null && mSelectList.size() > 0) {
                    AudioConvertActivity.start(mContext, mSelectList);
                } else {
                    ToastUtils.showShort(mContext, R.string.select_audio_file);
                    return;
                }
                break;
            case 4:
            case 22:
                if (mSelectList != null && !mSelectList.isEmpty()) {
                    RxBus.getDefault().post(mSelectList);
                }
                break;
            case 3:// 音频拼接
                if (mSelectList != null && mSelectList.size() > 0) {
                    AudioMergeActivity.start(this, mSelectList);
                } else {
                    ToastUtils.showLong(mContext, R.string.select_audio_file);
                    return;
                }
                break;
            case 10:
                if (mSelectList != null && !mSelectList.isEmpty()) {
                    RxBus.getDefault().post(mSelectList);
                }
                break;
            case 9:// 音频融合
                if (mSelectList != null && mSelectList.size() > 0) {
                    AudioBlendActivity.start(mContext, mSelectList);
                } else {
                    ToastUtils.showShort(mContext, R.string.select_audio_file);
                    return;
                }
                break;
            default:
                break;
        }
        // SelectAudioTabActivity in this document subscribes to this event and closes itself. The
        // post comes before finish, so both screens leave together.
        RxBus.getDefault().post(new FinishActivityEvent());
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The banner manager exists only if loadAd created it, so the null check avoids releasing
        // nothing.
        if (mAdManager!=null) {
            mAdManager.release();
        }
        super.onDestroy();
    }

    /**
     * 更新选中列表，超出可选数量时返回 false
     *
     * @param audioBean
     * @return
     */
    public boolean clickItem(AudioBean audioBean) {
        // The caller has already flipped isChecked, so true here means the bean is being added. In
        // modes 9 and 10 a third pick is refused. For example, with two beans selected, size 2 >=
        // 2, so a toast shows and false is returned, and the caller flips the flag back.
        if (audioBean.isChecked) {
            if ((from == 9 || from == 10) && mSelectList.size() >= 2) {
                ToastUtils.showShort(mContext, R.string.blend_audio_2);
                return false;
            }
            mSelectList.add(audioBean);
        } else {
            // Removal relies on AudioBean equality to find the entry that was added earlier.
            mSelectList.remove(audioBean);
        }
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioBean audioBean = (AudioBean)adapter.getItem(position);
        if (audioBean==null){
            return;
        }
        // Single-select modes open the target screen at once. Multi-select modes toggle the bean
        // and keep this screen open.
        switch (from) {
            case 1:
                AudioClipActivity.start(this,audioBean);
                finish();
                break;
            case 2:
            case 22:
                // Files whose duration converts to 0 ms or less are refused with a toast.
                if (TimeUtils.getMsFromTime(audioBean.duration)<=0){
                    ToastUtils.showLong(mContext, R.string.durtion_0);
                    break;
                }
                // 非会员只能选择一个
                if (!audioBean.isChecked && !AppApplication.getUserInfoManager().isVip() && mSelectList.size() > 0){
                    DialogUtils.showNotVipDialog(mContext);
                    break;
                }
                // The flag is flipped first and clickItem then updates the list. If clickItem
                // refuses, the flag is flipped back so the flag and mSelectList still agree.
                // notifyDataSetChanged redraws the check marks.
                audioBean.isChecked = !audioBean.isChecked;
                if (!clickItem(audioBean)){
                    audioBean.isChecked = !audioBean.isChecked;
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
            case 4:
            case 9:
            case 10:
                if (TimeUtils.getMsFromTime(audioBean.duration)<=0){
                    ToastUtils.showLong(mContext, R.string.durtion_0);
                    break;
                }
                audioBean.isChecked = !audioBean.isChecked;
                if (!clickItem(audioBean)){
                    audioBean.isChecked = !audioBean.isChecked;
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 5:
                // Modes 5, 6 and 13 are looser: a file is refused only when both its duration and
                // its size are non-positive.
                if (TimeUtils.getMsFromTime(audioBean.duration)<=0 && audioBean.size<=0){
                    ToastUtils.showLong(mContext, R.string.durtion_0);
                    break;
                }
                AudioAdjustVolumeActivity.start(this, audioBean);
                finish();
                break;
            case 6:
                if (TimeUtils.getMsFromTime(audioBean.duration)<=0 && audioBean.size<=0){
                    ToastUtils.showLong(mContext, R.string.durtion_0);
                    break;
                }
                AudioAdjustSpeedActivity.start(this, audioBean);
                finish();
                break;
            case 7:
                // Modes 7 and 8 open their screen without any duration check and leave this
                // activity open.
                AudioDenoisingActivity.start(mContext, audioBean);
                break;
            case 8:
                AudioFadeInOrOutActivity.start(mContext, audioBean);
                break;
            case 11:
                if (TimeUtils.getMsFromTime(audioBean.duration)<=0){
                    ToastUtils.showLong(mContext, R.string.durtion_0);
                    break;
                }
                AudioBackgroundActivity.start(this, audioBean);
                // Mode 11 also closes SelectAudioTabActivity through ViewManager, so backing out
                // of the next screen skips the picker.
                ViewManager.getInstance().finishActivity(SelectAudioTabActivity.class);
                finish();
                break;
            case 12:
                if (TimeUtils.getMsFromTime(audioBean.duration)<=0){
                    ToastUtils.showLong(mContext, R.string.durtion_0);
                    break;
                }
                // Mode 12 checks the duration but leaves this activity open behind the new screen.
                AudioSpaceRenderActivity.start(mContext, audioBean);
                break;
            case 13:
                if (TimeUtils.getMsFromTime(audioBean.duration)<=0 && audioBean.size<=0){
                    ToastUtils.showLong(mContext, R.string.durtion_0);
                    break;
                }
                ChangeVoiceActivity.start(mContext,audioBean);
                finish();
                break;
            case 14:
                if (TimeUtils.getMsFromTime(audioBean.duration)<=0){
                    ToastUtils.showLong(mContext, R.string.durtion_0);
                    break;
                }
                AudioSegmentActivity.start(mContext, audioBean);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogerUtils.d("search=======================" + s);
        // Every change runs the adapter's filter with the full current text, so deleting
        // characters widens the results again.
        mAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
