package com.renvazo.im;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cyrilin.base.BaseApplication;

/**
 * The IM account the app keeps between runs (the server's im_user_id / im_password), and when
 * each artisan's auto-reply card was last fetched (a JSON map of artisan id to time).
 */
public class ImSettings {
    private static final String PREFS = "im_settings";
    private static final String NEW_IM_USERID = "new_im_userid";
    private static final String NEW_IM_PASSWORD = "new_im_password";
    private static final String AUTO_REPLY_MAP = "auto_reply_map";

    private ImSettings() {
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The kept account, which the start signs in with. */
    public static String getImUserId() {
        return getNewImUserId();
    }

    public static String getImPassword() {
        return getNewImPassword();
    }

    public static String getNewImUserId() {
        return prefs().getString(NEW_IM_USERID, "");
    }

    public static String getNewImPassword() {
        return prefs().getString(NEW_IM_PASSWORD, "");
    }

    /** Keeps the IM account the server gave, for the sign-in at the next start. */
    public static void setNewImAccount(String userId, String password) {
        prefs().edit().putString(NEW_IM_USERID, userId).putString(NEW_IM_PASSWORD, password).apply();
    }

    public static String getAutoReplyMap() {
        return prefs().getString(AUTO_REPLY_MAP, "");
    }

    public static void setAutoReplyMap(String json) {
        prefs().edit().putString(AUTO_REPLY_MAP, json).apply();
    }

    /** Forgets every IM account (at logout). */
    public static void clear() {
        prefs().edit().clear().apply();
    }
}
