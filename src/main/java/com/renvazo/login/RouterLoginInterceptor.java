/*
 * Login gate for router navigation. login() reads the current login state, and returns it only
 * when the route sets the inherited needLogin flag; otherwise it returns true. getBridgeClass
 * resolves the activity registered for the login route.
 */
package com.renvazo.login;

import android.content.Context;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.interceptor.AbstractInterceptor;

public class RouterLoginInterceptor extends AbstractInterceptor {

    private boolean isLogined;

    public RouterLoginInterceptor(Context context) {
        super(context);
    }

    @Override
    public boolean login() {
        // Read again on every call, so a login or logout since the last check is seen.
        isLogined = Settings.isLoggedIn();
        if (needLogin) {
            return isLogined;
        }
        return true;
    }

    @Override
    public Class<?> getBridgeClass() {
        return HRouter.getActivityName(Utils.open("app/user/login/jumpLogin"));
    }
}
