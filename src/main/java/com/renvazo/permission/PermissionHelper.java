/*
 * Wraps AndPermission runtime requests with Chinese-language explanation and settings dialogs, all
 * shown on the given Activity. The general request builds its messages from the requested
 * permission names. It shows one before the system prompt continues, re-requests after an ordinary
 * denial and offers the settings page after a permanent one; only a grant reaches its callback.
 * The two location variants use fixed texts and pass denial on to the callback, one directly and
 * one after a settings prompt or toast. Small helpers open the settings page, start a file install
 * and check current grants.
 */
package com.renvazo.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.EmptyUtils;

import com.renvazo.base.toast.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.List;

/**
 * 权限帮助类
 */
public class PermissionHelper {

    /**
     * Wraps the single permission in a one-element array; when EmptyUtils reports it empty the
     * method returns at once and the callback is never called.
     */
    public static void request(final Activity activity, final String permission, final RequestPermissionCallback callback) {
        if (EmptyUtils.isEmpty(permission)) return;
        request(activity, new String[]{permission}, callback);
    }

    /**
     * Throws IllegalArgumentException when the activity or the array is null; a null callback is
     * allowed because every use of it is guarded.
     */
    public static void request(final Activity activity, final String[] permission, final RequestPermissionCallback callback) {
        if (activity == null || permission == null) {
            throw new IllegalArgumentException("context or permission is null");
        }

        AndPermission.with(activity)
                .runtime()
                .permission(permission)
                .rationale(new Rationale<List<String>>() {
                    // Runs when AndPermission decides an explanation is due;
                    // Permission.transformText turns the permissions into readable names, and
                    // these are joined with "、" so several appear in one sentence.
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        String message = String.format("为保证您正常使用此功能，需要获取您的%s使用权限，请允许",
                                TextUtils.join("、", Permission.transformText(context, data)));
                        // Only the positive button resumes the pending request through
                        // executor.execute(); if the activity is null, finishing or destroyed, no
                        // dialog appears and execute is never reached.
                        showTipDialog(activity, message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executor.execute();
                            }
                        });
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                        // A permanent denial, where the system will no longer show its own prompt,
                        // leads to a dialog whose positive button opens the app's permission
                        // settings page.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            String message = String.format("未取得您的%s使用权限，此功能无法使用，请前往应用权限设置打开权限",
                                    TextUtils.join("、", Permission.transformText(activity, permissions)));
                            showAlwaysDeniedTipDialog(activity, message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goSetting(activity);
                                }
                            });
                        } else {
                            // An ordinary denial re-runs the whole request with the same
                            // arguments, so the user is asked again until they grant or deny
                            // permanently; callback.onDenied is not called on either denial path.
                            request(activity, permission, callback);
                        }


                    }
                })
                .start();
    }

    public static void goSetting(Context context) {
        // Opens the app's permission settings screen through AndPermission, with 404 passed as the
        // request code for that launch.
        AndPermission.with(context).runtime().setting().start(404);
    }

    public static void showAlwaysDeniedTipDialog(final Activity activity, final String message,
                                                 DialogInterface.OnClickListener listener) {
        // Does nothing when the activity is null, destroyed or finishing, since a dialog cannot be
        // attached then; the cancel button has no listener and only dismisses the dialog.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("提示").setMessage(message);

        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("去打开", listener);
        builder.show();
    }

    /**
     * Same guard and layout as the always-denied dialog but with an allow button; it backs every
     * explanation prompt in this class.
     */
    private static void showTipDialog(final Activity activity, final String message,
                                      DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("提示").setMessage(message);

        builder.setPositiveButton("去允许", listener);
        builder.setNegativeButton("取消", null);
        builder.show();

    }

    /**
     * Throws for a null context or file and otherwise hands the file to AndPermission's install
     * request.
     */
    public static void install(Context context, File file) {
        if (context == null || file == null) {
            throw new IllegalArgumentException("context must not be  null");
        }

        AndPermission.with(context)
                .install()
                .file(file)
                .start();
    }

    /**
     * In this class onGranted is reached from every request method, while onDenied is reached only
     * from the two location methods.
     */
    public interface RequestPermissionCallback {
        void onGranted();

        void onDenied();
    }


    /**
     * Requests the location group with no null check on the activity; any denial, permanent or
     * not, goes straight to callback.onDenied with no settings prompt and no retry.
     */
    public static void requestLocationPermissionOptional(final Activity activity, final RequestPermissionCallback callback) {

        AndPermission.with(activity).runtime().permission(Permission.Group.LOCATION)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {

                        showTipDialog(activity, "为了给您提供准确定位并推荐附近的手艺人，需要获取您的位置使用权限，请允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executor.execute();
                            }
                        });
                    }
                }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (callback != null) {
                    callback.onGranted();
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }).start();
    }

    /**
     * 请求位置权限，永久拒绝时提示前往设置页打开
     */
    public static void requestLocation(final Activity activity, final RequestPermissionCallback callback) {
        AndPermission.with(activity).runtime().permission(Permission.Group.LOCATION)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {

                        showTipDialog(activity, "为了给您提供准确定位并推荐附近的手艺人，需要获取您的位置使用权限，请允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executor.execute();
                            }
                        });
                    }
                }).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (callback != null) {
                    callback.onGranted();
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // On a permanent denial the settings dialog is shown and onDenied fires right
                // away, without waiting for the user's choice in that dialog.
                if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                    showAlwaysDeniedTipDialog(activity, "为了给您提供准确定位并推荐附近的手艺人，需要获取您的位置使用权限，请前往应用权限设置打开权限", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goSetting(activity);
                        }
                    });

                    if (callback != null) {
                        callback.onDenied();
                    }
                } else if (callback != null) {
                    ToastUtil.show(activity, "无法获取位置信息，将不能为您提供准确定位服务");
                    callback.onDenied();
                }
            }
        }).start();
    }

    /**
     * 检查对应的权限是否允许
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns AndPermission's answer for whether the listed permissions are currently held in
        // this context.
        return AndPermission.hasPermissions(context, permissions);
    }
}
