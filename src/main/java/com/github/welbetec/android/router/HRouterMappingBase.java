/*
 * Registers shared base pages (coupon dialog, QR scanner, profile setup, host configuration) and
 * cross-module actions such as URL parsing, ad dialog, live room and view-by-id. Every page here
 * passes false as the third argument.
 */
package com.github.welbetec.android.router;

import cn.cyrilin.base.utils.UrlParseAction;

import com.renvazo.coupon.dialog.CouponDialogActivity;
import com.renvazo.host.HostConfigActivity;
import com.renvazo.magic.action.MagicAdDialogAction;
import com.renvazo.magic.action.MagicViewAction;
import com.renvazo.profile.activity.AddProfileNewCustomerActivity;
import com.renvazo.profile.activity.SelectFavItemActivity;
import com.renvazo.qrcode.QRCodeScanActivity;
import com.renvazo.util.LiveKitAction;

public class HRouterMappingBase {
    public static final void map() {
        HRouter.map("app/base/couponPushDialog", CouponDialogActivity.class, false, "1.0", true, "", "");
        // Although its path contains "action", the QR scanner is registered as a page through
        // map(), not mapAction().
        HRouter.map("app/base/action/QRCodeScaner", QRCodeScanActivity.class, false, "1.0", true, "", "");
        //注册注册页面
        HRouter.map("app/user/SelectFavItem", SelectFavItemActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/user/addProfileInLauncher", AddProfileNewCustomerActivity.class, false, "1.0", true, "", "");
        //切换并配置环境
        HRouter.map("app/host/config", HostConfigActivity.class, false, "1.0", true, "", "");
    }

    public static final void mapAction() {
        // Maps URL parsing to UrlParseAction.
        HRouter.mapAction("action/app/url/parse", UrlParseAction.class);
        //magic 的广告对话框
        HRouter.mapAction("app/magic/dialog/ad", MagicAdDialogAction.class);
        //显示视频直播
        HRouter.mapAction("action/live/enterRoom", LiveKitAction.class);
        // Looks up a magic view by id through MagicViewAction.
        HRouter.mapAction("action/magic/view/byId", MagicViewAction.class);

    }
}
