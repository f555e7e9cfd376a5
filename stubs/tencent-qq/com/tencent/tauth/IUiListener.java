package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK (com.tencent.tauth): result listener of login and share calls.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
