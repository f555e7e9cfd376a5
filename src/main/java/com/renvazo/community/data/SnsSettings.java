package com.renvazo.community.data;

import cn.cyrilin.base.ExpandSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Community settings kept in the app's shared preferences: when the community was last opened,
 * when the user last followed someone (as yyyyMM, so the push prompt shows at most once a month)
 * and from which day (yyyyMMdd) the weekly push check may answer yes again.
 */
public final class SnsSettings {
    private static final String KEY_LAST_ACCESS_SNS = "KEY_SNS_LAST_ACCESS";
    private static final String KEY_LAST_FOCUS_USER_TIME = "KEY_SNS_LAST_FOCUS_USER_TIME";
    private static final String KEY_LAST_PUSH_CHECK_TIME = "KEY_SNS_LAST_PUSH_CHECK_TIME";

    private SnsSettings() {
    }

    /** Remembers the time (ms) the community was last opened. */
    public static void saveLastAccessSns() {
        ExpandSettings.getPrefs().edit().putLong(KEY_LAST_ACCESS_SNS, System.currentTimeMillis()).apply();
    }

    public static long getLastAccessSns() {
        return ExpandSettings.getPrefs().getLong(KEY_LAST_ACCESS_SNS, 0L);
    }

    /** The month (yyyyMM) of the last follow; 0 when the user never followed anyone. */
    public static long getLastFocusUserTime() {
        return ExpandSettings.getPrefs().getLong(KEY_LAST_FOCUS_USER_TIME, 0L);
    }

    public static void setLastFocusUserTime() {
        long month = Long.parseLong(new SimpleDateFormat("yyyyMM", Locale.CHINA).format(Calendar.getInstance().getTime()));
        ExpandSettings.getPrefs().edit().putLong(KEY_LAST_FOCUS_USER_TIME, month).apply();
    }

    /** The first day (yyyyMMdd) on which the weekly push check may pass again; 0 when never set. */
    public static long getLastPushCheckTime() {
        return ExpandSettings.getPrefs().getLong(KEY_LAST_PUSH_CHECK_TIME, 0L);
    }

    /** Lets the check pass again only from tomorrow on. */
    public static void setLastPushCheckTime() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        setLastPushCheckTime(Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(tomorrow.getTime())));
    }

    public static void setLastPushCheckTime(long day) {
        ExpandSettings.getPrefs().edit().putLong(KEY_LAST_PUSH_CHECK_TIME, day).apply();
    }
}
