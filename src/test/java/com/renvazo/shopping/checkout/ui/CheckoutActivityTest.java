/*
 * Drives the flow from the cart's settle button to a created order under Robolectric, against
 * StubServer on port 18080. setUp signs in a user through Settings and leaves the server's cart
 * with one selected line. The test clicks settle until an activity start is recorded, then builds
 * CheckoutActivity from that intent and waits for its price. It then taps order creation and reads
 * the order, coupon and cart back out of the server's store. Every network answer arrives
 * asynchronously, so each stage idles the main looper in a loop with a ten-second deadline.
 */
package com.renvazo.shopping.checkout.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.shopping.R;
import com.renvazo.shopping.cart.ui.CartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;
import stubs.server.Store;

/**
 * Checkout, opened by the cart's settle button: it shows the server's price for the selected sku,
 * less the user's platform coupon, and "去支付" creates the order on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {

    @Before
    public void setUp() {
        // Started first because StubServer.store() below reads this running server's data, and the
        // screens' requests go to it.
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        Settings.setUsername("小林");
        Settings.setMobile("13800000001");
        // The cart holds two of one in-shop sku (served at the shop, so the shop's address is the order's).
        Store store = StubServer.store();
        // Clearing every existing cart line first makes the checkout total depend only on the
        // single line added below.
        for (Map<String, Object> item : store.list("cart_items")) {
            store.delete("cart_items", item.get("id"));
        }
        // The quantity of 2 is what the server prices, and the test expects that price less the
        // coupon to be 238.00.
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("skuId", "SKU1003");
        item.put("skuNum", 2);
        item.put("selected", true);
        store.add("cart_items", item);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void settleOpensCheckoutWithTheServersPriceAndPayCreatesTheOrder() throws Exception {
        Intent cartIntent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("shopping/cart")));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, cartIntent).setup().get();
        TextView settle = cart.findViewById(R.id.checkout);
        // Settle is clicked again on every pass, so clicks that start nothing while the cart is
        // still loading do no harm. The loop ends once shadowOf(cart) reports a started activity
        // or ten seconds pass.
        long deadline = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            settle.performClick();
            next = shadowOf(cart).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("settle opened nothing", next);
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());

        // Building from the recorded intent, not a fresh one, hands the checkout whatever the cart
        // put into it.
        CheckoutActivity a = Robolectric.buildActivity(CheckoutActivity.class, next).setup().get();
        TextView price = a.findViewById(R.id.checkoutPrice);
        deadline = System.currentTimeMillis() + 10000;
        // The loop waits only for the substring 238.00, so a badly formatted price still fails on
        // the exact assertion below rather than by timing out.
        while (!price.getText().toString().contains("238.00") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // the user's platform coupon NEW20 (满100减20) is offered and taken off ¥258.00
        assertEquals("¥ 238.00", price.getText().toString());
        // the discounts the server's price gives, not "- ¥ null"
        View root = a.getWindow().getDecorView();
        // Measuring and laying out at 1080×1920 makes adapter-backed rows exist as child views
        // before countText walks the tree.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals(0, countText(root, "null"));
        assertEquals(1, countText(root, "- ¥ 20.00"));
        assertTrue(countText(root, "- ¥ 0.00") >= 2);

        View create = a.findViewById(R.id.orderCreate);
        // The order request runs asynchronously, so orders are looked up by the seeded mobile
        // 13800000001 until one appears or ten seconds pass.
        create.performClick();
        List<Map<String, Object>> orders = StubServer.store().find("orders", "receiverMobile", "13800000001");
        deadline = System.currentTimeMillis() + 10000;
        while (orders.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            orders = StubServer.store().find("orders", "receiverMobile", "13800000001");
        }
        assertEquals(1, orders.size());
        Map<String, Object> order = orders.get(0);
        // The 0.001 delta absorbs floating-point error, since the store may hold 238 as any Number
        // type.
        assertEquals(238.0, ((Number) order.get("orderPrice")).doubleValue(), 0.001);
        assertEquals("S01", order.get("shopId"));
        // NEW20 is used up on the order
        assertEquals("1", order.get("couponId"));
        assertEquals("2", order.get("orderFlag")); // a new-kind order: booked through reserveTimeV2
        // Reads user_coupons record 1, the same id as the order's couponId, straight from the
        // store rather than through the app.
        assertEquals("USED", StubServer.store().get("user_coupons", 1).get("status"));
        assertTrue("the ordered sku stays in the cart",
                StubServer.store().find("cart_items", "skuId", "SKU1003").isEmpty());
    }

    /**
     * Counts this view and each descendant TextView whose text contains the substring, with each
     * view counted at most once. For example, "- ¥ 20.00" does not contain "- ¥ 0.00" because a 2
     * follows "¥ ". The two discount checks therefore count separately.
     */
    private static int countText(View v, String text) {
        int n = v instanceof TextView && ((TextView) v).getText().toString().contains(text) ? 1 : 0;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                n += countText(g.getChildAt(i), text);
            }
        }
        return n;
    }
}
