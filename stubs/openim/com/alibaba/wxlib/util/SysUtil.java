// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.wxlib.util;

import android.app.Application;

/** The application the kit runs in: the process's application, or the one the app sets. */
public class SysUtil {
    public static Application sApp = currentApplication();

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setApplication(Application application) {
        sApp = application;
    }

    /** Whether a process of the package runs now. */
    public static boolean isAppAlive(String packageName) {
        if (sApp == null || packageName == null) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) sApp.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the app may post notifications. */
    public static boolean isNotificationEnabled() {
        return sApp != null && android.support.v4.app.NotificationManagerCompat.from(sApp).areNotificationsEnabled();
    }

    /** Calls a static method by name when the class is there; false when it is not or it fails. */
    public static boolean invokeVoidStaticMethod(String className, String methodName, Class<?>[] types, Object... args) {
        try {
            Class.forName(className).getMethod(methodName, types).invoke(null, args);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Which of the kit's host apps this is (3 is Qianniu, which draws its own pictures); 0 for an app of its own. */
    public static int sAPPID = 0;

    /** Whether the app is a debuggable build. */
    public static boolean isDebug() {
        return sApp != null && (sApp.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
