/*
 * Opens the order list on its unpaid tab with the StubServer on 18080 and user 10001 in Settings.
 * The test walks the whole window's view tree until some text view shows the unpaid order's
 * product name, giving up after 10 seconds.
 */
package cn.cyrilin.order.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The older order list, opened on its unpaid tab, lists the signed-in user's unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class OlderOrdersActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Depth-first search: it returns true as soon as v or any view below it is a TextView whose
     * text contains the given string. Buttons and other TextView subclasses count too, and any
     * other leaf gives false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void unpaidTabListsTheUnpaidOrder() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrdersActivity.start(host, OrdersActivity._ORDER_TYPE_UN_PAY);
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Starting from the decor view lets the search reach list rows wherever the screen places
        // them.
        View root = orders.getWindow().getDecorView();
        long deadline = System.currentTimeMillis() + 10000;
        while (!shows(root, "上门美甲·经典纯色") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(shows(root, "上门美甲·经典纯色"));
    }
}
