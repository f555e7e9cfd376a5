package cn.cyrilin.base.utils;

import android.app.Activity;

import com.github.welbetec.android.router.HRouter;

/**
 * Opens the message centre (the IM contact list), the same route JumpUtil takes for a
 * message-box jump.
 */
public class MessageJumpUtil {

    public static void jumpToMessage(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        HRouter.action(Utils.action("action/im/openContact"));
    }
}
