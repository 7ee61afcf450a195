/*
 * Lists audio files for one page of the picker and acts on taps according to the `from` code.
 * initView reads the arguments, and loadList fills the adapter either from a background query of
 * device audio or from the shared AudioListLoader cache, loading it when that is empty; showList
 * posts unchecked copies to the main thread. For multi-select codes a tap goes through toggle,
 * which keeps mSelectList in check order, while selectCount sums checks over every
 * SelectAudioFragment in the same fragment manager. Other codes open a tool screen with the tapped
 * file.
 */
package com.tools.audioeditor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.ui.activity.AudioAdjustSpeedActivity;
import com.tools.audioeditor.ui.activity.AudioAdjustVolumeActivity;
import com.tools.audioeditor.ui.activity.AudioBackgroundActivity;
import com.tools.audioeditor.ui.activity.AudioClipActivity;
import com.tools.audioeditor.ui.activity.AudioDenoisingActivity;
import com.tools.audioeditor.ui.activity.AudioFadeInOrOutActivity;
import com.tools.audioeditor.ui.activity.AudioSegmentActivity;
import com.tools.audioeditor.ui.activity.AudioSpaceRenderActivity;
import com.tools.audioeditor.ui.activity.ChangeVoiceActivity;
import com.tools.audioeditor.ui.audiolist.AudioListLoader;
import com.tools.audioeditor.ui.audiolist.AudioSearchListAdapter;
import com.tools.audioeditor.ui.viewmodel.SearchAudioViewModel;
import com.tools.audioeditor.utils.AudioBeanUtils;
import com.tools.audioeditor.utils.DialogUtils;
import com.tools.audioeditor.utils.TimeUtils;
import com.tools.base.lib.ui.fragment.BaseFragment;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.ThreadUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of SelectAudioTabActivity: the device's audio ("list_local") or the app's own files
 * ("list_recorder"). A tap picks a file for the tool the `from` code names, or checks it in multi-select mode.
 */
