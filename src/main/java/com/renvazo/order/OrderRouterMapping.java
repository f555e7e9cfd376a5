/*
 * Registers router paths with HRouter in two static steps and holds no state of its own. map ties
 * page paths to activity classes, and mapAction ties action paths to action classes. Nothing here
 * orders the two calls, and a class may stand behind more than one path. Routes are opened
 * elsewhere by these strings, so renaming a path here needs the same change wherever it is opened.
 */
package com.renvazo.order;

import cn.cyrilin.ReserveActivity;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.order.action.OrderAuthDialogAction;
import com.renvazo.order.action.ContactDialogAction;
import com.renvazo.order.action.LogoutAction;
import com.renvazo.order.action.OrderCountAction;
import com.renvazo.order.action.OrderGroupAction;
import com.renvazo.order.action.OrderRedEnvelopeAction;
import com.renvazo.order.action.OrderRemarkTagAciton;
import com.renvazo.order.action.PerformanceServiceTypeCheckAction;
import com.renvazo.order.action.ServiceAction;
import com.renvazo.order.action.OrderRemarkDeleteAciton;
import com.renvazo.order.action.OrderShareAfterBuyAction;
import com.renvazo.order.action.PerformanceShopArtisanAction;
import com.renvazo.order.activity.NewSubmitOrderActivity;
import com.renvazo.order.activity.OrderAddressChooseActivity;
import com.renvazo.order.activity.OrderPayActivity;
import com.renvazo.order.activity.OrderRefundAfterSaleActivity;
import com.renvazo.order.activity.OrderReserveNoteActivity;
import com.renvazo.order.activity.SubmitOrderActivity;
import com.renvazo.order.activity.OrdersActivity;
import com.renvazo.pay.action.PayAction;
import com.renvazo.pay.action.PayChannelListAction;
import com.renvazo.pay.activity.WapPayActivity;
import com.renvazo.shopping.cart.action.CartAddAction;
import com.renvazo.shopping.cart.action.CartAmountAction;
import com.renvazo.shopping.cart.ui.CartActivity;
import com.renvazo.shopping.checkout.ui.CheckoutActivity;


/**
 * Router table of the order, pay and shopping modules (named in assets/hrouter/mappings): the
 * pages and actions the app opens by these paths (product pages, the home bar, the profile, the
 * order screens themselves).
 */
public class OrderRouterMapping {

    /**
     * Each page is registered with the same trailing arguments: true, "1.0", true and two empty
     * strings.
     */
    public static final void map() {
        // Order screens: list, pay, address choice, after-sale refunds and reserve note.
        HRouter.map("app/order/list", OrdersActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/order/pay", OrderPayActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/order/address/choose", OrderAddressChooseActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/order/refund/afterSale/list", OrderRefundAfterSaleActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/order/reserve/note/add", OrderReserveNoteActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/order/submit", SubmitOrderActivity.class, true, "1.0", true, "", "");
        // The category sheet's reserve form (ProductClassifyActivity), of the older version.
        HRouter.map("app/order/reserve", ReserveActivity.class, true, "1.0", true, "", "");
        // Both paths open the new submit page; it tells them apart by its router_target.
        HRouter.map("app/order/submit/new/newProduct", NewSubmitOrderActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/order/submit/new/oldProduct", NewSubmitOrderActivity.class, true, "1.0", true, "", "");
        // PayTool sends the bank's form as "_cmb_pay_data", which the current wap pay screen reads
        HRouter.map("app/pay/cmb", WapPayActivity.class, true, "1.0", true, "", "");
        // The shopping pages sit under a path without the app/ prefix, so they must be opened by
        // exactly these strings.
        HRouter.map("shopping/cart", CartActivity.class, true, "1.0", true, "", "");
        HRouter.map("shopping/checkout", CheckoutActivity.class, true, "1.0", true, "", "");
    }

    /**
     * Action paths are registered separately from pages and map to action classes rather than
     * activities.
     */
    public static final void mapAction() {
        // Order actions: count, share after buy, auth dialog, red envelope, and fetching and
        // removing remark tags.
        HRouter.mapAction("action/order/count", OrderCountAction.class);
        HRouter.mapAction("action/order/shareAfterBuy", OrderShareAfterBuyAction.class);
        HRouter.mapAction("action/order/dialog/orderAuth", OrderAuthDialogAction.class);
        HRouter.mapAction("action/order/redEnvelope", OrderRedEnvelopeAction.class);
        HRouter.mapAction("action/order/getAllRemarkTags", OrderRemarkTagAciton.class);
        HRouter.mapAction("action/order/removeRemarkTag", OrderRemarkDeleteAciton.class);
        // Logout is registered among the order module's actions under its own path.
        HRouter.mapAction("action/order/logout", LogoutAction.class);
        // ServiceAction and OrderGroupAction each serve several paths, told apart by router_target.
        HRouter.mapAction("action/order/list/all", ServiceAction.class);
        HRouter.mapAction("action/service/modifyTime/cancel", ServiceAction.class);
        HRouter.mapAction("action/order/group/check", OrderGroupAction.class);
        HRouter.mapAction("action/order/group/price", OrderGroupAction.class);
        HRouter.mapAction("action/order/group/submit", OrderGroupAction.class);
        HRouter.mapAction("action/order/group/showArtisanGroupon", OrderGroupAction.class);
        // Dialog actions for contacting an artisan and choosing a shop artisan, plus the service
        // type check.
        HRouter.mapAction("action/contact/artisan/dialog", ContactDialogAction.class);
        HRouter.mapAction("action/performance/service/type/check", PerformanceServiceTypeCheckAction.class);
        HRouter.mapAction("action/performance/shop/artisan/dialog", PerformanceShopArtisanAction.class);
        // Lists the pay channels; a separate action from PayAction below.
        HRouter.mapAction("action/pay/channelList", PayChannelListAction.class);
        // Both pay paths start with app/ yet are registered as actions, and both go to PayAction.
        HRouter.mapAction("app/pay/initService", PayAction.class);
        HRouter.mapAction("app/pay/success/notifi/service", PayAction.class);
        // Cart actions: adding to the cart and reading its amount.
        HRouter.mapAction("action/shopping/cart/add", CartAddAction.class);
        HRouter.mapAction("action/shopping/cart/amount", CartAmountAction.class);
    }
}
