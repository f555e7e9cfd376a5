/*
 * Router action that opens the login screen: it shows a debug-only toast, then starts the activity
 * registered for the login route from the application context. Because action() passes the
 * application context, which is not an Activity, the new-task flag is set and no transition is
 * applied.
 */
package com.renvazo.login.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.login.R;

public class AskLoginAction extends HAbstractAction {

    @Override
    public Void action() {
        if (Utils.isDebugging()) {
            ToastUtil.show("AskLoginAction");
        }

        Context instance = BaseApplication.getInstance();

        askLogIn(instance.getApplicationContext());
        return null;
    }

    public void askLogIn(Context context) {
        Intent startIntent = new Intent(context, HRouter.getActivityName("hljclient://app/user/login"));
        boolean hasActivity = true;
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. A pending
        // transition can only be overridden on an Activity, so hasActivity records which case
        // applies.
        if (!(context instanceof Activity)) {
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hasActivity = false;
        }
        context.startActivity(startIntent);

        if (hasActivity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_push_bottom_in,R.anim.anim_no);
        }
    }
}
