/*
 * Reports whether this app may post notifications by reflectively calling
 * AppOpsManager.checkOpNoThrow with the notification op, the app's uid and its package name. It
 * returns false below KitKat, and also when any reflective step fails, after logging the error.
 */
package com.renvazo.config.service;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import cn.cyrilin.base.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationsUtils {

    /**
     * @return boolean
     * @description : 判断通知权限是否开起
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;

            try {
                // Resolves to AppOpsManager itself, which supplies the method and the op constant
                // looked up by name below.
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

                // The op constant is a static field, so the argument passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled, so every other mode returns false.
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        return false;
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

}
