// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.wxlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The kit's preference helpers: its values live in the app's default preferences. */
public class IMPrefsTools {
    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setStringPrefs(Context context, String key, String value) {
        getDefaultPreferences(context).edit().putString(key, value).apply();
    }

    public static String getStringPrefs(Context context, String key) {
        return getDefaultPreferences(context).getString(key, "");
    }

    /** A named preferences file of the kit. */
    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setBooleanPrefs(Context context, String key, boolean value) {
        getDefaultPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPrefs(Context context, String key, boolean defValue) {
        return getDefaultPreferences(context).getBoolean(key, defValue);
    }
}
