/*
 * Hosts two SelectAudioFragment pages in a ViewPager, local audio and recordings, and passes the
 * "from" mode code on to both. The search button opens SearchAudioActivity for a plain search. The
 * deep-scan buttons open it in scan mode once the all-files storage permission is held or granted
 * through a dialog. In multi-select modes the complete button merges each fragment's
 * completeClick(true) result, local first, and forwards it by mode. It subscribes to
 * FinishActivityEvent, so it closes when SearchAudioActivity completes a selection.
 */
package com.tools.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.permission.PermissionLists;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tools.audioeditor.R;
import com.tools.audioeditor.bean.AudioBean;
import com.tools.audioeditor.event.FinishActivityEvent;
import com.tools.audioeditor.ui.fragment.SelectAudioFragment;
import com.tools.base.lib.permissions.PermissionsUtils;
import com.tools.base.lib.ui.UniversalDialog;
import com.tools.base.lib.ui.activity.BaseActivity;
import com.tools.base.lib.ui.fragment.BaseFragment;
import com.tools.base.lib.utils.IntentUtils;
import com.tools.base.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @package com.tools.audioeditor.ui.activity
 */
public class SelectAudioTabActivity extends BaseActivity implements View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener{

    private MyAdapter fragmentAdater;

    /**
     * Mode code from the launch bundle, defaulting to 0. It decides whether the complete button
     * shows and is handed to both fragments.
     */
    public int mFrom = 0;

    private boolean isDeepSearch = false;

    /**
     * Index 0 holds the local list and index 1 the recorder list. clickComplete casts by these
     * indexes, and instantiateItem swaps in the fragments the FragmentManager actually attaches.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    private String[] strings = null;

    ImageView mBack;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    TextView mComplete;

    public static void start(Context context,int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        IntentUtils.startActivity(context, SelectAudioTabActivity.class , bundle, "bundle");
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_tab_select_audio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place before the base class
        // builds the views.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadManager.showSuccess();

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            mFrom = bundle.getInt("from");
        }

        mBack = findViewById(R.id.back);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.container_pager);
        mComplete = findViewById(R.id.complete);

        mBack.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.float_button).setOnClickListener(this);
        findViewById(R.id.deepScan).setOnClickListener(this);

        mBack.setVisibility(View.VISIBLE);
        // 多选模式
        boolean multiple = mFrom == 3
                || mFrom == 4
                || mFrom == 9
                || mFrom == 10
                || mFrom == 2
                ||mFrom == 22;
        mComplete.setVisibility(multiple ? View.VISIBLE : View.GONE);

        // Runs after mFrom is read, because each fragment is created with the mode.
        initFragment();
    }

    @Override
    public void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true,com.tools.base.lib.R.color.titleBarColor)
                    .navigationBarColor(R.color.colorAccent)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    private void initFragment() {
        // The titles are in the same order as mFragments, so getPageTitle can index both arrays
        // alike.
        strings = new String[]{getString(R.string.local_audio), getString(R.string.tab_text_audio_editor)};
        mFragments.add(SelectAudioFragment.newInstance("list_local",mFrom));
        mFragments.add(SelectAudioFragment.newInstance("list_recorder",mFrom));
        fragmentAdater = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdater);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void finish(FinishActivityEvent event) {
        if (null != event) {
            finish();
        }
    }

    /**
     * OK dismisses the dialog and requests the manage-external-storage permission with request
     * code 9. Deep scan starts only if the granted list is non-empty; otherwise a toast shows.
     * Cancel only dismisses.
     */
    public void shoNoManageExternalStorageDialog(String title, String msg) {
        UniversalDialog dialog = new UniversalDialog(mContext);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setOkText(mContext.getString(R.string.to_open_permission));
        dialog.setOkClickListener(v -> {
            dialog.dismiss();
            PermissionsUtils.requestPermission(mContext, PermissionLists.getManageExternalStoragePermission(), 9,(granted, denied) -> {
                if (!granted.isEmpty()) {
                    SearchAudioActivity.start(mContext,mFrom, true);
                }else {
                    ToastUtils.showLong(mContext,"没有所有文件访问权限");
                }
            });
        });
        dialog.setCancelClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            isDeepSearch = false;
            SearchAudioActivity.start(this,mFrom);
        } else if (id == R.id.deepScan || id == R.id.float_button) {
            isDeepSearch = true;
            if (!PermissionsUtils.hasPermission(mContext,PermissionLists.getManageExternalStoragePermission())) {
               shoNoManageExternalStorageDialog(getString(R.string.common_permission_description_title), getString(R.string.deepScan_audio_need_permission));
            }else {
                SearchAudioActivity.start(this,mFrom, true);
            }
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.complete) {
            clickComplete();
        }
    }

    /**
     * 确定
     */
    public void clickComplete() {
        // Both casts require each entry to be a SelectAudioFragment, which initFragment and
        // instantiateItem guarantee.
        SelectAudioFragment localFragment = (SelectAudioFragment)mFragments.get(0);
        SelectAudioFragment recorderFragment = (SelectAudioFragment)mFragments.get(1);

        List<AudioBean> list = new ArrayList<>();
        List<AudioBean> localList = localFragment.completeClick(true);
        List<AudioBean> recorderList = recorderFragment.completeClick(true);

        if (localList!=null && !localList.isEmpty()){
            list.addAll(localList);
        }

        if (recorderList!=null && !recorderList.isEmpty()){
            list.addAll(recorderList);
        }

        // For modes 2, 3 and 9, an empty list shows a toast and keeps the screen open. For 4, 10
        // and 22, the list is posted even when empty and the screen finishes.
        switch (mFrom) {
            case 2:// 音频格式转换
                if (!list.isEmpty()) {
                    AudioConvertActivity.start(mContext, list);
                    finish();
                } else {
                    ToastUtils.showLong(mContext, R.string.select_audio_file);
                }
                break;
            case 3:// 音频拼接
                if (!list.isEmpty()) {
                    AudioMergeActivity.start(mContext, list);
                    finish();
                } else {
                    ToastUtils.showLong(mContext, R.string.select_audio_file);
                }
                break;
            case 4:
            case 10:
            case 22:
                RxBus.getDefault().post(list);
                finish();
                break;
            case 9:// 音频融合
                if (!list.isEmpty()) {
                    AudioBlendActivity.start(mContext, list);
                    finish();
                } else {
                    ToastUtils.showLong(mContext, R.string.select_audio_file);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Maps the menu items tab_1 and tab_2 to pages 0 and 1; any other item returns false.
        int id = item.getItemId();
        if (id == R.id.tab_1) {
            mViewPager.setCurrentItem(0);
            return true;
        }  else if (id == R.id.tab_2) {
            mViewPager.setCurrentItem(1);
            return true;
        }
        return false;
    }

    /**
     * Serves pages straight from mFragments. getCount is fixed at 2, matching the two fragments
     * and the two titles.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After recreation, FragmentPagerAdapter can return a restored fragment without
            // calling getItem. Writing it back keeps mFragments pointing at the live fragment that
            // clickComplete reads.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, (BaseFragment) fragment);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
