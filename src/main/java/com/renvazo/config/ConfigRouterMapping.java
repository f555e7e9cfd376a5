/*
 * Registers this module's router paths: map() binds page paths to the activity that opens for
 * them, and mapAction() binds action paths to the classes that handle them.
 */
package com.renvazo.config;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.config.action.AppBugReportAction;
import com.renvazo.config.action.AppCheckUpgradeAction;
import com.renvazo.config.action.AppConfigInfoAction;
import com.renvazo.config.action.AppDownloadAction;
import com.renvazo.config.action.FileDownloadAction;
import com.renvazo.config.action.WeChatFollowAction;
import com.renvazo.config.ui.AppUpgradeActivity;

/**
 * Router table of the config module (named in assets/hrouter/mappings like the other mapping
 * classes): the upgrade / WeChat-follow screen and the paths its actions serve, as the app calls
 * them (the actions tell their paths apart by router_target).
 */
public class ConfigRouterMapping {

    public static final void map() {
        // Both page paths open the same activity, with the same flags and version argument.
        HRouter.map("app/app/upgrade", AppUpgradeActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/config/weChatFollowDialog", AppUpgradeActivity.class, false, "1.0", true, "", "");
    }

    /**
     * Only registers; each entry binds one path string to one class, and one class may appear
     * under several paths, as three of the handler classes do here.
     */
    public static final void mapAction() {
        HRouter.mapAction("action/app/upgrade/check", AppCheckUpgradeAction.class);
        HRouter.mapAction("action/app/weChatFollow", AppCheckUpgradeAction.class);
        HRouter.mapAction("action/app/checkUpdate/patch", AppCheckUpgradeAction.class);
        HRouter.mapAction("action/app/imageHost", AppConfigInfoAction.class);
        HRouter.mapAction("action/config/home/ad", AppConfigInfoAction.class);
        HRouter.mapAction("action/config/refreshToken", AppConfigInfoAction.class);
        HRouter.mapAction("action/app/download", AppDownloadAction.class);
        HRouter.mapAction("action/file/download", FileDownloadAction.class);
        HRouter.mapAction("action/weChatFollowEntity", WeChatFollowAction.class);
        // The four bug and log paths all go to one class.
        HRouter.mapAction("action/config/bug/report", AppBugReportAction.class);
        HRouter.mapAction("action/config/log/bugly/putUserData", AppBugReportAction.class);
        HRouter.mapAction("action/config/log/report/e", AppBugReportAction.class);
        HRouter.mapAction("action/config/log/report/i", AppBugReportAction.class);
    }
}
