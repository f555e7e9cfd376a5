/*
 * Integer app type codes sent with statistics for release and test builds.
 */
package com.common.stat.constant;

/***
 * App类型定义,统计上报
 */
public class AppType {

    public static final int ANDROID_RELEASE = 20;
    public static final int ANDROID_TEST = 21;

}
