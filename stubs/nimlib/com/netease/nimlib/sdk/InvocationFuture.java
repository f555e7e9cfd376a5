// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls.
package com.netease.nimlib.sdk;

/**
 * The answer of a call; a failure code when the call was refused. An answer that is not there yet
 * (a call to the IM server) reaches the callback when it comes, on the main thread.
 */
public class InvocationFuture<T> {
    private T result;
    private int failCode;
    private Throwable exception;
    private boolean done;
    private RequestCallback<T> callback;

    public InvocationFuture(T result, int failCode) {
        this.result = result;
        this.failCode = failCode;
        this.done = true;
    }

    InvocationFuture() {
    }

    void complete(T result, int failCode, Throwable exception) {
        this.result = result;
        this.failCode = failCode;
        this.exception = exception;
        this.done = true;
        deliver();
    }

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    private void deliver() {
        RequestCallback<T> cb = callback;
        if (cb == null) {
            return;
        }
        callback = null;
        if (exception != null) {
            cb.onException(exception);
        } else if (failCode == 200) {
            cb.onSuccess(result);
        } else {
            cb.onFailed(failCode);
        }
    }
}
