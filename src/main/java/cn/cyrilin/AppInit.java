package cn.cyrilin;

import android.app.Application;

import cn.cyrilin.base.BaseApplication;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.login.RouterLoginInterceptor;
import com.renvazo.util.ActivityUtils;

/**
 * Set-up that the application delegate runs once at start, after the hosts are configured.
 */
public class AppInit {

    /**
     * What the code reads from the start on: the current activity (ActivityUtils), the event
     * tracking context (HAnalytics, page events of every activity, under the app type the page
     * spm prefixes name) and the router's log-in check for routes that need a signed-in user.
     */
    public static void init(Application app) {
        ActivityUtils.getInstance().init(app);
        HAnalytics.init(app, "clientapp", BaseApplication.IS_DEBUG, true);
        HRouter.setInterceptor(new RouterLoginInterceptor(app));
    }

    /**
     * Sets up the IM. The IM layer (com.netease.nim.uikit, com.renvazo.im) is not in the build
     * yet, so there is nothing to hand its callbacks to.
     */
    public static void configIM() {
    }
}
