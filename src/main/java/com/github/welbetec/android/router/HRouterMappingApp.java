package com.github.welbetec.android.router;

import cn.cyrilin.ArtisanDetailActivity;
import cn.cyrilin.GalleryActivity;
import cn.cyrilin.home.action.HomeAction;
import cn.cyrilin.home.activity.MainActivity;
import cn.cyrilin.map.ShowBDMapActivity;
import cn.cyrilin.push.PushToastAction;
import cn.cyrilin.service.BgsAccountInfoAction;
import cn.cyrilin.service.BgsH5SharedCallbackAction;
import cn.cyrilin.service.BgsImSyncStateAction;
import cn.cyrilin.service.BgsRandomIntegralAction;
import cn.cyrilin.service.BgsRequestYimeiIdAction;
import cn.cyrilin.service.BgsStartGetUserInfoAction;
import cn.cyrilin.service.BgsUserCenterAction;
import cn.cyrilin.service.BgsYimeiCreateRelateAction;
import cn.cyrilin.service.action.CalendarReminderAction;
import cn.cyrilin.web.WebViewNavbarActivity;
import cn.cyrilin.web.WebViewNavbarUploadActivity;

import com.renvazo.home.action.SuggestWordAction;

public class HRouterMappingApp {

    /**
     * Registers the app shell's pages (main screen, artisan detail, web views, gallery, map) with
     * the same "1.0", true, "", "" arguments and false as the third argument for all of them.
     */
    public static final void map() {
        HRouter.map("app/main", MainActivity.class, false, "1.0", true, "", "");
        // 注册访问链接
        HRouter.map("app/artisan/detail", ArtisanDetailActivity.class, false, "1.0", true, "", "");
        // The "Old" path keeps the plain WebViewNavbarActivity, while the next two paths both open
        // the upload-capable variant.
        HRouter.map("app/webview/navbaractivityOld", WebViewNavbarActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/webview/navbaractivity", WebViewNavbarUploadActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/activity/webView", WebViewNavbarUploadActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/gallery", GalleryActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/map/showBDMapActivity", ShowBDMapActivity.class, false, "1.0", true, "", "");
    }

    /**
     * Registers app-level actions; some paths start with "app/" rather than "action/", and lookups
     * must use the path exactly as written.
     */
    public static final void mapAction() {
        HRouter.mapAction("action/home/cache", HomeAction.class);
        HRouter.mapAction("action/search/suggestWord", SuggestWordAction.class);
        // Push and IM toast paths share PushToastAction.
        HRouter.mapAction("app/push/Toast", PushToastAction.class);
        HRouter.mapAction("app/IM/Toast", PushToastAction.class);
        //bgs 相关
        HRouter.mapAction("app/base/action/yimei/RequestYimeiId", BgsRequestYimeiIdAction.class);
        HRouter.mapAction("action/service/BgsUserCenterAction", BgsUserCenterAction.class);
        HRouter.mapAction("action/service/BgsImSyncStateAction", BgsImSyncStateAction.class);
        // 分享显示回调
        HRouter.mapAction("action/service/BgsH5SharedCallbackAction", BgsH5SharedCallbackAction.class);
        // The JS bridge callback path goes to the same class as the share callback registered just
        // above.
        HRouter.mapAction("action/webView/jsBridge/callBack", BgsH5SharedCallbackAction.class);
        HRouter.mapAction("action/service/BgsStartGetUserInfoAction", BgsStartGetUserInfoAction.class);
        //Calendar Reminder 添加提醒
        HRouter.mapAction("app/app/CalendarReminder", CalendarReminderAction.class);
        HRouter.mapAction("action/service/BgsRandomIntegralAction", BgsRandomIntegralAction.class);
        HRouter.mapAction("action/service/BgsAccountInfoAction", BgsAccountInfoAction.class);
        HRouter.mapAction("app/base/action/yimei/CreateRelate", BgsYimeiCreateRelateAction.class);
    }
}
