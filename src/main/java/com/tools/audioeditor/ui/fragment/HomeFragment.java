/*
 * Home screen fragment that shows two grids of audio functions and sends a tapped function to its
 * screen once the media permission it needs is in place. initView finds the views and builds both
 * grids through initRecyclerView. It also shows the user's avatar through setUserInfo. Grid taps
 * and the extract-audio card check for permission: if it is missing they request it, and the
 * request callback calls toActivitiy on grant. toActivitiy maps functionType to a video picker,
 * the recorder or a tab of SelectAudioTabActivity. The @RxSubscribe methods update the avatar on
 * login and logout, and show a limit toast or a VIP dialog when the picker posts itself.
 */
package com.tools.audioeditor.ui.fragment;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.config.SelectorProviders;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.bean.FunctionBean;
import com.tools.audioeditor.bean.SignOutBean;
import com.tools.audioeditor.layoutmanager.NoScrollerLayoutManager;
import com.tools.audioeditor.ui.activity.QuestionActivity;
import com.tools.audioeditor.ui.activity.RecorderAudioActivity;
import com.tools.audioeditor.ui.activity.SelectAudioTabActivity;
import com.tools.audioeditor.ui.activity.VipCenterActivity;
import com.tools.audioeditor.ui.home.FunctionListAdapter;
import com.tools.audioeditor.ui.viewmodel.HomeViewModel;
import com.tools.audioeditor.utils.MultiClickUtils;
import com.tools.base.lib.base.AbsLifecycleFragment;
import com.tools.base.lib.bean.UserInfoBean;
import com.tools.base.lib.event.RewardAdEvent;
import com.tools.base.lib.itemdecoration.PhotoGridItemDecoration;
import com.tools.base.lib.permissions.PermissionsUtils;
import com.tools.base.lib.ui.NoticeNeedVipDialog;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.utils.DensityUtil;
import com.tools.base.lib.utils.LogerUtils;
import com.tools.base.lib.utils.ToastUtils;
import com.tools.base.lib.utils.UmengUtils;

import java.util.List;

/**
 * Note:首页
 */
public class HomeFragment extends AbsLifecycleFragment<HomeViewModel> {

    /**
     * Column count used by both grids' layout managers and item decorations.
     */
    public static final int SPAN_COUNT = 3;
    TextView mTitleName;
    /**
     * Grid spacing in dp; initRecyclerView converts it to pixels with DensityUtil before passing
     * it to each decoration.
     */
    public static final int LIST_MARGIN = 10;
    private FunctionListAdapter mHotAdapter;
    private FunctionListAdapter mCommAdapter;
    RecyclerView mHotRecyclerView;
    RecyclerView mCommRecyclerView;
    CardView mExtractAudio;
    ImageView mQuestion;
    /**
     * Holds the function whose permission request is pending; it is set just before each request
     * call.
     */
    private FunctionBean mActionData;
    ImageView mVipCenter;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void initView(View view) {
        // Switches the load manager to its success state before any view is looked up.
        loadManager.showSuccess();
        mTitleName = view.findViewById(R.id.titleName);
        // Header views are reused: the view with id btn becomes the question button, and the view
        // with id back becomes the avatar that opens the VIP center.
        mQuestion = view.findViewById(R.id.btn);
        mHotRecyclerView = view.findViewById(R.id.hotRecyclerView);
        mCommRecyclerView = view.findViewById(R.id.commRecyclerView);
        mExtractAudio = view.findViewById(R.id.extractAudio);
        // The card builds its own FunctionBean with functionType 1, the type toActivitiy sends to
        // the video picker, so it acts like a grid item that needs video rather than audio
        // permission.
        mExtractAudio.setOnClickListener(v -> {
            FunctionBean bean = new FunctionBean();
            bean.functionType = 1;
            // With the permission granted, it logs the same event and opens the same picker as
            // case 1 of toActivitiy. Without it, the request callback reaches toActivitiy(bean)
            // later.
            boolean hasVideoPermission = PermissionsUtils.hasVideoPermission(mContext);
            if (!hasVideoPermission) {
                mActionData = bean;
                requestVideoPermission(bean);
            } else {
                UmengUtils.onEvent(mContext, "home_function_separate");
                mViewModel.startVideoSelectActivity(mContext, 1);
            }
        });
        mVipCenter = view.findViewById(R.id.back);
        mTitleName.setText(R.string.tab_text_audio_separate);
        mVipCenter.setVisibility(View.VISIBLE);
        mQuestion.setVisibility(View.VISIBLE);
        mQuestion.setImageResource(R.drawable.ic_question);
        mQuestion.setOnClickListener(v -> QuestionActivity.start(mContext));
        // Must run after the lookups above, because initRecyclerView uses the RecyclerView fields
        // they assign.
        initRecyclerView();
        // The stored user may be null, and setUserInfo then shows the default head icon.
        UserInfoBean userInfo = AppApplication.getUserInfoManager().getUserInfo();
        setUserInfo(userInfo);
    }

