/*
 * Keeps hot-fix bookkeeping in a SharedPreferences file named per package: the last check time, a
 * download id, a back-scroll flag and two patch version codes. One lazily created instance opens
 * the file. On construction it wipes every key if the app's version name differs from the stored
 * one, then records the current name. setPatchVersionCode copies the stored online code into the
 * local code, so setOnlinePatchVersionCode must be called first.
 */
package com.ixtefen.hotfix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

public class HotFixSp {

    private static HotFixSp mInstance;

    /**
     * Only the context from the first call is used, and later contexts are ignored.
     */
    public static HotFixSp getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HotFixSp(context);
        }
        return mInstance;
    }

    private SharedPreferences sp;

    private static final String SP_FILE = "hlj_sp_file";
    private static final String LAST_CHECK_TIME = "last_check_time";
    private static final String APP_VERSION = "app_version";
    private static final String DOWNLOAD_ID = "download_id";
    private static final String IS_HAD_BACKSCROLL = "isHadBackScroll";
    // 补丁版本号
    private static final String PATCH_VERSIONCODE = "patch_versioncode";
    // 服务器补丁版本号
    private static final String ONLINE_PATCH_VERSIONCODE = "online_patch_versioncode";


    private HotFixSp(Context context) {
        // MODE_MULTI_PROCESS asks Android to reload the file when another process has changed it.
        sp = context.getSharedPreferences(SP_FILE
                + context.getPackageName(), Context.MODE_MULTI_PROCESS);
        setAppVersion(context);
    }

    // 应用版本变化时清空所有记录
    private void setAppVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            String versionName = pi.versionName;
            // A null versionName throws here and falls into the catch, so no version is stored.
            if (!versionName.equalsIgnoreCase(sp.getString(APP_VERSION, ""))) {
                clear();
            }
            // Written after clear() so the new version name survives the wipe.
            sp.edit().putString(APP_VERSION, pi.versionName).apply();
        } catch (Exception e) {
            Log.e("HotFixSp", e.getMessage());
        }
    }

    public void setLastCheckTime(long time) {
        sp.edit().putLong(LAST_CHECK_TIME, time).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    public boolean isOverTime(long interval) {
        // A stored 0 means no check was ever recorded. With a last check at 1,000 and now at
        // 5,000, an interval of 3,000 returns true.
        return System.currentTimeMillis() - sp.getLong(LAST_CHECK_TIME, 0) > interval;
    }

    public void setDownloadId(long id) {
        sp.edit().putLong(DOWNLOAD_ID, id).apply();
    }

    public long getDownloadId() {
        return sp.getLong(DOWNLOAD_ID, 0);
    }

    public boolean isHadBackScroll() {
        return sp.getBoolean(IS_HAD_BACKSCROLL, false);
    }

    public void setHadBackScroll(boolean isHadBackScroll) {
        sp.edit().putBoolean(IS_HAD_BACKSCROLL, isHadBackScroll).apply();
    }

    // 将自身补丁版本号更新为服务器补丁版本号
    public void setPatchVersionCode() {
        // If no online code was ever set, this writes 0.
        sp.edit().putInt(PATCH_VERSIONCODE, getOnlinePatchVersionCode()).apply();
    }

    // 查看自身补丁版本号
    public int getPatchVersionCode() {
        return sp.getInt(PATCH_VERSIONCODE, 0);
    }

    // 设置服务器补丁版本号
    public void setOnlinePatchVersionCode(int patchVersionCode) {
        sp.edit().putInt(ONLINE_PATCH_VERSIONCODE, patchVersionCode).apply();
    }

    // 获取服务器补丁版本号
    public int getOnlinePatchVersionCode() {
        return sp.getInt(ONLINE_PATCH_VERSIONCODE, 0);
    }

}
