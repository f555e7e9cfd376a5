package com.renvazo.coupon;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.coupon.activity.CouponListActivity;
import com.renvazo.coupon.activity.MyCouponListActivity;

/**
 * Router table of the coupon module (named in assets/hrouter/mappings like the other
 * HRouterMappingXxx classes): the page and the actions the app opens by these paths
 * ("app/profile/coupon/list/new" from the profile, banners and the coupon dialog; "app/coupon/list",
 * the coupon list and picker, from checkout; the actions from
 * checkout, product pages and the home gift).
 */
public class CouponRouterMapping {

    public static final void map() {
        HRouter.map("app/profile/coupon/list/new", MyCouponListActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/coupon/list", CouponListActivity.class, true, "1.0", true, "", "");
    }

    public static final void mapAction() {
        HRouter.mapAction("action/profile/coupon/list/", CouponModuleAction.class);
        HRouter.mapAction("action/order/available/coupon/list", CouponModuleAction.class);
        HRouter.mapAction("action/coupon/list/order", CouponModuleAction.class);
        HRouter.mapAction("action/coupon/list/order/select/dialog", CouponModuleAction.class);
        HRouter.mapAction("action/product/receive/coupon/list/dialog", CouponModuleAction.class);
        HRouter.mapAction("action/coupon/receive/doReceive", CouponModuleAction.class);
        HRouter.mapAction("action/product/receive/coupon/list", CouponModuleAction.class);
        HRouter.mapAction("action/home/page/receive/gift", CouponModuleAction.class);
        HRouter.mapAction("action/coupon/multiple/receive", CouponModuleAction.class);
    }
}
