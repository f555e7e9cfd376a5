package cn.cyrilin;

import android.app.Application;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.service.BackgroundSupportService;
import cn.jpush.android.api.JPushInterface;

import com.github.welbetec.android.router.HRouter;
import com.netease.nim.uikit.HLJIMManager;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.im.HLJIMMangerCallBackHandler;
import com.renvazo.login.RouterLoginInterceptor;
import com.renvazo.util.ActivityUtils;

import common.retrofit.RTHttpClient;

/**
 * Set-up that the application delegate runs once at start, after the hosts are configured.
 */
public class AppInit {

    /**
     * What the code reads from the start on: the current activity (ActivityUtils), the event
     * tracking context (HAnalytics, page events of every activity, under the app type the page
     * spm prefixes name), the router's log-in check for routes that need a signed-in user, the
     * default REST client, the push registration (its id is what JPushBinder uploads after log-in)
     * and the config load (BackgroundSupportService: configs, ad and loading info, token refresh).
     */
    public static void init(Application app) {
        ActivityUtils.getInstance().init(app);
        HAnalytics.init(app, "clientapp", BaseApplication.IS_DEBUG, true);
        HRouter.setInterceptor(new RouterLoginInterceptor(app));
        // Screen size is cached once at startup, as the screens read it (rotation does not update it).
        BaseApplication.width = DeviceUtil.getScreenWidth();
        BaseApplication.height = DeviceUtil.getScreenHeight();
        // The default REST client (RTHttpClient.create(X.class)) talks to the main host.
        RTHttpClient.init(app, Config.ROOT_URL);
        JPushInterface.init(app);
        BackgroundSupportService.startAllConfig(app);
    }

    /**
     * Sets up the IM: the kit gets the app's handler of its callbacks (login, black list, messages,
     * the screens a chat opens).
     */
    public static void configIM() {
        HLJIMManager.init(new HLJIMMangerCallBackHandler(BaseApplication.getInstance()));
    }
}
