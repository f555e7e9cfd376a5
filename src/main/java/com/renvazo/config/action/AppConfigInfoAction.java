/*
 * Router action that starts configuration fetches by router_target: the image host (throttled),
 * the home ad and a token refresh. It always returns null.
 */
package com.renvazo.config.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.config.service.AppConfigKit;

/**
 * Api相关的服务访问action
 */
public class AppConfigInfoAction extends HAbstractAction {
    /**
     * Static, so the three-minute throttle is shared by every instance in the process; the
     * starting value of 0 lets the first call through.
     */
    private static long lastRequestTime = 0; //拉取图片域名频率
    private static final long max = 3 * 60 * 1000;

    @Override
    public Object action() {
        if ("action/app/imageHost".equalsIgnoreCase(router_target)) {
            long now = System.currentTimeMillis();
            if (now - lastRequestTime > max) {
                lastRequestTime = now;
                AppConfigKit.handleImageHost();
            }

        } else if ("action/config/home/ad".equalsIgnoreCase(router_target)) {
            AppConfigKit.handleHomeAd();
        } else if ("action/config/refreshToken".equals(router_target)) {
            AppConfigKit.handleRefreshToken();
        }
        return null;
    }
}
