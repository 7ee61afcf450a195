/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, not served here): the callbacks a sign-in or API
 * call answers through.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