    private void initRecyclerView() {
        // Each grid gets its own adapter over a view model list and its own listener instance, and
        // both grids share the same click logic.
        mHotAdapter = new FunctionListAdapter(mViewModel.getHotFunctionList());
        mHotRecyclerView.setAdapter(mHotAdapter);
        mHotRecyclerView.setLayoutManager(new NoScrollerLayoutManager(mContext, SPAN_COUNT));
        // The boolean and the pixel spacing are passed straight to PhotoGridItemDecoration; with
        // LIST_MARGIN 10, the gap is 10 dp converted to the device's pixels.
        mHotRecyclerView.addItemDecoration(new PhotoGridItemDecoration(SPAN_COUNT, DensityUtil.dip2px(AppApplication.getInstance(), LIST_MARGIN), true));
        mHotAdapter.setOnItemClickListener(new OnItemClickListenerIpml());

        mCommAdapter = new FunctionListAdapter(mViewModel.getCommFunctionList());
        mCommRecyclerView.setAdapter(mCommAdapter);
        mCommRecyclerView.setLayoutManager(new NoScrollerLayoutManager(mContext, SPAN_COUNT));
        mCommRecyclerView.addItemDecoration(new PhotoGridItemDecoration(SPAN_COUNT, DensityUtil.dip2px(AppApplication.getInstance(), LIST_MARGIN), true));
        mCommAdapter.setOnItemClickListener(new OnItemClickListenerIpml());
    }

