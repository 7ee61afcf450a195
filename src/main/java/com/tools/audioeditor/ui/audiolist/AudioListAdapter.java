/*
 * Binds audio file entries to list cards, offers per-file actions from a bottom sheet, and filters
 * the list by file name or by the pinyin spellings of the name. The adapter keeps two lists:
 * mData, which the base adapter displays, and mOriginalValues, the full set the filter searches.
 * Beside them sits pinyinList, a list of spelling sets built entry by entry. setNewData and the
 * filter read and swap the full list and its spellings together under mLock, and publishResults
 * replaces mData with the matches. Tapping a card's more button opens the bottom sheet, and
 * toFunction sends the chosen function to an editing screen, a dialog or a file action.
 */
package com.tools.audioeditor.ui.audiolist;

import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.IOSStyle;
import com.threshold.rxbus2.RxBus;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.bean.FunctionBean;
import com.tools.audioeditor.event.DeleteAudioEvent;
import com.tools.audioeditor.event.RenameEvent;
import com.tools.audioeditor.pinying.PinYin4j;
import com.tools.audioeditor.playaudio.mediasession.MediaPlayerControllerManager;
import com.tools.audioeditor.ui.activity.AudioAdjustSpeedActivity;
import com.tools.audioeditor.ui.activity.AudioAdjustVolumeActivity;
import com.tools.audioeditor.ui.activity.AudioBackgroundActivity;
import com.tools.audioeditor.ui.activity.AudioBlendActivity;
import com.tools.audioeditor.ui.activity.AudioClipActivity;
import com.tools.audioeditor.ui.activity.AudioConvertActivity;
import com.tools.audioeditor.ui.activity.AudioDenoisingActivity;
import com.tools.audioeditor.ui.activity.AudioFadeInOrOutActivity;
import com.tools.audioeditor.ui.activity.AudioMergeActivity;
import com.tools.audioeditor.ui.activity.AudioSegmentActivity;
import com.tools.audioeditor.ui.activity.AudioSpaceRenderActivity;
import com.tools.audioeditor.ui.dialog.MyBottomSheetDialogFragment;
import com.tools.audioeditor.ui.widget.DialogHelper;
import com.tools.audioeditor.utils.FileUtils;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ThreadUtils;
import com.tools.base.lib.utils.ToastUtils;
import com.tools.base.lib.utils.UmengUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioListAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> implements Filterable {

    public static final int ALL = -1;
    /**
     * Full unfiltered list that the filter searches. publishResults only replaces mData, so this
     * list keeps every entry and an empty query restores them all.
     */
    private ArrayList<AudioBean> mOriginalValues;
    /**
     * Guards the pair mOriginalValues and pinyinList so the filter's worker thread reads a full
     * list and its spellings from the same update.
     */
    private final Object mLock = new Object();
    private ArrayFilter mFilter;
    /**
     * Spelling sets indexed like mOriginalValues: entry i holds the pinyin strings for the file
     * name at position i. It is null when the list was null or empty.
     */
    private List<Set<String>> pinyinList;//拼音list
    private final AppCompatActivity activity;
    /**
     * Caps the number of filter matches; -1 or 0 means no cap. With 3, the scan stops once three
     * entries have matched.
     */
    private int maxMatch = -1;//匹配次数限制

    public AudioListAdapter(AppCompatActivity activity, int layoutResId, List<AudioBean> data, boolean isMultiSelect) {
        super(layoutResId, data);
        this.activity = activity;
        // Copies data, so the searchable set is a separate list from the one handed to the base
        // adapter; a null list becomes an empty one.
        mOriginalValues = data == null ? new ArrayList<>(0) : new ArrayList<>(data);
        pinyinList = getHanziSpellList(data);
    }

    @Override
    public void setNewData(@Nullable List<AudioBean> newData) {
        // The copy and the spellings are built before taking the lock, so the lock covers only the
        // two assignments and the filter never sees a new list paired with old spellings.
        ArrayList<AudioBean> values = newData == null ? new ArrayList<>(0) : new ArrayList<>(newData);
        List<Set<String>> spellings = getHanziSpellList(newData);
        synchronized (mLock) {
            mOriginalValues = values;
            pinyinList = spellings;
        }
        super.setNewData(newData);
    }

    /**
     * True only for the last displayed entry, compared by reference; convert uses it to give that
     * card a bottom margin.
     */
    private boolean isListItem(AudioBean bean) {
        return bean != null && mData != null && !mData.isEmpty() && bean == mData.get(mData.size() - 1);
    }

    /**
     * Margins are applied only when the view and its layout params exist; the params must be
     * RecyclerView.LayoutParams or the cast throws.
     */
    private void setLayoutParams(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (p != null) {
                p.setMargins(left, top, right, bottom);
                view.setLayoutParams(p);
            }
        }
    }

    /**
     * Clears the checked flag of every displayed entry on a background thread. The loop works on a
     * copy of mData rather than the live list, and nothing is redrawn here.
     */
    public void cancelSelector() {
        if (mData != null && !mData.isEmpty()) {
            final List<AudioBean> items = new ArrayList<>(mData);
            ThreadUtils.startThread(() -> {
                for (AudioBean audioBean : items) {
                    LogerUtils.d("cancelSelect============================");
                    audioBean.isChecked = false;
                }
            });
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioBean item) {
        helper.setText(R.id.filename, item.fileName);
        helper.setText(R.id.duration, mContext.getString(R.string.duration, item.duration));
        helper.setText(R.id.filesize, mContext.getString(R.string.size, item.fileSize));
        helper.setText(R.id.format, mContext.getString(R.string.form, item.format));
        // The last card gets 10dp on all four sides, every other card 10dp left, top and right and
        // none below. The list thus ends with a bottom gap, and the space between two cards comes
        // only from the lower card's top margin.
        if (isListItem(item)) {
            int bottom = DensityUtil.dip2px(mContext, 10);
            int margin = DensityUtil.dip2px(mContext, 10);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), margin, margin, margin, bottom);
        } else {
            int margin = DensityUtil.dip2px(mContext, 10);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), margin, margin, margin, 0);
        }
        // The listener is reassigned on every bind, so a recycled view opens the sheet for the
        // entry it currently shows.
        helper.itemView.findViewById(R.id.more).setOnClickListener(v -> {
            showBottomDialog(item);
        });
    }

    /**
     * Requires mContext to be an AppCompatActivity for the fragment manager. The item listener is
     * attached after show, and only FunctionBean items reach the dispatcher; other items are
     * ignored.
     */
    public void showBottomDialog(AudioBean audioBean) {
        MyBottomSheetDialogFragment mBottomSheetDialogFragment = MyBottomSheetDialogFragment.newInstance(audioBean);
        mBottomSheetDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "bottom");
        mBottomSheetDialogFragment.setOnItemClickListener((adapter, view, position) -> {
            Object item = adapter.getItem(position);
            if (item instanceof FunctionBean) {
                FunctionBean functionBean = (FunctionBean) item;
                onBottomSheetItemClick(functionBean, audioBean);
            }
        });
    }


    public void onBottomSheetItemClick(FunctionBean functionBean, AudioBean audioBean) {
        toFunction(functionBean, audioBean);
    }

    /**
     * Dispatches on the function type code. Most codes open an editing screen for the one file,
     * and the convert, merge and blend screens take a single-element list. The rest delete,
     * rename, hand the file to FileUtils for sending or playing, or show the export sheet. A code
     * without a case does nothing.
     */
    public void toFunction(FunctionBean functionBean, AudioBean audioBean) {
        List<AudioBean> audioBeanList;
        switch (functionBean.functionType) {
            case 2:
                AudioClipActivity.start(mContext, audioBean);
                break;
            case 6:
                AudioAdjustSpeedActivity.start(activity, audioBean);
                break;
            case 5:
                AudioAdjustVolumeActivity.start(activity, audioBean);
                break;
            case 3:
                audioBeanList = new ArrayList<>();
                audioBeanList.add(audioBean);
                AudioConvertActivity.start(activity, audioBeanList);
                break;
            case 7:
                AudioDenoisingActivity.start(mContext, audioBean);
                break;
            case 4:
                audioBeanList = new ArrayList<>();
                audioBeanList.add(audioBean);
                AudioMergeActivity.start(mContext, audioBeanList);
                break;
            case 21:
                audioBeanList = new ArrayList<>();
                audioBeanList.add(audioBean);
                AudioBlendActivity.start(mContext, audioBeanList);
                break;
            case 15:
                AudioSegmentActivity.start(mContext, audioBean);
                break;
            case 20:
                AudioFadeInOrOutActivity.start(mContext, audioBean);
                break;
            case 22:
                showDeleteDialog(audioBean);
                break;
            case 19:
                showReNameDialog(audioBean.filePath);
                break;
            case 16:
                // Analytics events are logged only for these three file actions.
                UmengUtils.onEvent(mContext, "share_list");
                List<File> fileList = new ArrayList<>();
                fileList.add(new File(audioBean.filePath));
                FileUtils.seneAudioFile(activity, fileList);
                break;
            case 17:
                UmengUtils.onEvent(mContext, "save_list");
                showDirectoryDialog(audioBean.filePath);
                break;
            case 18:
                FileUtils.playMusicRorOther(mContext, audioBean.filePath);
                UmengUtils.onEvent(mContext, "open_list");
                break;
            case 23:
                AudioSpaceRenderActivity.start(mContext, audioBean);
                break;
            case 11:
                AudioBackgroundActivity.start(mContext, audioBean);
                break;
        }
    }

    public void showDeleteDialog(AudioBean audioBean) {
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.delete_audio)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setStyle(IOSStyle.style())
                .setOkButton(R.string.ok, (baseDialog, v) -> {
                    baseDialog.dismiss();
                    // The OK handler works in this order: it deletes the file in the background
                    // and posts the string get_audio_list as a reload request. It then drops the
                    // entry from this adapter's displayed list, posts DeleteAudioEvent and removes
                    // the path from the player controller's items. Returning false lets the dialog
                    // close.
                    com.tools.base.lib.utils.FileUtils.deleteFileForBackground(audioBean.filePath);
                    RxBus.getDefault().post("get_audio_list");
                    removeItem(audioBean);
                    ToastUtils.showLong(mContext, R.string.delete_ed);
                    RxBus.getDefault().post(new DeleteAudioEvent(audioBean));
                    MediaPlayerControllerManager.getInstance().removeMediaItem(audioBean.filePath);
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    /**
     * Removes the entry by equals from the displayed list only, then redraws the whole list; null
     * is ignored.
     */
    public void removeItem(AudioBean audioBean) {
        if (audioBean != null) {
            mData.remove(audioBean);
            notifyDataSetChanged();
        }
    }

    public void showReNameDialog(String filePath) {
        // The input is prefilled with the name without its suffix, and the old path's suffix is
        // reattached on save.
        String fileName = FileUtils.getFileNameWithoutSuffix(filePath);
        InputDialog.build()
                .setInputText(fileName)
                .setMessage(null)
                .setOkButton(R.string.ok, (baseDialog, v, inputStr) -> {
                    // Each validation failure shows a toast and returns true, which keeps the
                    // dialog open so the name can be corrected.
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtils.showShort(activity, R.string.file_name_not_null, 2, 0, 0);
                        return true;
                    }
                    boolean correctNameWithoutSuff = com.tools.base.lib.utils.FileUtils.correctNameWithoutSuff(inputStr);
                    if (!correctNameWithoutSuff) {
                        ToastUtils.showShort(activity, R.string.lllegal_file_name, 2, 0, 0);
                        return true;
                    }
                    // The target is built from SDCardUtils.getAduioPath(), the typed name and the
                    // old suffix, and it is refused if a file already exists there.
                    File newFile = new File(SDCardUtils.getAduioPath() + "/" + inputStr + FileUtils.getFileSuffix(filePath));
                    if (newFile.exists()) {
                        ToastUtils.showShort(activity, R.string.file_name_exists, 2, 0, 0);
                        return true;
                    }
                    // renameFile receives only the new file name plus the old path. Listeners get
                    // both full paths through RenameEvent, and the list is asked to reload.
                    com.tools.base.lib.utils.FileUtils.renameFile(newFile.getName(), filePath);
                    ToastUtils.showShort(activity, R.string.rename_file_success);
                    RxBus.getDefault().post("get_audio_list");
                    RxBus.getDefault().post(new RenameEvent(filePath, newFile.getAbsolutePath()));
                    return false;
                })
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setStyle(IOSStyle.style())
                .setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_separate) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        TextView notice = v.findViewById(R.id.notice);
                        notice.setText(R.string.please_input_file_name);
                    }
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    private void showDirectoryDialog(String filePath) {
        DialogHelper.showExportBottomSheetDialog(mContext, filePath);
    }

    @Override
    public Filter getFilter() {
        // One ArrayFilter is created lazily and reused for every query.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    /**
     * Builds spelling sets for an array and returns null for null or empty input; a null element
     * throws NullPointerException.
     */
    private List<Set<String>> getHanziSpellList(AudioBean[] data) {
        if (data != null && data.length > 0) {
            List<Set<String>> list = new ArrayList<>();
            PinYin4j pinYin4j = new PinYin4j();
            for (int i = 0; i < data.length; i++) {
                list.add(pinYin4j.getPinyin(data[i].fileName));
            }
            return list;
        }
        return null;
    }

    /**
     * List version: null or empty input gives null, and null beans are skipped rather than given
     * an entry.
     */
    private List<Set<String>> getHanziSpellList(List<AudioBean> data) {
        if (data != null && !data.isEmpty()) {
            List<Set<String>> list = new ArrayList<>();
            PinYin4j pinYin4j = new PinYin4j();
            for (int i = 0; i < data.size(); i++) {
                AudioBean ruleBean = data.get(i);
                if (ruleBean != null) {
                    list.add(pinYin4j.getPinyin(ruleBean.fileName));
                }
            }
            return list;
        }
        return null;
    }


    /**
     * Duplicates collapse by equals, and list order is not kept.
     */
    public <T> Set<T> List2Set(List<T> list) {
        return new HashSet<T>(list);
    }

    /**
     * Element order follows the set's iteration order.
     */
    public <T> List<T> Set2List(Set<T> set) {
        return new ArrayList<T>(set);
    }


    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread,
     * which is why the shared lists are read under mLock.
     */
    private class ArrayFilter extends Filter {
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // If no full list exists yet, the displayed list becomes the searchable set.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(mData);
                }
            }

            // A null or empty query returns a fresh copy of every entry, restoring the unfiltered
            // list.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<AudioBean> list = new ArrayList<>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Both sides are lowercased and the test is a substring test, so the query "ab"
                // matches a name or spelling like "xaby".
                String prefixString = prefix.toString().toLowerCase();

                final ArrayList<AudioBean> values;
                final List<Set<String>> spellings;
                synchronized (mLock) {
                    // Only the references are taken under the lock, and the scan runs unlocked.
                    // setNewData swaps in new lists rather than changing these ones, so the pair
                    // read here stays consistent.
                    values = mOriginalValues;
                    spellings = pinyinList;
                }
                // With an empty list the loop never runs, so a null spellings list is never
                // touched.
                final int count = values.size();

                // Matches collect in a HashSet, so duplicates are dropped and the result order
                // follows hashing, not the original list.
                Set<AudioBean> set = new HashSet<>(count);
                for (int i = 0; i < count; i++) {
                    final AudioBean value = values.get(i);
                    final String valueText = value.fileName.toLowerCase();
                    Set<String> set2 = spellings.get(i);
                    // Each spelling is tested first, and if it misses, the file name is tested in
                    // the same pass; either hit adds the entry and stops. An entry whose spelling
                    // set is empty is never tested and so never matches.
                    for (Object o : set2) {
                        String py = o.toString().toLowerCase();
                        if (py.contains(prefixString)) {
                            set.add(value);
                            break;
                        } else if (valueText.contains(prefixString)) {
                            set.add(value);
                            break;
                        }
                    }
                    // With maxMatch 3, the check after the third match sees size 3 > 2 and stops
                    // the scan.
                    if (maxMatch > 0) {
                        if (set.size() > maxMatch - 1) {
                            break;
                        }
                    }
                }
                LogerUtils.d("搜索结果=======================" + set.size());
                List<AudioBean> list = Set2List(set);
                results.values = list;
                results.count = list.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The matches replace the displayed list, while mOriginalValues stays untouched, so
            // later queries still search every entry.
            mData = (List<AudioBean>) results.values;
            notifyDataSetChanged();
        }
    }
}
