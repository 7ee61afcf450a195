/*
 * Switches tabs by hiding every fragment, then showing or adding the one tagged with the selected
 * tab's menu ID, and committing at once. The shown tab is saved with the instance state and
 * selected again on recreation. Fragments that the FragmentManager restores are found again by
 * that tag rather than built twice.
 */
package com.tools.audioeditor.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tools.audioeditor.R;
import com.tools.audioeditor.app.AppApplication;
import com.tools.audioeditor.app.UserInfoManager;
import com.tools.audioeditor.ui.fragment.AudioListFragment;
import com.tools.audioeditor.ui.fragment.HomeFragment;
import com.tools.base.lib.ui.activity.BaseActivity;
import com.tools.base.lib.utils.SettingUtils;

/**
 * The main screen: the audio tools (tab_1, HomeFragment) and the user's audio (tab_2, AudioListFragment) behind a
 * bottom navigation; each tab's fragment is made when the tab is first shown and kept. When the user's VIP
 * membership has ended it says so once (TipVipEndActivity), until a new purchase resets the count.
 */
public class MainActivity extends BaseActivity {

    private static final String KEY_CURRENT_TAB = "current_tab";

    BottomNavigationView mNavigation;
    /**
     * Starts at 0, which no resource ID equals, so the first showTab call always goes through.
     */
    private int mCurrentTab;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadManager.showSuccess();
        mNavigation = findViewById(R.id.navigation);
        mNavigation.setOnItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        int tab = savedInstanceState == null ? R.id.tab_1 : savedInstanceState.getInt(KEY_CURRENT_TAB, R.id.tab_1);
        // If the item is already selected the listener may not fire, so showTab is also called
        // directly. When the listener did fire, this second call returns early because mCurrentTab
        // already matches.
        mNavigation.setSelectedItemId(tab);
        showTab(tab);
        showVipEndTip();
    }

    private void showTab(int tabId) {
        // Reselecting the visible tab does nothing.
        if (tabId == mCurrentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides every attached fragment, including any restored after recreation, before the
        // chosen one is shown.
        for (Fragment fragment : manager.getFragments()) {
            transaction.hide(fragment);
        }
        // The tab's menu ID as text is the tag, which is how an existing fragment is found again.
        String tag = String.valueOf(tabId);
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            fragment = tabId == R.id.tab_2 ? AudioListFragment.newInstance() : HomeFragment.newInstance();
            transaction.add(R.id.main_container, fragment, tag);
        }
        // commitNow applies the change synchronously, before mCurrentTab records the new tab.
        transaction.commitNow();
        mCurrentTab = tabId;
    }

    private void showVipEndTip() {
        UserInfoManager userInfoManager = AppApplication.getUserInfoManager();
        // The tip appears only while the stored counter is below 1. This method reads the counter
        // but does not change it.
        if (userInfoManager.isVipEnd() && SettingUtils.getShowVipTipDialogCount() < 1) {
            TipVipEndActivity.start(this, getString(R.string.vip_end_tip, userInfoManager.getUserInfo().vipendtime));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, mCurrentTab);
    }
}
