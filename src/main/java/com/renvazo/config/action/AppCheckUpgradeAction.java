/*
 * Router action for app update work, chosen by comparing router_target case-insensitively. The
 * synchronous action(Object) starts the upgrade check with a copy of a HashMap argument, starts
 * the WeChat follow handling, or starts a patch check at most once per ten minutes, with the last
 * check time stored in ExpandSettings. It then returns whatever the base class returns. The
 * callback form only serves the upgrade-check target and hands the caller an Observable from
 * AppConfigService.
 */
package com.renvazo.config.action;

import cn.cyrilin.base.ExpandSettings;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.config.service.AppConfigKit;
import com.renvazo.config.service.AppConfigService;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 升级action
 */
public class AppCheckUpgradeAction extends HAbstractAction<Observable<VersionUpdateBean>> {
    @Override
    public Observable<VersionUpdateBean> action(Object data) {
        if ("action/app/upgrade/check".equalsIgnoreCase(router_target)) {
            Map<String, String> map = new HashMap<>();
            // Data that is not a HashMap is ignored, so the upgrade handler always gets a map,
            // empty in that case, never null.
            if (null != data && data instanceof HashMap) {
                map.putAll((Map) data);
            }
            AppConfigKit.handleActionUpgrade(map);
        } else if ("action/app/weChatFollow".equalsIgnoreCase(router_target)) {
            AppConfigKit.handleActionWeChatFollow();
        } else if ("action/app/checkUpdate/patch".equalsIgnoreCase(router_target)) {
            Long lastTime = ExpandSettings.getLastAppPatchCheckTimeMills();
            // 10 * 60 * 1000 = 600000 ms. The timestamp is saved before the check starts, so calls
            // within the next ten minutes are skipped however this check turns out.
            if (System.currentTimeMillis() - lastTime > 10 * 60 * 1000) { //不在频繁拉取
                ExpandSettings.updateAppPatchCheckTimeMills(System.currentTimeMillis());
                AppConfigKit.handleCheckUpdatePatch();
            }
        }
        return super.action(data);
    }

    @Override
    public void action(HCallback callback) {
        super.action(callback);

        if ("action/app/upgrade/check".equalsIgnoreCase(router_target)) {
            // The Observable is passed back without being subscribed here; the caller subscribes
            // to receive the VersionUpdateBean.
            Observable<VersionUpdateBean> observable = new AppConfigService().checkVersionUpgrade();
            if (null != callback) {
                callback.ok(observable, null);
            }
        }
    }
}
