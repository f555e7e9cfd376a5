/*
 * Dialog base that clears the shared Utils.ENABLE_POP flag while a dialog is shown and sets it
 * again on dismiss.
 */
package cn.cyrilin.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cyrilin.base.utils.Utils;

public abstract class BaseDialog extends Dialog {


    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
        // Set only after super.show() returns, so a show that throws leaves the flag unchanged.
        Utils.ENABLE_POP = false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is one boolean, not a count, so dismissing any BaseDialog sets it true even
        // while another is still showing.
        Utils.ENABLE_POP = true;
    }
}
