package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Stand-in for the one-key (carrier number) login SDK com.chuanglan.shanyan_sdk. There is no SIM
 * card and no carrier here: getPhoneInfo fails, and openLoginAuth answers that the auth page could
 * not open (the app then falls back to its own login screen). A test may hand the next auth a
 * carrier token (setNextAuthToken): the auth page then opens (1000) and logs in at once with
 * {"token": token} (1000).
 */
public class OneKeyLoginManager {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_NO_SIM = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private String nextAuthToken;
    private boolean authPageOpen;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: the next openLoginAuth succeeds and logs in with this token. */
    public synchronized void setNextAuthToken(String token) {
        nextAuthToken = token;
    }

    public synchronized void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.getPhoneInfoStatus(CODE_NO_SIM, "{\"innerDesc\":\"no SIM card\"}");
                }
            }
        });
    }

    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        final String token;
        synchronized (this) {
            token = nextAuthToken;
            nextAuthToken = null;
            authPageOpen = token != null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    if (openListener != null) {
                        openListener.getOpenLoginAuthStatus(CODE_NO_SIM, "{\"innerDesc\":\"no SIM card\"}");
                    }
                    return;
                }
                if (openListener != null) {
                    openListener.getOpenLoginAuthStatus(CODE_SUCCESS, "{}");
                }
                if (loginListener != null) {
                    loginListener.getOneKeyLoginStatus(CODE_SUCCESS, "{\"token\":\"" + token + "\"}");
                }
            }
        });
    }

    public synchronized void finishAuthActivity() {
        authPageOpen = false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
