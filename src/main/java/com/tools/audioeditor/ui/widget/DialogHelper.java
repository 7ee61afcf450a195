/*
 * Static helpers that build this app's dialogs. The export sheet offers two targets, the public
 * Music folder or a folder picked in FileListActivity; both first check all-files access and, if
 * it is missing, go through shoNoManageExternalStorageDialog, whose permission callback decides
 * whether the export goes on. copyToMusic copies the file on an IO thread and reports progress and
 * outcome on the main thread. showSeparateDialog builds an input dialog for the separated audio's
 * name.
 */
package com.tools.audioeditor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.PermissionLists;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialogx.style.IOSStyle;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.ui.activity.FileListActivity;
import com.tools.audioeditor.utils.ConvertMp3Utils;
import com.tools.audioeditor.utils.FileUtils;
import com.tools.base.lib.advert.AdvertUtils;
import com.tools.base.lib.permissions.PermissionsUtils;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Dialog帮助类
 */
public class DialogHelper {

    /**
     * 弹出bottomSheetDialog
     *
     * @param context
     * @param path    选中的文件路径
     */
    public static void showExportBottomSheetDialog(Context context, String path) {
        // context is cast to Activity for the ad and the bar styling, so callers must pass an
        // Activity.
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_export, null);
        view.findViewById(R.id.musicDir).setOnClickListener(v -> {
            // Without all-files access the sheet stays open and the export only runs from the
            // permission callback.
            if (!PermissionsUtils.hasPermission(context, PermissionLists.getManageExternalStoragePermission())) {
                shoNoManageExternalStorageDialog(context, "没有所有文件访问权限", "保存到手机存储需要所有文件访问权限，开启后可保存到手机存储", (permissions, denied) -> {
                    // A non-empty granted list counts as success: the sheet is dismissed, non-VIP
                    // users get an interstitial ad, then the copy starts.
                    if (!permissions.isEmpty()) {
                        dialog.dismiss();
                        if (!AppApplication.getUserInfoManager().isVip()) {
                            AdvertUtils.loadInterstitialAd((Activity) context);
                        }
                        copyToMusic(context, path);
                    } else {
                        ToastUtils.showLong(context, "没有所有文件访问权限");
                    }
                });
            } else {
                // With access already granted no ad is loaded and the copy runs at once.
                dialog.dismiss();
                copyToMusic(context, path);
            }
        });
        view.findViewById(R.id.customDir).setOnClickListener(v -> {
            if (!PermissionsUtils.hasPermission(context, PermissionLists.getManageExternalStoragePermission())) {
                shoNoManageExternalStorageDialog(context, "没有所有文件访问权限", "保存到手机存储需要所有文件访问权限，开启后可保存到手机存储", (permissions, denied) -> {
                    if (!permissions.isEmpty()) {
                        dialog.dismiss();
                        // The picker starts at the external storage root, or gets null when
                        // storage is not mounted, and also receives the selected file path.
                        FileListActivity.startFileListActivity(context, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getPath() : null, path);
                        if (!AppApplication.getUserInfoManager().isVip()) {
                            AdvertUtils.loadInterstitialAd((Activity) context);
                        }
                    } else {
                        ToastUtils.showLong(context, "没有所有文件访问权限");
                    }
                });
            } else {
                dialog.dismiss();
                FileListActivity.startFileListActivity(context, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getPath() : null, path);
            }
        });
        dialog.setContentView(view);
        // Clearing the bottom sheet container's background lets the inflated layout's own
        // background show instead.
        dialog.getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        dialog.show();
        // Styles the dialog's bars: navigation bar #1F2220 and light status bar text.
        ImmersionBar.with((Activity) context, dialog).navigationBarColor("#1F2220").statusBarDarkFont(false).init();
    }

    /**
     * 复制到Music
     *
     * @param context
     * @param path
     */
    public static void copyToMusic(Context context, String path) {
        // The target is the public Music directory, falling back to the external storage root plus
        // /Music when its path is empty; missing folders are created.
        String musicFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        if (TextUtils.isEmpty(musicFile)) {
            musicFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music";
        }
        File file = new File(musicFile);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The copy keeps the source file name, e.g. /x/song.mp3 becomes Music/song.mp3; an
        // existing file with that name is never overwritten, only a toast is shown.
        String name = new File(path).getName();
        musicFile = musicFile + "/" + name;
        if (new File(musicFile).exists()) {
            ToastUtils.showShort(context, R.string.file_exists);
            return;
        }
        // An effectively final copy of the target path, needed by the lambda and the observer
        // below.
        String newMusicFile = musicFile;
        // The copy runs on Schedulers.io(), and the results are delivered on the main thread, so
        // the wait dialog and toasts can touch the UI.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // The returned string is emitted but onNext ignores it; success is judged only by
            // reaching onComplete without an error.
            String result = com.tools.base.lib.utils.FileUtils.copyFile(path, newMusicFile);
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                WaitDialog.show(context.getString(R.string.saveing));
            }

            @Override
            public void onNext(@NonNull String result) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed copy dismisses the wait dialog and shows a save error; updataAudio is
                // not called.
                WaitDialog.dismiss();
                ToastUtils.showShort(context, R.string.save_error);
            }

            @Override
            public void onComplete() {
                WaitDialog.dismiss();
                ToastUtils.showLong(context, context.getString(R.string.save_to, newMusicFile));
                // Passes the new file path to updataAudio only after a successful copy.
                FileUtils.updataAudio(context, newMusicFile);
            }
        });
    }

    /**
     * 显示没有所有文件访问>11权限的Dialog
     *
     * @param context
     */
    public static void shoNoManageExternalStorageDialog(Context context, String title, String msg, OnPermissionCallback callback) {
        // The cancel button just closes; only the confirm button requests the permission, so
        // callback never runs if the user cancels.
        UniversalDialog dialog = new UniversalDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setOkText(context.getString(R.string.to_open_permission));
        dialog.setOkClickListener(v -> {
            dialog.dismiss();
            // The dialog is dismissed before the request, and callback receives the permission
            // result directly.
            PermissionsUtils.requestPermission(context, PermissionLists.getManageExternalStoragePermission(), 9, callback);
        });
        dialog.setCancelClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 分离音频Dialog
     *
     * @param activity             上下文
     * @param sourceName           选中的文件名字
     * @param onInputDialogOkClick 回调
     */
    public static void showSeparateDialog(AppCompatActivity activity, String sourceName, OnInputDialogButtonClickListener onInputDialogOkClick) {
        // The input starts with ConvertMp3Utils.getMp3Name(sourceName); the dialog cannot be
        // dismissed by back or outside touch, only by its buttons, and the typed text reaches
        // onInputDialogOkClick.
        InputDialog.build().setInputText(ConvertMp3Utils.getMp3Name(sourceName)).setMessage(null).setOkButton(R.string.ok, onInputDialogOkClick).setTheme(DialogX.THEME.LIGHT).setCancelable(false).setStyle(IOSStyle.style()).setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_separate) {
            @Override
            public void onBind(MessageDialog dialog, View v) {

            }
        }).setCancelButton(R.string.cancel).show();
    }
}
