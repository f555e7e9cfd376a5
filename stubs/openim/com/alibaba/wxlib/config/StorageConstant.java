// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.wxlib.config;

import java.io.File;

/** Where the kit keeps its files (the push icons with the debug logs). */
public class StorageConstant {
    public static String getDebugLogcatPath() {
        File base = com.alibaba.wxlib.util.SysUtil.sApp != null
                ? com.alibaba.wxlib.util.SysUtil.sApp.getExternalFilesDir(null) : null;
        String root = base != null ? base.getAbsolutePath() : System.getProperty("java.io.tmpdir");
        return root + File.separator + "wxlib" + File.separator + "logcat" + File.separator;
    }

    /** The folder of the kit's files; PhotoChooseHelper and the crash handler keep theirs under it. */
    public static String getBasePath() {
        File base = com.alibaba.wxlib.util.SysUtil.sApp != null
                ? com.alibaba.wxlib.util.SysUtil.sApp.getExternalFilesDir(null) : null;
        String root = base != null ? base.getAbsolutePath() : System.getProperty("java.io.tmpdir");
        return root + File.separator + "wxlib";
    }

    /** Where crash reports are written. */
    public static String getCrashPath() {
        return getBasePath() + File.separator + "crash" + File.separator;
    }

    /** Where heap dumps are written. */
    public static String getHeapPath() {
        return getBasePath() + File.separator + "heap" + File.separator;
    }
}
