/*
 * Keeps the app's required permissions granted. A set chosen by API level is checked and
 * requested, ordinary denials are re-requested, and a permanent denial brings an uncancelable
 * dialog that leads to the settings page. Once init registers the lifecycle callback, an activity
 * resume re-runs the check unless a request is in progress, the settings page was opened, or the
 * resume came within 500 ms of the last pause. Two static flags, shared by all activities, carry
 * that state between the request flow and the lifecycle callback.
 */
package com.renvazo.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.AndPermission;

public class PermissionProcessor {
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] REQUIRED_Q_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.READ_MEDIA_AUDIO};

    private static final String[] REQUIRED_PERMISSIONS_NO_STATE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 已跳转到设置页，之后不再在页面恢复时自动请求必备权限
     */
    private static boolean sProcessInSettingCallback;
    /**
     * Set when a request starts and cleared only by the always-denied dialog's button, so the
     * resume hook does not stack a second request on one already running.
     */
    private static boolean sChecking;

    private static final String[] getRequiredPermissions() {
        // SDK_INT above 28 means API 29 and later require only WRITE_EXTERNAL_STORAGE, while API
        // 28 and below require both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT > 28) {
            return REQUIRED_PERMISSIONS_NO_STATE;
        }
        return REQUIRED_PERMISSIONS;
    }

    /**
     * 请求必备权限（READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE）
     */
    public static void requestRequiredPermission(Activity activity, final RequestRequiredPermissionCallback callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Argument activity can not be null.");
        }
        // If everything is already granted the callback fires synchronously, with no dialog or
        // system prompt.
        if (checkPermissions(activity, getRequiredPermissions())) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            requestRequiredPermissionInternal(activity, callback);
        }
    }

    public static void init(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("Argument application can not be null.");
        }
        // Resume-time checks only happen after this registration, and calling init twice registers
        // two callbacks that would each run the check.
        application.registerActivityLifecycleCallbacks(new PermissionLifecycleCallback());
    }

    private static void requestRequiredPermissionInternal(final Activity activity, final RequestRequiredPermissionCallback callback) {
        sChecking = true;
        AndPermission.with(activity)
                .runtime()
                .permission(getRequiredPermissions())
                .onGranted(permissions -> {
                    if (callback != null) {
                        callback.onGranted();
                    }
                })
                .onDenied(permissions -> {
                    // A permanent denial shows the settings dialog; its button clears sChecking
                    // and opens settings, which also stops later resume-time requests.
                    if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                        showAlwaysDeniedTipDialog(activity, (dialog, which) -> {
                            sChecking = false;
                            goSetting(activity, callback);
                        });
                    } else {
                        // An ordinary denial goes back through requestRequiredPermission, which
                        // re-checks and asks again if anything is still missing, so the flow
                        // repeats until the user grants everything or denies permanently.
                        requestRequiredPermission(activity, callback);
                    }
                })
                .rationale((context, data, executor) -> {
                    showRequestPermissionTipDialog(activity, (dialog, which) -> executor.execute());
                })
                .start();
    }

    private static void goSetting(Activity activity, RequestRequiredPermissionCallback callback) {
        // The flag is set before start because coming back from the settings screen resumes the
        // activity, and onActivityResumed reads it then.
        sProcessInSettingCallback = true;
        AndPermission.with(activity).runtime().setting().start(404);
    }

    private static void showRequestPermissionTipDialog(final Activity activity, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("提示")
                .setMessage("为了保证您正常、安全地使用示例应用，需要您允许获取手机状态权限、访问存储权限，请点击允许");
        builder.setPositiveButton("去允许", listener);
        // 不给用户取消的机会
        builder.setCancelable(false);
        // show() returns the created dialog, and turning off outside-touch cancel on it leaves the
        // allow button as the only way to close it.
        builder.show().setCanceledOnTouchOutside(false);
    }

    private static void showAlwaysDeniedTipDialog(final Activity activity, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("提示")
                .setMessage("为了保证您正常、安全地使用示例应用，需要您设置获取手机状态权限、访问存储权限，全部允许才可以正常使用APP");
        builder.setPositiveButton("去设置", listener);

        builder.setCancelable(false);
        // As with the explanation dialog, back press and outside touches cannot close it, so the
        // user must go through settings.
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * Returns false for a null context or array and true for an empty array; otherwise one denied
     * permission is enough, e.g. storage granted but phone state denied gives false.
     */
    private static boolean checkPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public interface RequestRequiredPermissionCallback {
        void onGranted();
    }

    private static class PermissionLifecycleCallback implements Application.ActivityLifecycleCallbacks {
        /**
         * The value -1 means no pause has been seen yet, which lets the first resume skip the 500
         * ms gap test.
         */
        private long mLastOnPausedTime = -1;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Example: a pause at 10,000 ms and a resume at 10,300 ms give a tick of 300, which is
            // below 500, so this quick pause and resume does not start a new request.
            long tick = System.currentTimeMillis() - mLastOnPausedTime;
            if (!sChecking && !sProcessInSettingCallback && (mLastOnPausedTime == -1 || tick >= 500)) {
                if (!checkPermissions(activity, getRequiredPermissions())) {
                    // Passes a null callback, so a grant obtained here notifies nobody; denials
                    // still follow the same retry and settings flow.
                    requestRequiredPermissionInternal(activity, null);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // One instance serves every activity, so this records the pause time of whichever
            // activity paused last.
            mLastOnPausedTime = System.currentTimeMillis();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
