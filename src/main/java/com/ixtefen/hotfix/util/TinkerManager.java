package com.ixtefen.hotfix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * Holds the application delegate and installs Tinker for it, once per process.
 */
public class TinkerManager {
    /** A crash this soon after start counts as a quick crash. */
    static final long QUICK_CRASH_MILLIS = 10 * 1000;
    /** After this many quick crashes in a row the loaded patch is cleaned. */
    static final int MAX_QUICK_CRASHES = 3;
    private static final String CRASH_PREFS = "tinker_fast_crash";
    private static final String KEY_QUICK_CRASHES = "quick_crashes";

    private static ApplicationLike applicationLike;
    private static boolean installed = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    /**
     * Counts crashes that come right after start; when a patch keeps crashing the app, it is
     * cleaned so that the next start runs the base version. The crash then goes on to the handler
     * that was set before.
     */
    public static void initFastCrashProtect() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final long start = SystemClock.elapsedRealtime();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            if (applicationLike != null) {
                SharedPreferences prefs = applicationLike.getApplication()
                        .getSharedPreferences(CRASH_PREFS, Context.MODE_PRIVATE);
                int count = SystemClock.elapsedRealtime() - start < QUICK_CRASH_MILLIS
                        ? prefs.getInt(KEY_QUICK_CRASHES, 0) + 1 : 0;
                if (count >= MAX_QUICK_CRASHES) {
                    TinkerApplicationHelper.cleanPatch(applicationLike);
                    count = 0;
                }
                prefs.edit().putInt(KEY_QUICK_CRASHES, count).commit();
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void installTinker(ApplicationLike appLike) {
        if (installed) {
            return;
        }
        TinkerInstaller.install(appLike);
        installed = true;
    }
}
