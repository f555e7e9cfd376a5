/*
 * Reads device and app facts at call time through the application context the singleton keeps. The
 * position is the exception: it is whatever was last stored in the shared static fields. The
 * string getters return "" in place of a missing value or, where they catch, a failure.
 */
package com.common.stat.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What the statistics records say about the device: ids, model, app version and key, network,
 * current page and the last position (LAT/LNG, set by AppClickAgent.setLocation).
 */
public class DeviceHelper {
    /**
     * Public and static, shared by every caller; both stay 0.0 until something assigns them, and
     * getLatitude and getLongitude just return them.
     */
    public static double LAT;
    public static double LNG;

    private static DeviceHelper instance;
    private final Context context;

    private DeviceHelper(Context context) {
        // The application context is kept, so the singleton does not hold on to an activity; the
        // given context is the fallback when it is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first call's context is used; contexts passed later are ignored.
     */
    public static synchronized DeviceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceHelper(context);
        }
        return instance;
    }

    /** Now, as the records write dates. */
    public String getTime() {
        // A new formatter for each call, since SimpleDateFormat is not thread-safe. The fixed
        // locale keeps the output from following the device's locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The statistics key from the manifest's meta-data (UMENG_APPKEY), else "". */
    public String getAppKey() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object key = info.metaData.get("UMENG_APPKEY");
                if (key != null) {
                    // A purely numeric meta-data value comes back from the Bundle as a number, so
                    // it is turned into a string rather than cast.
                    return String.valueOf(key);
                }
            }
        } catch (Exception ignored) {
            // no meta-data
        }
        return "";
    }

    /** Class name of the activity on top of the app's task, or "" when none is known. */
    @SuppressWarnings("deprecation")
    public String getActivityName() {
        // Asks for the top task only. No task, no top activity or a refused call all give "".
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        } catch (Exception ignored) {
            // not allowed on this system
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public String getDeviceID() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, which becomes "".
        return id == null ? "" : id;
    }

    @SuppressLint("HardwareIds")
    public String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // A missing Wi-Fi service, connection info or address all fall through to "".
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception ignored) {
            // no wifi service
        }
        return "";
    }

    /** "WIFI", "2G"/"3G"/"4G", "MOBILE" or "" when offline. */
    public String getNetworkType() {
        NetworkInfo info = activeNetwork();
        // No active network, or one not yet connected, gives "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Mobile subtypes map to a generation: EDGE gives "2G", HSDPA gives "3G" and LTE gives
        // "4G". Any subtype not listed, an unknown one included, gives "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "MOBILE";
        }
    }

    public boolean isWiFiActive() {
        NetworkInfo info = activeNetwork();
        // The same first two checks as getNetworkType, as a yes/no answer for Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public double getLatitude() {
        return LAT;
    }

    public double getLongitude() {
        return LNG;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /** The app's version name. */
    public String getCurVersion() {
        // Any failure of the package lookup gives "".
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    private NetworkInfo activeNetwork() {
        // A null manager means no network info, which both callers treat as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
