/*
 * Gathers device and app attributes for analytics events, reading everything through the context
 * held by HAnalytics, so that context must be set before any method here runs. Most getters read
 * platform values fresh on each call. The device ID is the exception: it is computed once, hashed
 * to an MD5 hex string and cached in a static field. Its raw source falls back from the telephony
 * device ID to the Android ID, and finally to the current time in milliseconds.
 */
package com.renvazo.analytics.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renvazo.analytics.sdk.HAnalytics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.util.UUID;

public class SystemUtil {

    /**
     * Null until getDeviceId first runs; after that the same hashed value is returned for the life
     * of the process.
     */
    private static String sDeviceId;

    private static Context getContext () {
        return HAnalytics.getContext();
    }

    public static String getPackageName () {
        return getContext().getPackageName();
    }

    public static boolean checkPermission (String permission) {
        PackageManager localPackageManager = getContext().getPackageManager();
        String pkg = getContext().getPackageName();
        // 0 is PackageManager.PERMISSION_GRANTED, so this is true only when the permission is
        // granted to this app's own package.
        return localPackageManager.checkPermission(permission, pkg) == 0;
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    public static String getNetworkType() {
        return NetworkUtil.getNetworkConnection(getContext());
    }

    public static String getNetworkSubType() {
        return NetworkUtil.getNetworkSubType(getContext());
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static String getScreenWidth() {
        DisplayMetrics dMetrics = getContext().getResources().getDisplayMetrics();
        // Width in pixels as a decimal string, so 1080 becomes "1080"; it is an empty string if no
        // metrics are returned.
        return dMetrics != null ? "" + dMetrics.widthPixels : "";
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public static String getScreenHeight() {
        DisplayMetrics dMetrics = getContext().getResources().getDisplayMetrics();
        return dMetrics != null ? "" + dMetrics.heightPixels : "";
    }

    /**
     * 获取操作系统版本
     *
     * @return
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取应用版本
     *
     * @return
     */
    public static String getAppVersion() {
        String version = null;
        try {
            // Reads the manifest versionName; any lookup failure yields null instead of throwing.
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            version = null;
        }
        return version;
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机品牌
     *
     * @return
     */
    public static String getPhoneBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取sdk版本号
     *
     * @return
     */
    public static String getSdkVersionString() {
        // The SDK version is a fixed literal and is not read from build metadata.
        return "1.0";
    }


    public static String getOperator () {

        TelephonyManager telManager = (TelephonyManager) getContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        String operator = null;
        if (telManager != null) {
            operator = telManager.getNetworkOperatorName();

        }
        // The SIM operator name is tried only when the network operator name is null. An empty
        // network name is returned as it is, and null comes back if the telephony service is
        // missing.
        if (operator == null) {
            if (telManager != null) {
                operator = telManager.getSimOperatorName();
            }
        }

        return operator;
    }

    /**
     * 获取设备ID
     *
     * @return
     */
    public static String getDeviceId() {
        // The raw ID is hashed once. Because the time-based fallback differs at each process
        // start, the ID stays stable across restarts only when a telephony or Android ID is
        // available.
        if (sDeviceId == null) {
            sDeviceId = md5(getDeviceIdOrigin());
        }
        return sDeviceId;
    }

    private static String getDeviceIdOrigin () {
        Context context = HAnalytics.getContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String devicesId = null;
        // The telephony device ID is read only on API 23 and above, and only with READ_PHONE_STATE
        // granted. Below 23 this step is skipped and the Android ID is used.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context
                    .checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                try {
                    devicesId = telephonyManager.getDeviceId();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(devicesId)) {
            try {
                devicesId = getAndroidId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(devicesId)) {
            // Last resort: the current epoch milliseconds as a string, so the method never returns
            // an empty value.
            devicesId = "" + System.currentTimeMillis();
        }

        return devicesId;
    }

    /**
     * 获取cpu信息
     *
     * @return
     */
    public static String getCpuName() {
        try {
            // 获取CPU型号信息
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            // Only the first line of /proc/cpuinfo is used, split once at a colon followed by
            // whitespace. "Processor\t: AArch64 Processor rev 4" gives "AArch64 Processor rev 4".
            // A line without that separator, or an empty file, throws here, and the catch turns
            // that into null.
            String[] array = text.split(":\\s+", 2);
            return array[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * MD5加密数据
     *
     * @param chars
     * @return
     */
    private static String md5(String chars) {
        // On success chars becomes 32 lowercase hex characters. If hashing fails, the input is
        // returned unchanged.
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(chars.getBytes("UTF-8"));
            byte[] resultBytes = md5.digest();
            StringBuilder hexValue = new StringBuilder();
            for (byte resultByte : resultBytes) {
                // 字节比特位。无符号字节
                int val = (int) resultByte & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            chars = hexValue.toString();
        } catch (Exception e) {
        }
        return chars;
    }

    public static  String getAndroidId() {
        try {
            // Any exception yields an empty string, which getDeviceIdOrigin treats as absent and
            // moves to the next fallback.
            return Settings.Secure.getString(getContext().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
        }
        return "";
    }

    //生成随机id(UUID的md5值)
    public static String randomUUID() {
        // Each call hashes a fresh random UUID, giving a new 32-character hex ID that is not
        // cached.
        return md5(UUID.randomUUID().toString());
    }


}
