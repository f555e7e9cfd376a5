/*
 * Router action that loads user center info through AppSupport, and only for its own route.
 */
package cn.cyrilin.service;

import cn.cyrilin.AppSupport;

import com.github.welbetec.android.router.action.HAbstractAction;

/**
 * 提供懒人我的页面(UserCenter)的信息
 */

public class BgsUserCenterAction extends HAbstractAction {
    @Override
    public Void action() {
        // The route is compared case-insensitively; any other router_target does nothing.
        if (router_target.equalsIgnoreCase("action/service/BgsUserCenterAction")) {
            AppSupport.loadUserCenterInfo();
        }
        return null;
    }
}
