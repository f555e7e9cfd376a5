package com.common.stat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the statistics keep between runs: the session id and the time of the last activity in it
 * (a gap longer than the session window starts a new session), the app start and exit dates and
 * the cookie sent with uploads.
 */
public class PreferencesHelper {
    private static final String PREFS = "common_stat";
    private static final String KEY_SESSION_TIME = "session_time";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_APP_START_DATE = "app_start_date";
    private static final String KEY_APP_EXIT_DATE = "app_exit_date";
    private static final String KEY_COOKIE = "cookie_new";

    private static PreferencesHelper instance;
    private final Context context;
    private final SharedPreferences prefs;

    private PreferencesHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesHelper(context);
        }
        return instance;
    }

    /** Marks now as the last activity of the session. */
    public void setSessionTime() {
        prefs.edit().putLong(KEY_SESSION_TIME, System.currentTimeMillis()).apply();
    }

    public long getSessionTime() {
        return prefs.getLong(KEY_SESSION_TIME, 0L);
    }

    public void setSessionID(String sessionId) {
        prefs.edit().putString(KEY_SESSION_ID, sessionId).apply();
    }

    public String getSessionID() {
        return prefs.getString(KEY_SESSION_ID, "");
    }

    /** Stores now, as DeviceHelper writes dates, as the app's start date. */
    public void setAppStartDate() {
        prefs.edit().putString(KEY_APP_START_DATE, DeviceHelper.getInstance(context).getTime()).apply();
    }

    public String getAppStartDate() {
        return prefs.getString(KEY_APP_START_DATE, "");
    }

    public String getAppExitDate() {
        return prefs.getString(KEY_APP_EXIT_DATE, "");
    }

    public void setCookieNew(String cookie) {
        prefs.edit().putString(KEY_COOKIE, cookie).apply();
    }

    /** The cookie to send with uploads, "" when none was saved. */
    public String getCookieNew() {
        return prefs.getString(KEY_COOKIE, "");
    }
}