public class SelectAudioFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Only this list type triggers the device query in loadList; any other value reads
     * AudioListLoader.
     */
    public static final String LIST_LOCAL = "list_local";

    private String mListType;
    private int mFrom;
    private AudioSearchListAdapter mAdapter;
    /** Checked beans in the order they were checked. */
    private final List<AudioBean> mSelectList = new ArrayList<>();

    /**
     * The values travel as fragment arguments, which are kept when the fragment is recreated;
     * initView reads them back under the same keys.
     */
    public static SelectAudioFragment newInstance(String listType, int from) {
        SelectAudioFragment fragment = new SelectAudioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("list_type", listType);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_select_audio;
    }

    @Override
    protected void initView(View root) {
        mListType = requireArguments().getString("list_type");
        mFrom = requireArguments().getInt("from");
        // Exactly these codes reach toggle in onItemClick, and the same flag is passed to the
        // adapter.
        boolean multiple = mFrom == 2 || mFrom == 3 || mFrom == 4 || mFrom == 9 || mFrom == 10 || mFrom == 22;
        RecyclerView recyclerView = (RecyclerView) root;
        mAdapter = new AudioSearchListAdapter(requireActivity(), null, multiple);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnItemClickListener(this);
        mAdapter.setEmptyView(AudioListFragment.getEmptyView(mContext));
        loadList();
    }

    private void loadList() {
        Context context = requireContext().getApplicationContext();
        if (TextUtils.equals(LIST_LOCAL, mListType)) {
            // Device audio is queried again on each load, on a worker thread.
            ThreadUtils.startThread(() -> showList(SearchAudioViewModel.queryLocalAudio(context)));
        } else if (AudioListLoader.getInstance().getAudioList() != null) {
            showList(AudioListLoader.getInstance().getAudioList());
        } else {
            AudioListLoader.getInstance().loadAudioList(this::showList);
        }
    }

    /**
     * Copies of the beans, so checks made here don't show in the library's own screens.
     */
    private void showList(List<AudioBean> list) {
        // Each copy starts unchecked, so mSelectList only ever holds beans from this page's own
        // copies.
        List<AudioBean> copy = new ArrayList<>();
        for (AudioBean bean : list) {
            AudioBean audioBean = AudioBeanUtils.createAudioBean(bean);
            audioBean.isChecked = false;
            copy.add(audioBean);
        }
        // The adapter is updated on the main thread, since showList may run on a worker.
        HandlerUtils.post(() -> {
            if (mAdapter != null) {
                mAdapter.setNewData(copy);
            }
        });
    }

    /**
     * The checked files of this page (the screen's Done button); null when none is checked.
     */
    public List<AudioBean> completeClick(boolean complete) {
        // Returns a copy, so the caller can't change mSelectList.
        return mSelectList.isEmpty() ? null : new ArrayList<>(mSelectList);
    }

    /** Files checked on every page of the screen. */
    private int selectCount() {
        int count = 0;
        // Counts over all pages: one file checked on the local page and one on the recorder page
        // give 2.
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof SelectAudioFragment) {
                count += ((SelectAudioFragment) fragment).mSelectList.size();
            }
        }
        return count;
    }

    private boolean durationZero(AudioBean bean) {
        // A duration that TimeUtils turns into 0 ms or less is refused with a long toast, and the
        // caller stops.
        if (TimeUtils.getMsFromTime(bean.duration) <= 0) {
            ToastUtils.showLong(mContext, R.string.durtion_0);
            return true;
        }
        return false;
    }

    /** For volume, speed and voice change a file is refused only when its size is 0 too. */
    private boolean empty(AudioBean bean) {
        // Size is tested first. A file whose size is above 0 passes with no duration check and no
        // toast, and a file of size 0 is refused only when its duration is 0 as well.
        return bean.size <= 0 && durationZero(bean);
    }

    private void toggle(AudioBean bean) {
        if (!bean.isChecked) {
            // Blend codes 9 and 10 cap checks at 2 over all pages: with 2 already checked, a third
            // tap only shows a toast. Unchecking is never blocked.
            if ((mFrom == 9 || mFrom == 10) && selectCount() >= 2) {
                ToastUtils.showShort(mContext, R.string.blend_audio_2);
                return;
            }
            mSelectList.add(bean);
        } else {
            mSelectList.remove(bean);
        }
        // The list and the flag change together, so a checked bean is always in mSelectList.
        bean.isChecked = !bean.isChecked;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioBean bean = (AudioBean) adapter.getItem(position);
        Activity activity = getActivity();
        // A tap after the fragment is detached is ignored.
        if (bean == null || activity == null) {
            return;
        }
        switch (mFrom) {
            case 2:
            case 22:
                // For non-members a new check is refused once any file is checked on any page, and
                // the dialog opens instead; unchecking is always allowed.
                if (durationZero(bean)) break;
                // 非会员只能选择一个
                if (!bean.isChecked && !AppApplication.getUserInfoManager().isVip() && selectCount() > 0) {
                    DialogUtils.showNotVipDialog(mContext);
                    break;
                }
                toggle(bean);
                break;
            case 3:
            case 4:
            case 9:
            case 10:
                // Zero-length files are refused; codes 9 and 10 also meet the two-file cap in
                // toggle.
                if (!durationZero(bean)) toggle(bean);
                break;
            case 1:
                // Single-file codes open the tool with the tapped bean. Most then finish the
                // picker, but 7, 8 and 12 leave it open, and 1, 7 and 8 skip the duration check.
                AudioClipActivity.start(activity, bean);
                activity.finish();
                break;
            case 5:
                if (empty(bean)) break;
                AudioAdjustVolumeActivity.start(activity, bean);
                activity.finish();
                break;
            case 6:
                if (empty(bean)) break;
                AudioAdjustSpeedActivity.start(activity, bean);
                activity.finish();
                break;
            case 7:
                AudioDenoisingActivity.start(activity, bean);
                break;
            case 8:
                AudioFadeInOrOutActivity.start(activity, bean);
                break;
            case 11:
                if (durationZero(bean)) break;
                AudioBackgroundActivity.start(activity, bean);
                activity.finish();
                break;
            case 12:
                if (durationZero(bean)) break;
                AudioSpaceRenderActivity.start(activity, bean);
                break;
            case 13:
                if (empty(bean)) break;
                ChangeVoiceActivity.start(activity, bean);
                activity.finish();
                break;
            case 14:
                if (durationZero(bean)) break;
                AudioSegmentActivity.start(activity, bean);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
