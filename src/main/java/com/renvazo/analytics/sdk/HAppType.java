package com.renvazo.analytics.sdk;

/**
 * App type strings passed to init.
 */
public interface HAppType {

    /**
     * app type
     * 20: Android test
     * 21: Android official
     */
    String TYPE_ANDROID_DEBUG = "20";
    String TYPE_ANDROID_RELEASE = "21";

}
