// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls. No IM server is
// reached: nobody is signed in, and a sign-in attempt is refused.
package com.netease.nimlib.sdk;

/** The answer of a call; a failure code when the call was refused. */
public class InvocationFuture<T> {
    private final T result;
    private final int failCode;

    public InvocationFuture(T result, int failCode) {
        this.result = result;
        this.failCode = failCode;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (failCode == 200) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(failCode);
        }
    }
}
