/*
 * Captures a one-time snapshot of the device's identity, Wi-Fi, notification, sound and network
 * settings when constructed. The constructor runs create once, reading everything through the
 * application context in SysUtil.sApp, so later changes on the device are not seen. toJson and
 * toString render the same fields under the same keys. Ringer mode and Wi-Fi policy are stored as
 * readable names, and volume is shown as a two-decimal string.
 */
package com.alibaba.mobileim.assisttool.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.mobileim.channel.service.DataNetworkManager;
import com.alibaba.wxlib.util.SysUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机信息描述
 */
public class PhoneConfig implements BaseConfig {
    private AudioManager audioManager;
    private String brand;//品牌
    private String model;//型号
    private int osVersion;//sdk版本
    private String rom;//桌面应用包名
    private String wifiSleepPolicy;//Wifi休眠策略
    private boolean isNotificationEnable;//是否允许通知
    private String ringerMode;//响铃
    private float volume;//当前音量
    private String netType;//联网方式
    /**
     * Formats the 0 to 1 volume ratio with two decimals, so 0.7142857 becomes "0.71".
     */
    private DecimalFormat df = new DecimalFormat("0.00");//音量格式化

    public PhoneConfig() {
        create();
    }

    private void create() {
        // Every field is read here once, so SysUtil.sApp must already hold a usable context when a
        // PhoneConfig is built.
        audioManager = (AudioManager) SysUtil.sApp.getSystemService(Context.AUDIO_SERVICE);
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.SDK_INT;
        rom = getPhoneRom();
        wifiSleepPolicy = getWifiSleepPolicyDesc(getWifiSleepPolicy(SysUtil.sApp));
        isNotificationEnable = SysUtil.isNotificationEnabled();
        ringerMode = getRingerModeDesc(audioManager.getRingerMode());
        // name() stores the enum constant's name as the network type text.
        netType = DataNetworkManager.getInstance().getDataNetworkType().name();
        /**
         * 获取当前音量
         */
        volume = ((float) audioManager.getStreamVolume(AudioManager.STREAM_RING)) / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public String getRom() {
        return rom;
    }

    public String getWifiSleepPolicy() {
        return wifiSleepPolicy;
    }

    public boolean isNotificationEnable() {
        return isNotificationEnable;
    }

    public String getRingerMode() {
        return ringerMode;
    }

    /**
     * 获取桌面应用包名，获取不到时返回unknown
     */
    private String getPhoneRom() {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Resolves the activity that handles the home intent; a null result or a missing
        // activityInfo leaves "unknown".
        ResolveInfo resolveInfo = SysUtil.sApp.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String isRom = "unknown";
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            isRom = resolveInfo.activityInfo.packageName;
        }
        return isRom;
    }

    /**
     * 获取WIFI休眠策略，未设置时返回-1
     */
    private int getWifiSleepPolicy(Context context) {
        int value;
        // Settings.Global exists only from API 17, so older devices read the same key from
        // Settings.System. Either way, -1 is returned when the value is absent.
        if (Build.VERSION.SDK_INT < 17) {
            value = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.WIFI_SLEEP_POLICY,
                    -1);
        } else {
            value = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.WIFI_SLEEP_POLICY,
                    -1);
        }
        return value;
    }

    @Override
    public JSONObject toJson() {
        // Keys are Chinese labels shared with toString, and volume goes in as a formatted string
        // rather than a number.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("品牌", brand);
            jsonObject.put("型号", model);
            jsonObject.put("系统版本", osVersion);
            jsonObject.put("rom", rom);
            jsonObject.put("wifi休眠策略", wifiSleepPolicy);
            jsonObject.put("是否允许通知", isNotificationEnable);
            jsonObject.put("响铃模式", ringerMode);
            jsonObject.put("音量", df.format(volume));
            jsonObject.put("网络类型", netType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        String str;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("品牌", brand);
            jsonObject.put("型号", model);
            jsonObject.put("系统版本", osVersion);
            jsonObject.put("rom", rom);
            jsonObject.put("wifi休眠策略", wifiSleepPolicy);
            jsonObject.put("是否允许通知", isNotificationEnable);
            jsonObject.put("响铃模式", ringerMode);
            jsonObject.put("音量", df.format(volume));
            jsonObject.put("网络类型", netType);
            str = jsonObject.toString();
        } catch (Exception e) {
            str = "{" +
                    "品牌" + "='" + brand + '\'' +
                    ", " + "型号" + "='" + model + '\'' +
                    ", " + "系统版本" + '=' + osVersion +
                    ", " + "rom" + "='" + rom + '\'' +
                    ", " + "wifi休眠策略" + '=' + wifiSleepPolicy +
                    ", " + "是否允许通知" + '=' + isNotificationEnable +
                    ", " + "响铃模式" + '=' + ringerMode +
                    ", " + "音量" + '=' + df.format(volume) +
                    ", " + "网络类型" + '=' + netType +
                    '}';
        }
        return str;
    }

    private String getRingerModeDesc(int ringerMode) {
        String name;
        // Maps AudioManager's SILENT (0), VIBRATE (1) and NORMAL (2) to their names; any other
        // value becomes "UNKNOWN".
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                name = "RINGER_MODE_VIBRATE";
                break;
            case AudioManager.RINGER_MODE_SILENT:
                name = "RINGER_MODE_SILENT";
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                name = "RINGER_MODE_NORMAL";
                break;
            default:
                name = "UNKNOWN";
                break;
        }
        return name;
    }

    private String getWifiSleepPolicyDesc(int wifiSleepPolicy) {
        String name;
        // The unset value -1 from getWifiSleepPolicy matches no case and becomes "UNKNOWN".
        switch (wifiSleepPolicy) {
            case Settings.Global.WIFI_SLEEP_POLICY_DEFAULT:
                name = "WIFI_SLEEP_POLICY_DEFAULT";
                break;
            case Settings.Global.WIFI_SLEEP_POLICY_NEVER:
                name = "WIFI_SLEEP_POLICY_NEVER";
                break;
            case Settings.Global.WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED:
                name = "WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED";
                break;
            default:
                name = "UNKNOWN";
        }
        return name;
    }
}
