/*
 * Describes the device and app for uploads. It is built once as a lazily created singleton. The
 * constructor reads the app type from HAnalytics and the device data from SystemUtil. If any call
 * throws, the stack trace is printed and every field after the failing call stays null. The
 * channel fields are filled in later through setChannel.
 */
package com.renvazo.analytics.model.upload;

import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.analytics.util.SystemUtil;

public class STUploadHeader {

    public String net_operator;
    public String brand;
    public String platform;
    public String device_name;
    public String app_type;
    public String app_version;
    public String screenWidth;
    public String screenHeight;
    public String CPUType;
    public String android_id;
    public String open_udid;
    public String os_version;
    public String bundleID;

    public String channel_id;
    public String channel_name;

    /**
     * Holder idiom. The instance is created on the first getInstance call, and app_type is read at
     * that moment, so it stays null if HAnalytics.init has not run by then.
     */
    private static class SingletonBuilder {
        private static final STUploadHeader singleton = new STUploadHeader();
    }

    public static STUploadHeader getInstance() {
        return SingletonBuilder.singleton;
    }

    /**
     * Writes into the shared instance, so each call overwrites the previous channel for every
     * later reader of the header.
     */
    public static void setChannel(String id, String name) {
        getInstance().channel_id = id;
        getInstance().channel_name = name;
    }

    private STUploadHeader() {
        try {
            app_type = HAnalytics.getAppType();
            platform = "Android";
            app_version = SystemUtil.getAppVersion();
            bundleID = SystemUtil.getPackageName();
            brand = SystemUtil.getPhoneBrand();
            device_name = SystemUtil.getPhoneModel();
            CPUType = SystemUtil.getCpuName();
            os_version = SystemUtil.getOsVersion();
            android_id = SystemUtil.getAndroidId();
            open_udid = SystemUtil.getDeviceId();
            screenWidth = SystemUtil.getScreenWidth();
            screenHeight = SystemUtil.getScreenHeight();
            net_operator = SystemUtil.getOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
