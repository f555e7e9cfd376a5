// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim;

/** The kit's process-wide settings: the application and which of the kit's host apps this is. */
public class YWChannel {
    public static android.app.Application getApplication() {
        return com.alibaba.wxlib.util.SysUtil.sApp;
    }

    public static int getAppId() {
        return com.alibaba.wxlib.util.SysUtil.sAPPID;
    }
}
