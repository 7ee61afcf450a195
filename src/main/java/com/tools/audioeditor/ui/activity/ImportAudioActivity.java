/*
 * Starts a deep scan through the view model and builds the list from RxBus events. Progress events
 * update the path label and each found file is appended. A final list event then hides the label
 * and replaces the rows. Tapping a row toggles its check mark. Complete copies the checked files
 * on a worker thread and counts only copies that return a path. Back on the main thread it shows
 * that count, posts "get_audio_list" on RxBus and closes.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.AudioListEvent;
import com.tools.audioeditor.event.ScanEvent;
import com.tools.audioeditor.event.ScanProgressEvent;
import com.tools.audioeditor.ui.audiolist.AudioListEditorAdapter;
import com.tools.audioeditor.ui.viewmodel.SearchAudioViewModel;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.SDCardUtils;
import com.tools.base.lib.utils.ThreadUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * Lists the audio files in the device storage (needs all-files access); the checked ones are copied into the
 * app's audio folder, the "my audio" library. A file whose name is already there is skipped.
 */
public class ImportAudioActivity extends AbsLifecycleActivity<SearchAudioViewModel> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Created empty, with null data, and filled only by the RxBus handlers below.
     */
    private AudioListEditorAdapter mAdapter;
    private TextView mCurrentPath;

    public static void start(Context context) {
        IntentUtils.startActivity(context, ImportAudioActivity.class);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_import_audio;
    }

    @Override
    protected boolean registerRxBus() {
        // Returning true opts this screen into RxBus registration, which the @RxSubscribe handlers
        // below rely on.
        return true;
    }

    @Override
    public void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        mCurrentPath = findViewById(R.id.path);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        mAdapter = new AudioListEditorAdapter(null);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(this);
        // The scan starts only after the adapter and path label exist, because the events it
        // produces update both.
        mViewModel.getDeepScanAudioList(this);
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void scaning(ScanProgressEvent event) {
        // Observed on the main thread because it changes a view. It shows the folder currently
        // being scanned.
        mCurrentPath.setText(getString(R.string.scan_ing, event.currentPath));
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void scanResult(ScanEvent event) {
        // Appends one row per found file, so the list grows while the scan runs.
        mAdapter.addData(event.bean);
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void audioListResult(AudioListEvent event) {
        mCurrentPath.setVisibility(View.GONE);
        // The final list replaces the rows appended during the scan instead of adding to them.
        mAdapter.setNewData(event.list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioBean bean = (AudioBean) adapter.getItem(position);
        if (bean != null) {
            // Toggles the flag held on the bean itself, then redraws every row, even though only
            // one changed.
            bean.isChecked = !bean.isChecked;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.complete) {
            List<AudioBean> checked = mAdapter.getSelectList();
            // A null selection and an empty selection are both rejected with the same toast.
            if (checked == null || checked.isEmpty()) {
                ToastUtils.showShort(mContext, R.string.select_audio_file);
                return;
            }
            importAudio(checked);
        }
    }

    private void importAudio(List<AudioBean> list) {
        WaitDialog.show(getString(R.string.saveing));
        // Copying runs off the main thread, so every toast, dialog and navigation step is posted
        // back through HandlerUtils.
        ThreadUtils.startThread(() -> {
            int count = 0;
            for (AudioBean bean : list) {
                File target = new File(SDCardUtils.getAduioPath(), bean.fileName);
                // The skip is by name only. An existing file with the same name is neither
                // compared nor overwritten, and the user gets a toast for it.
                if (target.exists()) {
                    String msg = getString(R.string.file_exists_skeep, bean.fileName);
                    HandlerUtils.post(() -> ToastUtils.showShort(mContext, msg));
                } else if (!TextUtils.isEmpty(FileUtils.copyFileTo(bean.filePath, target.getAbsolutePath()))) {
                    count++;
                }
            }
            // Effectively final copy, so the posted lambda can capture the loop counter.
            int imported = count;
            HandlerUtils.post(() -> {
                WaitDialog.dismiss();
                ToastUtils.showShort(mContext, getString(R.string.library_imported, imported));
                // Posted after every import, even when the count is zero.
                RxBus.getDefault().post("get_audio_list");
                finish();
            });
        });
    }
}
