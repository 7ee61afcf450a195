/*
 * A folder browser used as a paste target. It lists the files under a root directory, shows the
 * current path as a horizontal breadcrumb, and copies either one file or a list of audio files
 * into whichever directory is open. The launch extras fix the root and what will be pasted. List
 * items, breadcrumb, back button and back gesture all move through the same steps: update
 * mDirectory and mParent, call refreshDirectory for the breadcrumb, then call refreshList for the
 * contents. Scroll positions are saved per directory when descending, so going back up restores
 * them.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.bean.FileBean;
import com.tools.audioeditor.bean.PositionBean;
import com.tools.audioeditor.filemanager.FileManager;
import com.tools.audioeditor.ui.audiolist.DirectoryAdapter;
import com.tools.audioeditor.ui.audiolist.FileListAdapter;
import com.tools.audioeditor.utils.OpenFileUtil;
import com.tools.base.lib.ui.activity.BaseActivity;
import com.tools.base.lib.utils.FileUtils;
import com.tools.base.lib.utils.HandlerUtils;
import com.tools.base.lib.utils.ThreadUtils;
import com.tools.base.lib.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileListActivity extends BaseActivity implements View.OnClickListener {

    Toolbar mToolbar;
    RecyclerView mRecycleView;
    RecyclerView dirRecyclerView;
    public FileListAdapter mFileListAdapter;

    private List<FileBean> mFileList;
    private List<AudioBean> mAudioList;
    private String mFilePath;

    /**
     * Keyed by absolute directory path and filled only when a subdirectory is opened from the
     * list; refreshList looks up the entry for mDirectory after reloading.
     */
    private Map<String, PositionBean> mPositions = new HashMap<>();
    private LinearLayoutManager mLayoutManager;

    private FileManager mFileManager;

    /**
     * Root of the browsing tree from the "rootpath" extra; backParentFiel finishes the activity
     * instead of going above it once mDirectory equals this path.
     */
    private String rootPath = null;
    private File mDirectory = null; //当前目录
    private File mParent = null;     //父目录

    private DirectoryAdapter mDirectoryAdapter;
    TextView mBackToParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so rootPath, mFilePath and mAudioList are
        // already set for anything super.onCreate triggers.
        rootPath =  getIntent().getStringExtra("rootpath");
        mFilePath =  getIntent().getStringExtra("filepath");
        // Null when launched without "audiolist"; onClick then falls back to the single mFilePath.
        mAudioList = (List<AudioBean>) getIntent().getSerializableExtra("audiolist");
        super.onCreate(savedInstanceState);
    }


    public static void startFileListActivity(Context context, String rootPath) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra("rootpath", rootPath);
        context.startActivity(intent);
    }

    /**
     * Launch variant for pasting one file: the paste button copies filePath into the open
     * directory under its own name.
     */
    public static void startFileListActivity(Context context,String rootPath,String filePath) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra("rootpath", rootPath);
        intent.putExtra("filepath", filePath);
        context.startActivity(intent);
    }

    /**
     * Launch variant for pasting several audio files; the cast requires the passed list to be
     * serializable, as ArrayList is.
     */
    public static void startFileListActivity(Context context,String rootPath,List<AudioBean> audioBeanList) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra("rootpath", rootPath);
        intent.putExtra("audiolist", (Serializable) audioBeanList);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        loadManager.showSuccess();
        mToolbar = findViewById(R.id.toolbar);
        mRecycleView = findViewById(R.id.recyclerView);
        dirRecyclerView = findViewById(R.id.dirRecyclerView);
        mBackToParent = findViewById(R.id.backtoparent);
        findViewById(R.id.past).setOnClickListener(this);
        mBackToParent.setOnClickListener(this);

        // Starts with no data; refreshDirectory(rootPath) below fills it with the path segments.
        mDirectoryAdapter = new DirectoryAdapter(R.layout.item_directory_list, null);
        dirRecyclerView.setAdapter(mDirectoryAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dirRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        refreshDirectory(rootPath);
        mDirectoryAdapter.setOnItemClickListener(((adapter, view, position) -> {
            // Clicks on the first segment and on the last one, which is the directory already
            // shown, are ignored.
            if(position == 0 || position == adapter.getItemCount() -1) {
                return;
            }
            List<String> datas = adapter.getData();
            // The prefix up to and including the clicked segment is rejoined with leading slashes:
            // for segments [storage, emulated, 0, Music], clicking position 2 gives
            // "/storage/emulated/0".
            List<String> clickedData = datas.subList(0,position + 1);

            if(clickedData == null || clickedData.isEmpty()) {
                return;
            }

            StringBuilder stringBuilder = new StringBuilder();
            for(String dir : clickedData) {
                stringBuilder.append("/").append(dir);
            }

            String path = stringBuilder.toString();
            refreshDirectory(path);

            mDirectory = new File(path);
            mParent = mDirectory.getParentFile();

            refreshList(mDirectory);
            // When the parent path is contained in rootPath but is not the root itself, mParent is
            // cleared so that going back from here finishes the activity instead of leaving the root.
            if(rootPath.contains(mParent.getAbsolutePath())
                    && !TextUtils.equals(mParent.getAbsolutePath(), rootPath)) {
                mParent = null;
            }

        }));

        //初始化文件管理类
        mFileManager = new FileManager(this);

        mToolbar.setTitle(getString(R.string.out_put_d));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty rootPath passes null to listFiles. The adapter and layout manager are created
        // only when this first listing has entries; otherwise mFileListAdapter stays null and
        // refreshList does nothing.
        mDirectory = TextUtils.isEmpty(rootPath) ? null : new File(rootPath);
        mFileList = mFileManager.listFiles(mDirectory);
        if(mFileList != null && !mFileList.isEmpty()) {
            mFileListAdapter = new FileListAdapter(this, R.layout.item_file_list,mFileList);
            mRecycleView.setAdapter(mFileListAdapter);
            mLayoutManager = new LinearLayoutManager(FileListActivity.this);
            mRecycleView.setLayoutManager(mLayoutManager);
            mFileListAdapter.setOnItemClickListener(new OnItemClickListenerImpl());
        }

        // Routes the system back action to one level up rather than closing the screen straight
        // away.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backParentFiel();
            }
        });
    }

    @Override
    public void initImmersionBar() {
        if(isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true,R.color.color_1F2435)
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    /**
     * Splitting on "/" yields an empty first element for absolute paths and empty elements for
     * doubled slashes; these are dropped, so "/storage/emulated/0" becomes [storage, emulated, 0].
     * An empty path sets the breadcrumb data to null.
     */
    public void refreshDirectory(String path) {
        String[] direcs = TextUtils.isEmpty(path) ? null : path.split("/");
        List<String>  result = null;
        if(direcs != null && direcs.length > 0) {
            result = new ArrayList<>();
            for(String itm : direcs) {
                if(TextUtils.isEmpty(itm)) {
                    continue;
                }
                result.add(itm);
            }
        }
        mDirectoryAdapter.setNewData(result);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reloads the list for dir and restores a saved scroll position. The lookup uses mDirectory,
     * not dir, so callers assign mDirectory before calling.
     */
    public void refreshList(File dir) {

        if(mFileListAdapter != null) {

            mParent = dir.getParentFile();

            mFileList = mFileManager.listFiles(dir);
            mFileListAdapter.setNewData(mFileList);

            String path = mDirectory.getAbsolutePath();
            if(mPositions.containsKey(path)) {
                PositionBean mPositionBean = mPositions.get(path);
                mLayoutManager.scrollToPositionWithOffset(mPositionBean.position,mPositionBean.offset);
            }
        }
    }

    /**
     * Records the adapter position of the first visible row and that row's top in pixels, which is
     * negative when partly scrolled off. scrollToPositionWithOffset uses the same pair to return
     * to that spot. It relies on at least one row being laid out.
     */
    public PositionBean getPositionBean() {
        View firstVisibleChildView = mLayoutManager.getChildAt(0);
        int firstVisiblePosition = firstVisibleChildView.getTop();
        int position = mLayoutManager.getPosition(firstVisibleChildView);
        return new PositionBean(position,firstVisiblePosition);
    }

    public void backParentFiel() {
        // Goes up only when a parent is known and the current directory is not the root;
        // breadcrumb clicks set mParent to null inside the root to force the finish branch.
        if(mParent != null && !TextUtils.equals(mDirectory.getAbsolutePath(),rootPath)) {
            mDirectory = mParent;
            refreshDirectory(mDirectory.getAbsolutePath());
            refreshList(mDirectory);
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_file_list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A passed audio list takes precedence over a single file path; with neither set, the
        // paste button does nothing.
        if (id == R.id.past) {
            if (mAudioList != null) {
                copyToMusic(mAudioList);
            } else if (!TextUtils.isEmpty(mFilePath)) {
                // The target keeps the source's name in the open directory; an existing file of
                // that name is reported and never overwritten.
                String newPath = mDirectory.getAbsolutePath() + "/" + new File(mFilePath).getName();
                File file = new File(newPath);
                if(file.exists()) {
                    ToastUtils.showShort(this, R.string.file_exists);
                } else {
                    copyFile(mFilePath, newPath);
                }
            }
        } else if (id == R.id.backtoparent) {
            backParentFiel();
        }
    }

    /**
     * Copies each audio file on a worker thread. Existing names are skipped with a long toast, and
     * an empty result from copyFileTo is reported as a save error. Successful copies are
     * registered through updataAudio. Afterwards the summary toast, dialog dismissal and list
     * refresh run on the main thread, even if every file was skipped.
     */
    public void copyToMusic(List<AudioBean> audioBeanList) {

        if(audioBeanList == null || audioBeanList.isEmpty()) {
            return;
        }


        WaitDialog.show(mContext.getString(R.string.saveing));
        ThreadUtils.startThread(()-> {
                for(AudioBean audioBean : audioBeanList) {
                    String newPath = mDirectory.getAbsolutePath() + "/" + audioBean.fileName;
                    File file = new File(newPath);
                    if(file.exists()) {
                        showToast(getString(R.string.file_exists_skeep,audioBean.fileName),true);
                    } else {
                        // An empty returned path is treated as a failed copy.
                        String newFile = FileUtils.copyFileTo(audioBean.filePath, newPath);
                        if (TextUtils.isEmpty(newFile)) {
                            showToast(getString(R.string.save_error), false);
                        } else {
                            //更新到媒体记录
                            File file1 = new File(newFile);
                            if (file1.exists()) {
                                com.tools.audioeditor.utils.FileUtils.updataAudio(mContext, newPath);
                            }
                        }
                    }
                }
            // The view and dialog are touched only from the main thread, so the final steps are
            // posted rather than run on the worker.
            HandlerUtils.post(()-> {

                ToastUtils.showShort(FileListActivity.this, getString(R.string.copy_to_file,mDirectory.getAbsolutePath()));
                WaitDialog.dismiss();
                refreshList(mDirectory);
            });
        });
    }


    /**
     * Posts to the main thread so the copy loop can call it from its worker thread.
     */
    public void showToast(String msg,boolean isLong) {
        HandlerUtils.post(()-> {
            if(isLong) {
               ToastUtils.showLong(FileListActivity.this, msg);
            } else {
                ToastUtils.showShort(FileListActivity.this,msg);
            }
        });
    }

    /**
     * Runs FileUtils.copyFile on the io scheduler and handles the result on the main thread. The
     * String emitted in onNext is ignored, so only an exception takes the error path. Completion
     * registers the new file with the media store and closes the activity.
     */
    private void copyFile(String filePath,String newPath) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String result = FileUtils.copyFile(filePath, newPath);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>(){
            @Override
            public void onSubscribe(Disposable d) {
                // Added through addDisposable so the pending copy can be tracked with the
                // activity's other subscriptions; the wait dialog is shown from here because
                // onSubscribe runs on the subscribing thread.
                addDisposable(d);
                WaitDialog.show(mContext.getString(R.string.saveing));
            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
                ToastUtils.showShort(FileListActivity.this,R.string.save_error);
            }

            @Override
            public void onComplete() {
                WaitDialog.dismiss();
                ToastUtils.showLong(FileListActivity.this,getString(R.string.save_to,newPath));
                //更新到媒体记录
                com.tools.audioeditor.utils.FileUtils.updataAudio(mContext,newPath);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    /**
     * Files are handed to OpenFileUtil. For a directory, the scroll position is saved under the
     * current mDirectory before it is reassigned; the breadcrumb, mDirectory and mParent are then
     * updated, and refreshList reloads the list for the new directory.
     */
    class OnItemClickListenerImpl implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            FileBean fileBean = (FileBean) adapter.getItem(position);
            if (fileBean == null) return;
            String filePath = fileBean.path;
            if (!fileBean.isDirectory) {
                OpenFileUtil.openFile(FileListActivity.this,filePath);
            } else {
                mPositions.put(mDirectory.getAbsolutePath(), getPositionBean());
                refreshDirectory(filePath);
                mDirectory = fileBean.file;
                mParent = mDirectory.getParentFile();
                refreshList(mDirectory);
            }
        }
    }
}
