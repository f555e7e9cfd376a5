/*
 * Opens the cart through the activity name the router maps to shopping/cart and waits for a
 * product row in the laid-out list. It then checks that tapping the row's increase control raises
 * that sku's skuNum to 2 in the stub store. A second test recreates the activity and counts its
 * cart fragments. Setup starts the stub server, initialises analytics and signs in as user 10001
 * by storing a token and a user id.
 */
package com.renvazo.shopping.cart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.shopping.R;
import com.renvazo.shopping.cart.view.CartProductView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import stubs.server.StubServer;

/** The cart, opened by its route: it lists the server's cart, and "+" on a row raises that sku's count there. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // Analytics is initialised before any activity is built, because the pages under test are
        // created right after.
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        // The stored token and user id make the cart's server calls go out as user 10001.
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void cartListsTheServersCartAndPlusRaisesTheCount() throws Exception {
        // getActivityName resolves the route to a class name, so the intent names CartActivity
        // explicitly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("shopping/cart")));
        CartActivity a = Robolectric.buildActivity(CartActivity.class, intent).setup().get();

        CartProductView row = waitForRow(a, 10000);
        assertNotNull("no product row shown", row);
        assertEquals("上门美甲·经典纯色", ((TextView) row.findViewById(R.id.productName)).getText().toString());

        row.findViewById(R.id.increase).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        // Reads the stored record for SKU1001, and the loop reads it again on each pass because
        // the server's copy changes only when the increase call lands. The code assumes the record
        // exists; a missing record throws a NullPointerException.
        Map<String, Object> item = StubServer.store().findFirst("cart_items", "skuId", "SKU1001");
        while (((Number) item.get("skuNum")).intValue() < 2 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            item = StubServer.store().findFirst("cart_items", "skuId", "SKU1001");
        }
        assertEquals(2, ((Number) item.get("skuNum")).intValue());
    }

    /** A cart the system recreates, as on a turn of the device, holds one cart page, not two. */
    @Test
    public void aRecreatedCartHoldsOneCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("shopping/cart")));
        ActivityController<CartActivity> c = Robolectric.buildActivity(CartActivity.class, intent).setup();
        // recreate destroys the activity and rebuilds it from saved state, which restores its
        // fragments. If one were also added again on creation there would be two, and the count
        // must be exactly one.
        c.recreate();
        ShadowLooper.idleMainLooper();
        int carts = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            carts += f instanceof CartFragment ? 1 : 0;
        }
        assertEquals(1, carts);
    }

    /**
     * Polls for up to ms milliseconds. Each pass idles the looper, finds the list, measures it at
     * exactly 1080 by 1920 and lays it out. Without a layout pass the RecyclerView has no child
     * rows to search. Returns null on timeout.
     */
    private static CartProductView waitForRow(CartActivity a, long ms) throws InterruptedException {
        long deadline = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            View list = a.findViewById(R.id.cartRecyclerView);
            if (list != null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                CartProductView row = find((ViewGroup) list);
                if (row != null) {
                    return row;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Searches depth-first in child order and returns the first CartProductView, without looking
     * inside it. Returns null when no child matches.
     */
    private static CartProductView find(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof CartProductView) {
                return (CartProductView) c;
            }
            if (c instanceof ViewGroup) {
                CartProductView r = find((ViewGroup) c);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
