/*
 * Checks the after-sale list opened through HRouter.open on the route
 * app/order/refund/afterSale/list. setUp starts StubServer, signs in user 10001, and adds one
 * order with status refunding, refundOrder true, payStatus 2 and a nested product map. The test
 * resolves the started intent, builds the activity and polls its laid-out view tree for that
 * product's name. Once the name shows, it checks that the status is rendered in words rather than
 * as the raw value, that the amount is formatted as ¥129.00, and that the other seeded product is
 * absent.
 */
package com.renvazo.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;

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

/** The refund list (route app/order/refund/afterSale/list) shows the user's refunding orders only, with their state and amount. */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundAfterSaleActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        // The product name 嫁接睫毛·退款中 is used only by this order, so finding it proves this order
        // was listed.
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", "P1003");
        product.put("productName", "嫁接睫毛·退款中");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", "10001");
        order.put("orderSeq", "O20261205009");
        order.put("status", "refunding");
        order.put("payStatus", 2);
        order.put("orderPrice", 129.0);
        order.put("refundOrder", true);
        order.put("product", product);
        // Added once the server has started, so it sits beside the server's own seeded orders,
        // including the unpaid one the test expects to be left out.
        StubServer.store().add("orders", order);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listsTheRefundingOrder() throws Exception {
        HRouter.open(RuntimeEnvironment.getApplication(), "app/order/refund/afterSale/list");
        // HRouter.open starts the activity from the application context; Robolectric records the
        // start instead of running it, and the shadow hands back that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderRefundAfterSaleActivity.class.getName(), intent.getComponent().getClassName());
        OrderRefundAfterSaleActivity a = Robolectric.buildActivity(OrderRefundAfterSaleActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        TextView shown = null;
        long deadline = System.currentTimeMillis() + 10000;
        // Each round idles the main looper, measures and lays out the decor view at 1080x1920 so
        // list rows are created, then searches; it stops after 10 s with shown still null.
        while (shown == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shown = findText(root, "嫁接睫毛·退款中");
            Thread.sleep(20);
        }
        assertNotNull("the refunding order is not listed", shown);
        // its state in words and the amount being refunded
        assertNull("the raw status is shown", findText(root, "refunding"));
        assertNotNull("the refund amount is not shown", findText(root, "¥129.00"));
        // the seeded unpaid order is no refund
        assertNull(findText(root, "上门美甲·经典纯色"));
    }

    /**
     * Depth-first search for the first TextView whose text contains the string, or null; because
     * it matches substrings, the null check for "refunding" fails if any visible text holds that
     * word.
     */
    static TextView findText(View v, String text) {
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