    /**
     * For a non-null user, Glide loads headerurl with a circle crop and uses the default icon both
     * on error and when the URL is null. The click listener is set in both branches, so the avatar
     * opens the VIP center either way.
     */
    private void setUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            mVipCenter.setImageResource(R.drawable.icon_head_128);
        } else {
            Glide.with(this)
                    .load(userInfoBean.headerurl)
                    .error(R.drawable.icon_head_128)
                    .fallback(R.drawable.icon_head_128)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mVipCenter);
        }
        mVipCenter.setOnClickListener(view -> {
            VipCenterActivity.start(mContext);
        });
    }

    @Override
    protected boolean getRegisterRxBus() {
        return true;
    }


    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberLoginOut(SignOutBean bean) {
        if (bean != null) {
            setUserInfo(null);
        }
    }


    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberSelectAudioNotice(PictureCommonFragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        // When the selector's select count is exactly 100, only the max-count toast is shown and
        // the VIP dialog is skipped.
        if (SelectorProviders.getInstance().getSelectorConfig().getSelectCount() == 100) {
            ToastUtils.showLong(mContext, R.string.max_video_count);
            return;
        }
        // The dialog uses the picker's context so it appears over the picker screen; OK opens the
        // VIP center and then dismisses.
        NoticeNeedVipDialog dialog = new NoticeNeedVipDialog(fragment.getContext());
        dialog.show();
        dialog.setOkClickListener(view -> {
            VipCenterActivity.start(mContext);
            dialog.dismiss();
        });
        dialog.setCancelClickListener(view -> {
            dialog.dismiss();
        });

    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void subscriberLoginResult(UserInfoBean bean) {
        // A login result with a non-null user reloads the avatar from that user's headerurl.
        if (bean != null) {
            setUserInfo(bean);
        }
    }

    // Ignores repeated clicks; asks for audio permission first except for recording
    class OnItemClickListenerIpml implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only items with itemType 1 react to taps; null items and other types are ignored.
            FunctionBean object = (FunctionBean) adapter.getItem(position);
            if (object != null && object.itemType == 1) {
                // Repeated fast taps on the same view are dropped by MultiClickUtils.
                if (!MultiClickUtils.isMultiClick(view)) {
                    boolean hasAudioPermission = PermissionsUtils.hasAudioPermission(mContext);
                    // Recording (functionType 12) goes to toActivitiy without the audio check; its
                    // case there asks only for notification permission. For example, functionType
                    // 2 without audio permission goes to requestAudioPermission instead.
                    if (!hasAudioPermission && object.functionType != 12) {
                        mActionData = object;
                        requestAudioPermission(object);
                    } else {
                        toActivitiy(object);
                    }
                }
            }

        }
    }


    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void removeAdvert(RewardAdEvent event) {
        // Skipped when the event is null or the host activity is missing or finishing.
        if (event == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ToastUtils.showLong(mContext, "已获得2次免费使用体验！", 2, 0, 0);
    }

    public void requestVideoPermission(FunctionBean bean) {
        // Uses request code 0. Any granted entry is enough to continue. If nothing was granted,
        // the settings dialog is shown only when READ_MEDIA_VIDEO is marked do-not-ask-again;
        // otherwise the next tap can ask again.
        PermissionsUtils.requestVideoPermission(mContext, 0, (granted, denied) -> {
            if (!granted.isEmpty()) {
                toActivitiy(bean);
                return;
            }
            boolean neverAskAgain = PermissionsUtils.isDoNotAskAgainPermission((Activity) mContext, PermissionLists.getReadMediaVideoPermission());
            if (neverAskAgain) {
                showNoVideoPermissionDialog();
            }

        });
    }

    public void requestAudioPermission(FunctionBean bean) {
        // Uses request code 1 and the same flow as the video request, checking READ_MEDIA_AUDIO
        // for the do-not-ask-again state.
        PermissionsUtils.requestAudioPermission(mContext, 1, (granted, denied) -> {
            if (!granted.isEmpty()) {
                toActivitiy(bean);
                return;
            }
            LogerUtils.d("zhjunliu", "用户拒绝了权限============但是没有永久拒绝第二次还可以弹出权限框");
            boolean neverAskAgain = PermissionsUtils.isDoNotAskAgainPermission((Activity) mContext, PermissionLists.getReadMediaAudioPermission());
            if (neverAskAgain) {
                showNoAudioPermissionDialog();
            }

        });
    }

    /**
     * OK dismisses the dialog first and then opens the system permission page for
     * READ_MEDIA_VIDEO; cancel only dismisses.
     */
    private void showNoVideoPermissionDialog() {
        UniversalDialog dialog = new UniversalDialog(mContext);
        dialog.setTitle(getString(R.string.open_video_permission));
        dialog.setMessage(getString(R.string.video_permission_fail_hint));
        dialog.setOkText(mContext.getString(R.string.to_open_permission));
        dialog.setOkClickListener(view -> {
            dialog.dismiss();
            PermissionsUtils.startPermissionActivity(mContext, PermissionLists.getReadMediaVideoPermission());
        });
        dialog.setCancelClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Audio counterpart of the video dialog; OK opens the system page for READ_MEDIA_AUDIO.
     */
    private void showNoAudioPermissionDialog() {
        UniversalDialog dialog = new UniversalDialog(mContext);
        dialog.setTitle(getString(R.string.open_audio_permission));
        dialog.setMessage(getString(R.string.audio_permission_fail_hint));
        dialog.setOkText(mContext.getString(R.string.to_open_permission));
        dialog.setOkClickListener(view -> {
            dialog.dismiss();
            PermissionsUtils.startPermissionActivity(mContext, PermissionLists.getReadMediaAudioPermission());
        });
        dialog.setCancelClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Null is ignored, and types outside 1 to 15 do nothing. Types 1 and 10 open the video picker
     * with their own type, and type 12 opens the recorder. The others open SelectAudioTabActivity
     * with an index that equals the type for 5 to 9 and 11, but is one lower for 2 to 4 and 13 to
     * 15. For example, type 3 opens index 2 and type 14 opens index 13.
     */
    private void toActivitiy(FunctionBean object) {
        if (object != null) {
            switch (object.functionType) {

                case 1:
                    UmengUtils.onEvent(mContext, "home_function_separate");
                    mViewModel.startVideoSelectActivity(mContext, object.functionType);
                    break;
                case 2:
                    UmengUtils.onEvent(mContext, "home_function_cut");
                    SelectAudioTabActivity.start(mContext, 1);
                    break;
                case 3:
                    UmengUtils.onEvent(mContext, "home_function_convert");
                    SelectAudioTabActivity.start(mContext, 2);
                    break;
                case 4:
                    UmengUtils.onEvent(mContext, "home_function_merge");
                    SelectAudioTabActivity.start(mContext, 3);
                    break;

                case 5:
                    UmengUtils.onEvent(mContext, "home_function_volume");
                    SelectAudioTabActivity.start(mContext, 5);
                    break;

                case 6:
                    UmengUtils.onEvent(mContext, "home_function_speed");
                    SelectAudioTabActivity.start(mContext, 6);
                    break;

                case 7:
                    UmengUtils.onEvent(mContext, "home_function_denoising");
                    SelectAudioTabActivity.start(mContext, 7);
                    break;

                case 8:
                    UmengUtils.onEvent(mContext, "home_function_in_or_out");
                    SelectAudioTabActivity.start(mContext, 8);
                    break;

                case 9:
                    UmengUtils.onEvent(mContext, "home_function_blend");
                    SelectAudioTabActivity.start(mContext, 9);
                    break;

                case 10:
                    UmengUtils.onEvent(mContext, "home_function_a_v");
                    mViewModel.startVideoSelectActivity(mContext, object.functionType);
                    break;
                case 11:
                    UmengUtils.onEvent(mContext, "home_function_background");
                    SelectAudioTabActivity.start(mContext, 11);
                    break;
                case 12:
                    UmengUtils.onEvent(mContext, "home_function_record");
                    // On Android 13 and later, notification permission is checked first. The
                    // request callback opens the recorder whether the permission was granted or
                    // denied, so a refusal does not block recording.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        boolean isHasNotification = PermissionsUtils.hasPostNotificationsPermission(mContext);
                        if (isHasNotification) {
                            RecorderAudioActivity.start(mContext);
                        } else {
                            //没有通知权限：弹窗申请
                            PermissionsUtils.requestPostNotificationsPermission(mContext, 7, new OnPermissionCallback() {
                                @Override
                                public void onResult(List<IPermission> granted, List<IPermission> denied) {
                                    RecorderAudioActivity.start(mContext);
                                }
                            });
                        }
                    } else {
                        RecorderAudioActivity.start(mContext);
                    }
                    break;
                case 13:
                    UmengUtils.onEvent(mContext, "home_function_space_render");
                    SelectAudioTabActivity.start(mContext, 12);
                    break;
                //变声
                case 14:
                    UmengUtils.onEvent(mContext, "home_function_change_voice");
                    SelectAudioTabActivity.start(mContext, 13);
                    break;
                //分割
                case 15:
                    UmengUtils.onEvent(mContext, "home_function_segment");
                    SelectAudioTabActivity.start(mContext, 14);
                    break;
            }
        }
    }
}
