/*
 * Carries one flag, isSignOut, which the constructor sets.
 */
package com.tools.audioeditor.bean;

/**
 * 退出登录（或注销帐号）后在 RxBus 上发出。
 */
public class SignOutBean {
    public boolean isSignOut;

    public SignOutBean(boolean isSignOut) {
        this.isSignOut = isSignOut;
    }
}
