/*
 * Stand-in for the QQ open SDK (com.tencent.connect, not served here). The profile comes from
 * Tencent's servers, which are not rebuilt: getUserInfo answers through the listener with an error
 * (no valid session, or the service is not available).
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public static final int ERROR_NO_SESSION = -1;
    public static final int ERROR_UNAVAILABLE = -2;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(ERROR_NO_SESSION, "no valid QQ session", null));
        } else {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ profile service is not available", null));
        }
    }
}
