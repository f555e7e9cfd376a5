package com.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * iOS-style alerts: an action sheet lists the items, with a cancel button under them; a tap on an
 * item tells the listener its index.
 */
public class IOSAlertUtil {

    public static AlertDialog showActionSheet(Activity activity, String title,
            DialogInterface.OnClickListener listener, String... items) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(items, listener)
                .setNegativeButton("取消", null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
