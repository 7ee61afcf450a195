package com.tools.audioeditor.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tools.base.lib.bean.MemberInfoBean;
import com.tools.base.lib.bean.UserInfoBean;
import com.tools.base.lib.utils.SettingUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in user (null when signed out), kept in SharedPreferences, and the rule every paid function asks:
 * {@link #canUse()}.
 */
public class UserInfoManager {

    private static final String PREFS_NAME = "user_info";
    private static final String KEY_USER_INFO = "user_info";
    /** Free uses one watched reward video grants ("已获得2次免费使用体验！"). */
    public static final int REWARD_VIDEO_FREE_USES = 2;

    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();
    private UserInfoBean mUserInfo;

    UserInfoManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = mPrefs.getString(KEY_USER_INFO, null);
        if (!TextUtils.isEmpty(json)) {
            mUserInfo = mGson.fromJson(json, UserInfoBean.class);
        }
    }

    public UserInfoBean getUserInfo() {
        return mUserInfo;
    }

    /** Stores the user a login returned. */
    public void setUserInfo(UserInfoBean userInfo) {
        mUserInfo = userInfo;
        mPrefs.edit().putString(KEY_USER_INFO, userInfo == null ? null : mGson.toJson(userInfo)).apply();
    }

    public String getUserId() {
        return mUserInfo == null ? "" : mUserInfo.userid;
    }

    public String getOpenId() {
        return mUserInfo == null ? "" : mUserInfo.openid;
    }

    public String getLoginPlatform() {
        return mUserInfo == null ? "" : mUserInfo.loginplatform;
    }

    /** A member whose membership has not ended. */
    public boolean isVip() {
        return mUserInfo != null && mUserInfo.isVip() && !isVipEnd();
    }

    /** True when the stored user has a VIP end time that has passed. */
    public boolean isVipEnd() {
        if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.vipendtime)) {
            return false;
        }
        Date end = parseDate(mUserInfo.vipendtime);
        return end != null && end.getTime() < System.currentTimeMillis();
    }

    private static Date parseDate(String time) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.US).parse(time);
                // A date-only end time lasts to the end of that day.
                return pattern.length() == 10 ? new Date(date.getTime() + 24L * 3600 * 1000 - 1) : date;
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * VIP, or free uses left: each reward video watched since launch grants {@link #REWARD_VIDEO_FREE_USES} uses,
     * each saved result spends one (SettingUtils.addUseCount).
     */
    public boolean canUse() {
        if (isVip()) {
            return true;
        }
        return SettingUtils.getUseCount() < SettingUtils.getPlayRewardVideoCount() * REWARD_VIDEO_FREE_USES;
    }

    /** Stores the membership the server answered for the signed-in user. */
    public void setVipInfo(MemberInfoBean memberInfo) {
        if (mUserInfo == null || memberInfo == null) {
            return;
        }
        mUserInfo.vip = memberInfo.isVip();
        mUserInfo.vipendtime = memberInfo.vipendtime;
        setUserInfo(mUserInfo);
    }

    public void signOut() {
        setUserInfo(null);
    }
}
