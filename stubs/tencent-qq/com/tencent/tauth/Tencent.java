package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent). There is no QQ client here: login
 * answers "not signed in" (onError) and shareToQQ answers "not shared" (onError), each posted on
 * the main thread like the SDK's own callbacks. A test may hand the next login a QQ user
 * (setNextLoginResponse); login then completes with that JSON object.
 */
public class Tencent {

    public static final int ERROR_NOT_SIGNED_IN = -6;
    public static final int ERROR_NOT_SHARED = -7;

    private static JSONObject nextLoginResponse;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Test hook: the next login completes with this response instead of failing. */
    public static synchronized void setNextLoginResponse(JSONObject response) {
        nextLoginResponse = response;
    }

    public String getAppId() {
        return appId;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response;
        synchronized (Tencent.class) {
            response = nextLoginResponse;
            nextLoginResponse = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (response != null) {
                    listener.onComplete(response);
                } else {
                    listener.onError(new UiError(ERROR_NOT_SIGNED_IN, "QQ 未登录", "no QQ client signed in"));
                }
            }
        });
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(ERROR_NOT_SHARED, "分享失败，未安装QQ", "no QQ client"));
                }
            }
        });
    }

    /** Results come straight to the listener, so no activity result is ever QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
