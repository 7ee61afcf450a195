/*
 * Shows the scanned audio list in multi-select mode so the user can pick items to delete, merge
 * into one file, or copy elsewhere. initView binds the views and the adapter. If the
 * AudioListLoader singleton has already finished, it reads the list right away; otherwise it shows
 * a loading dialog and polls every 50 ms on the main thread until the loader is done. Selection is
 * held in each AudioBean's isChecked flag, and item taps and select-all both re-count the checked
 * items into the title. Copying first checks for all-files storage access, then either copies into
 * the public Music folder on a worker thread or passes the selection to FileListActivity.
 */
package com.tools.audioeditor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.PermissionLists;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.CancelSelectorEvent;
import com.tools.audioeditor.event.SelectCountEvent;
import com.tools.audioeditor.ui.audiolist.AudioListEditorAdapter;
import com.tools.audioeditor.ui.audiolist.AudioListLoader;
import com.tools.audioeditor.ui.dialog.LoadingDialog;
import com.tools.audioeditor.ui.viewmodel.EditorAudioListViewModel;
import com.tools.audioeditor.utils.FileUtils;
import com.tools.audioeditor.utils.ViewUtils;
import com.tools.base.lib.base.AbsLifecycleActivity;
import com.tools.base.lib.permissions.PermissionsUtils;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.ThreadUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EditorAudioListActivity extends AbsLifecycleActivity<EditorAudioListViewModel> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener{

    public static final String KEY_INTENT_AUDIO_LIST = "audio_list";
    ImageView mBack;
    TextView mTitleName;
    TextView mDeleteBtn;
    TextView mSelectorAllBtn;
    RecyclerView mRecyclerView;

    /**
     * Null when the adapter is built, so the list starts empty and shows the empty view until
     * getAudioList supplies data.
     */
    private List<AudioBean> mAudioList = null;
    private AudioListEditorAdapter mAdapter;
    /**
     * Records only the last select-all press, not whether every item is really checked, so single
     * item taps never change it.
     */
    private boolean selectAll = false;

    /**
     * Stays null until showProgressDialog runs, which is why closeProgressDialog checks it first.
     */
    private LoadingDialog mLoadingDialog = null;

    /**
     * Passes an empty Bundle under the "bundle" key and uses the same enter/exit animations that
     * finish() applies when leaving.
     */
    public static void start(Activity activity){
        Bundle bundle = new Bundle();
        IntentUtils.startActivity(activity,EditorAudioListActivity.class,bundle,"bundle");
        activity.overridePendingTransition(R.anim.anim_in_editor_list,R.anim.anim_out_editor_list);
    }

    private void showProgressDialog(){
        // Back may cancel this dialog, but a touch outside it may not.
        mLoadingDialog = new LoadingDialog.Builder(mContext)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false).create();
        mLoadingDialog.show();
    }

    private void closeProgressDialog(){
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.back);
        mTitleName = findViewById(R.id.titleName);
        mDeleteBtn = findViewById(R.id.delete);
        mSelectorAllBtn = findViewById(R.id.selectall);
        mRecyclerView = findViewById(R.id.recyclerview);

        mBack.setOnClickListener(this);
        mSelectorAllBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        findViewById(R.id.merge_audio).setOnClickListener(this);
        findViewById(R.id.copy).setOnClickListener(this);
        mBack.setVisibility(View.VISIBLE);

        mTitleName.setText(FileUtils.getFileName(""));

        mAdapter = new AudioListEditorAdapter(mAudioList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter.setOnItemClickListener(this);
        // Shown whenever the adapter holds no items, for example while loading or when the loader
        // found no audio.
        mAdapter.setEmptyView(getEmptyView(mContext));

        // The fresh event only passes the null check; the count comes from the adapter data, so
        // the title starts at 0 on an empty list.
        subscriberSelectCount(new SelectCountEvent());

        if(!AudioListLoader.getInstance().isLoadComplete()){
            showProgressDialog();

            ThreadUtils.startThread(() -> {
                try{
                    // The timer fires every 50 ms after a first 50 ms delay and moves each check
                    // to the main thread. The first tick that sees the load complete cancels the
                    // timer, closes the dialog and fills the adapter, so the adapter is only
                    // touched on the main thread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            HandlerUtils.post(() -> {
                                if(AudioListLoader.getInstance().isLoadComplete()){
                                    timer.cancel();
                                    closeProgressDialog();
                                    getAudioList();
                                }
                            });
                        }
                    },50,50);
                }catch (Exception e){
                    e.printStackTrace();
                }

            });
        }else {
            getAudioList();
        }
    }

    /**
     * Inflates a new empty-state view on every call, sized to match its parent in both directions.
     */
    public static View getEmptyView(Context context){
        View emptyView = ViewUtils.inflateView(context,R.layout.layout_empty_view);
        emptyView.setLayoutParams(ViewUtils.getFrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    /**
     * A null or empty result leaves the adapter data unchanged, so the empty view stays visible.
     */
    private void getAudioList(){
        closeProgressDialog();
        List<AudioBean> list = AudioListLoader.getInstance().getAudioList();
        if(list!=null && !list.isEmpty()){
            mAdapter.setNewData(list);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_editor_audio_list;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.back){
            finish();
        }else if(id == R.id.selectall){
            if(mAdapter!=null){
                // Flips the flag, applies it to every item, updates the button label, then
                // re-counts the selection into the title.
                selectAll = !selectAll;
                mAdapter.selectorAll(selectAll);
                updataSelectAllUi();
                subscriberSelectCount(new SelectCountEvent());
            }
        }else if(id == R.id.delete){
            if(mAdapter!=null){
                // Removing the checked items is left entirely to the adapter, which receives this
                // activity.
                mAdapter.delete(this);
            }
        }else if(id == R.id.merge_audio){
            if(mAdapter!=null){
                List<AudioBean> mergeList = mAdapter.getSelectList();
                // A null or empty selection shows a toast and stops; a single checked item is
                // enough to continue.
                if(mergeList==null || mergeList.size()<1){
                    ToastUtils.showLong(mContext,R.string.select_merge_list);
                    return;
                }
                AudioMergeActivity.start(EditorAudioListActivity.this,mergeList);
                // Finishing here also posts the CancelSelectorEvent from finish() as the merge
                // screen opens.
                finish();
            }
        }else if(id == R.id.copy){
            if(mAdapter!=null){
                List<AudioBean> selectList = mAdapter.getSelectList();
                if(selectList==null || selectList.size()<1){
                    ToastUtils.showLong(mContext,R.string.please_check_copy_file);
                    return;
                }
                showCopyDialog(selectList);
            }
        }
    }

    private void showCopyDialog(List<AudioBean> list){
        showExportBottomSheetDialog(mContext,list);
    }

    /**
     * Both targets check for all-files access. If it is missing, an explanation dialog asks for
     * it, and the action goes ahead only when the granted list is non-empty. The bottom sheet is
     * dismissed only once the user proceeds, so after a denial it stays open with a toast.
     */
    public void showExportBottomSheetDialog(Context context,List<AudioBean> selectList) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_export, null);
        view.findViewById(R.id.musicDir).setOnClickListener(v -> {
            if (!PermissionsUtils.hasPermission(context, PermissionLists.getManageExternalStoragePermission())) {
                shoNoManageExternalStorageDialog(context,"没有所有文件访问权限","保存到手机存储需要所有文件访问权限，开启后可保存到手机存储",(grantedList, deniedList) -> {
                    if(!grantedList.isEmpty()){
                        dialog.dismiss();
                        copyToMusic(selectList);
                    }else {
                        ToastUtils.showLong(context,"没有所有文件访问权限");
                    }
                });
                return;
            }
            dialog.dismiss();
            copyToMusic(selectList);
        });
        view.findViewById(R.id.customDir).setOnClickListener(v -> {
            if (!PermissionsUtils.hasPermission(context, PermissionLists.getManageExternalStoragePermission())) {
                shoNoManageExternalStorageDialog(context,"没有所有文件访问权限","保存到手机存储需要所有文件访问权限，开启后可保存到手机存储",(grantedList, deniedList) -> {
                    if(!grantedList.isEmpty()){
                        dialog.dismiss();
                        // Starts browsing at the external storage root when it is mounted;
                        // otherwise null is passed as the start path.
                        FileListActivity.startFileListActivity(context,Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getPath() : null,selectList);
                    }else {
                        ToastUtils.showLong(context,"没有所有文件访问权限");
                    }
                });
                return;
            }
            dialog.dismiss();
            FileListActivity.startFileListActivity(context,Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getPath() : null ,selectList);
        });
        dialog.setContentView(view);
        // Clears the Material sheet container's background so only the inflated layout's own
        // background shows.
        dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet)
                .setBackgroundColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Pressing OK closes the dialog and requests the permission with request code 9, passing the
     * result on to callback. Cancel only closes the dialog, so the callback never runs.
     */
    public static void shoNoManageExternalStorageDialog(Context context, String title, String message, OnPermissionCallback callback) {
        UniversalDialog dialog = new UniversalDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOkText(context.getString(R.string.to_open_permission));
        dialog.setOkClickListener(v -> {
            dialog.dismiss();
            PermissionsUtils.requestPermission(context, PermissionLists.getManageExternalStoragePermission(), 9, callback);
        });
        dialog.setCancelClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * A null or empty selection does nothing. The Music folder is created if it is absent, and the
     * copies run on a worker thread behind a wait dialog.
     */
    public void copyToMusic(List<AudioBean> selectList){
        if(selectList!=null && selectList.isEmpty() == false){

            String musicPath = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
            File file = new File(musicPath);
            if(!file.exists()){
                file.mkdirs();
            }
            WaitDialog.show(mContext.getString(R.string.saveing));

            ThreadUtils.startThread(() -> {
                String outPath;

                for (AudioBean bean : selectList) {
                    // Keeps the source file name: "a.mp3" goes to <Music>/a.mp3. A file with the
                    // same name already there is skipped with a toast and is not renamed.
                    outPath = musicPath + "/" + bean.fileName;
                    if(new File(outPath).exists()){
                        showToast(getString(R.string.file_exists_skeep,bean.fileName),false);
                        continue;
                    }

                    // An empty return value is treated as a failed copy. A non-empty one is
                    // checked on disk before the new file is passed to updataAudio.
                    String copyFileTo = com.tools.base.lib.utils.FileUtils.copyFileTo(bean.filePath, outPath);
                    if(!TextUtils.isEmpty(copyFileTo)){
                        File outFile = new File(copyFileTo);
                        if(outFile.exists()){

                            FileUtils.updataAudio(mContext,outPath);

                        }
                    }else {
                        showToast(getString(R.string.save_error),false);
                    }
                }

                // Runs after the loop whether or not any copy succeeded, so the toast always names
                // the Music path.
                HandlerUtils.post(() -> {
                    ToastUtils.showShort(EditorAudioListActivity.this,getString(R.string.copy_to_file,musicPath));
                    WaitDialog.dismiss();
                });

            });
        }
    }

    /**
     * Posts to the main thread because copyToMusic calls this from its worker thread.
     */
    public void showToast(String msg,boolean longToast){
        HandlerUtils.post(() -> {
            if(longToast){
                ToastUtils.showLong(this,msg);
            }else {
                ToastUtils.showShort(this,msg);
            }
        });
    }

    private void updataSelectAllUi(){
        if(mSelectorAllBtn!=null){
            mSelectorAllBtn.setText(selectAll ? R.string.un_selector_all:R.string.selector_all);
        }
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    /**
     * Called both directly and as an RxBus subscriber on the main thread. It counts isChecked over
     * all adapter items; five items with two checked put 2 into the title. Null adapter data
     * leaves the title unchanged.
     */
    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberSelectCount(SelectCountEvent selectCountEvent){
        if(mAdapter!=null && selectCountEvent!=null){
            List<AudioBean> data = mAdapter.getData();
            int selectCount = 0;
            if(data!=null){
                for (AudioBean bean : data) {
                    selectCount += bean.isChecked ? 1 : 0;
                }
                if(mTitleName!=null){
                    mTitleName.setText(getString(R.string.select_audio_count,selectCount));
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The transition override has to follow super.finish(). The event is then posted on every
        // path through finish(), including back and merge.
        this.overridePendingTransition(R.anim.anim_in_editor_list,R.anim.anim_out_editor_list);
        cancelSelect();
    }

    private void cancelSelect(){
        RxBus.getDefault().post(new CancelSelectorEvent(true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioBean item = (AudioBean) adapter.getItem(position);
        item.isChecked = !item.isChecked;
        mAdapter.notifyItemChanged(position);
        subscriberSelectCount(new SelectCountEvent());
    }
}
