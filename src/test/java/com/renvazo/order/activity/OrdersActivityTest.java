/*
 * Checks the order list activity opened from the route app/order/list, both with no extra and with
 * an _order_type extra, against the orders held in StubServer's store. setUp starts the server and
 * signs in user 10001, and the tests add or delete order rows before building the activity.
 * waitForText polls the laid-out view tree until a text appears. Absence is checked with findText
 * only after a waitForText in the same activity has succeeded, so the list has rendered when the
 * absence is judged.
 */
package com.renvazo.order.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.StubServer;

/** The order list, opened by its route: it lists the signed-in user's orders from the server. */
@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listShowsTheServersOrders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("app/order/list")));
        OrdersActivity a = Robolectric.buildActivity(OrdersActivity.class, intent).setup().get();
        assertNotNull("the seeded unpaid order's product is not listed", waitForText(a, "上门美甲·经典纯色"));
        // the finished order's item at the price it was bought at (¥168.00), not its sku's ¥199.00
        assertNotNull(waitForText(a, "日式光疗美甲"));
        // findText without a wait, since waitForText on an absent text would spin its full 10 s;
        // the wait above already made the list render.
        assertNull(findText(a.getWindow().getDecorView(), "199.00"));
        // the right-hand button of the list's magic page (order-list)
        assertNotNull("the list's right-hand button is not shown", waitForText(a, "售后帮助"));
    }

    /**
     * The profile's 待支付 tile (the list with _order_type notPay) lists the unpaid order with its
     * amount, not the finished one; 待服务 lists a paid order.
     */
    @Test
    public void eachListTypeListsItsOrdersWithTheirAmounts() throws Exception {
        // Copies the seeded order O20261201001 so every other field matches a real row, drops its
        // id so add gives the copy its own, and makes it paid (payStatus 2) with its own product
        // name.
        Map<String, Object> paid = new LinkedHashMap<>(StubServer.store().findFirst("orders", "orderSeq", "O20261201001"));
        paid.remove("id");
        paid.put("orderSeq", "O20261201002");
        paid.put("payStatus", 2);
        paid.put("product", java.util.Collections.singletonMap("productName", "已付款待服务"));
        StubServer.store().add("orders", paid);
        OrdersActivity a = openList("notPay");
        assertNotNull("the unpaid order is not listed", waitForText(a, "上门美甲·经典纯色"));
        assertNotNull("the unpaid order's amount is not shown", waitForText(a, "¥99.00"));
        assertNull(findText(a.getWindow().getDecorView(), "日式光疗美甲"));
        assertNull(findText(a.getWindow().getDecorView(), "已付款待服务"));
        // A second activity with waitService lists the paid copy, showing that the type extra
        // decides which orders appear.
        assertNotNull("the paid order is not waiting for service", waitForText(openList("waitService"), "已付款待服务"));
    }

    /**
     * Opens the list through the same route as the default test, adding _order_type (notPay or
     * waitService) as a string extra.
     */
    private static OrdersActivity openList(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("app/order/list")));
        intent.putExtra("_order_type", type);
        return Robolectric.buildActivity(OrdersActivity.class, intent).setup().get();
    }

    /** With no orders left the list brings in the guess-you-like products (route action/guessLike/order). */
    @Test
    public void emptyListShowsTheGuessLikeProducts() throws Exception {
        // With every order row removed, the name waited for below, the same as the unpaid order's
        // product, can come here only from the guess-like section.
        for (java.util.Map<String, Object> o : StubServer.store().list("orders")) {
            StubServer.store().delete("orders", o.get("id"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("app/order/list")));
        TextView shown = waitForText(Robolectric.buildActivity(OrdersActivity.class, intent).setup().get(), "上门美甲·经典纯色");
        assertNotNull("the guess-like product is not listed", shown);
    }

    /**
     * Polls for up to 10 s; each round runs pending main-looper tasks, measures and lays out the
     * decor view at exactly 1080x1920 so the list binds its visible rows, then searches; it
     * returns the first match or null.
     */
    private static TextView waitForText(OrdersActivity a, String text) throws InterruptedException {
        View root = a.getWindow().getDecorView();
        TextView shown = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (shown == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shown = findText(root, text);
            Thread.sleep(20);
        }
        return shown;
    }

    /**
     * Depth-first search in child order for the first TextView whose text contains the string, or
     * null when there is none.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
