/*
 * Static holders for the main Activity, kept weakly, and for one login-success callback, held
 * strongly; each setter replaces the previous value.
 */
package cn.cyrilin.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class BaseMainActivity {
    /** The app's main screen while it exists; the debug tools inflate their dialog with it. */
    private static WeakReference<Activity> instance;

    public static void setInstance(Activity activity) {
        // A weak reference lets a destroyed activity be collected; getInstance then returns null,
        // as it does before any set or after set(null).
        instance = activity == null ? null : new WeakReference<>(activity);
    }

    public static Activity getInstance() {
        return instance == null ? null : instance.get();
    }

    private static LoginSuccessCallBack callBack;

    public static void setCallBack(LoginSuccessCallBack callBack) {
        BaseMainActivity.callBack = callBack;
    }

    public static LoginSuccessCallBack getCallBack() {
        return callBack;
    }

    public interface LoginSuccessCallBack {
        void onSuccess();
    }
}
