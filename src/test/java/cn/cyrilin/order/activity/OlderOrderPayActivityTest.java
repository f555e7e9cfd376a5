/*
 * Opens the pay screen for order O20261201001 with an amount of 0, with the StubServer on 18080
 * and user 10001 in Settings. Since the intent carries no price or names, the test waits until the
 * amount shows 99. It then expects the product name from the server's order detail and checks that
 * the missing artisan does not appear as the text "null".
 */
package cn.cyrilin.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The older pay screen, opened with no amount or names: it takes the order's price and product from the server's order detail. */
@RunWith(RobolectricTestRunner.class)
public class OlderOrderPayActivityTest {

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

    @Test
    public void payScreenShowsTheServersOrderPrice() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With the amount given as 0, the price can only come from the order detail the screen
        // fetches.
        OrderPayActivity.startOrderPayActivity(host, "O20261201001", 0);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView amount = pay.findViewById(R.id.tv_pay_order_amount);
        long deadline = System.currentTimeMillis() + 10000;
        while (!amount.getText().toString().contains("99") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(amount.getText().toString(), amount.getText().toString().contains("99"));
        // the product and (here no) artisan of the order detail, as the list's pay button gives none
        TextView product = pay.findViewById(R.id.tv_product_name);
        // endsWith allows any label placed before the product name.
        assertTrue(product.getText().toString(), product.getText().toString().endsWith("上门美甲·经典纯色"));
        TextView artisan = pay.findViewById(R.id.tv_artisan_name);
        // This order has no artisan. The check is that the empty name is not rendered as "null",
        // which is how a null shows when it is joined into a string.
        assertFalse(artisan.getText().toString(), artisan.getText().toString().contains("null"));
    }
}
