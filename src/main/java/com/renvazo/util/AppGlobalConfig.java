/*
 * Holds process-wide settings in public static fields that other code reads and assigns directly,
 * with no synchronization or persistence, so every value lasts only as long as the process and
 * readers see whatever was assigned last.
 */
package com.renvazo.util;

import com.renvazo.widget.model.HouseInfoConfig;

import java.util.List;
import java.util.Map;

public class AppGlobalConfig {

    public static String reserveWechatUrl;
    public static String reserveWechatTitle;
    public static String reserveWechatTag;
    public static List<String> apiCode;

    public static boolean apmCrashOn;
    public static boolean apmAnrOn;
    public static boolean apmApiOn;
    public static boolean apmBlankOn;

    /**
     * FraudMetrixUtil reads this flag: when it is true, the black_box parameter is sent empty
     * instead of the ShuMeiInterface device id.
     */
    public static boolean TongDunEnable = false;

    public static void setTongDunEnable(boolean tongDunEnable) {
        TongDunEnable = tongDunEnable;
    }

    public static Map<String, String> mainTabParams;

    public static boolean isReview = false;

    public static HouseInfoConfig houseInfoConfig;

    public static int HomePerformanceTextColor = 0xffbe865d;

    public static void setHomePerformanceColor(int homePerformanceColor) {
        HomePerformanceTextColor = homePerformanceColor;
    }
}
