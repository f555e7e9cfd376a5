package com.renvazo.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;

import com.renvazo.product.activity.ProductDetail2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The single-artisan submit page (app/order/submit) that the older product page's 立即购买 opens: it
 * checks the product with the server and shows the server's order price and remark tags.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest {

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void productPageOpensTheSubmitPageWithTheServersPrice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetail2Activity.class);
        intent.putExtra("productId", "P1001");
        ProductDetail2Activity page = Robolectric.buildActivity(ProductDetail2Activity.class, intent).setup().get();
        TextView name = page.findViewById(cn.cyrilin.R.id.product_title);
        waitFor(() -> name.getText().length() > 0);

        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(page).getNextStartedActivity();
            if (i != null && i.getComponent() != null && SubmitOrderActivity.class.getName().equals(i.getComponent().getClassName())) {
                started[0] = i;
            } else if (started[0] == null && findText(page.getWindow().getDecorView(), "立即购买") != null) {
                findText(page.getWindow().getDecorView(), "立即购买").performClick();
            }
            return started[0] != null;
        });
        Intent next = started[0];
        assertEquals("立即购买 did not open the submit page", SubmitOrderActivity.class.getName(),
                next == null ? null : next.getComponent().getClassName());

        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, next).setup().get();
        TextView payprice = submit.findViewById(com.renvazo.order.R.id.payprice);
        waitFor(() -> payprice.getText().toString().contains("99"));
        assertTrue(payprice.getText().toString(), payprice.getText().toString().contains("99"));
        // the server's remark tags
        waitFor(() -> findText(submit.getWindow().getDecorView(), "请准时到达") != null);
        assertTrue("the remark tags are not shown", findText(submit.getWindow().getDecorView(), "请准时到达") != null);
        assertEquals("提交订单", ((TextView) submit.findViewById(com.renvazo.order.R.id.title)).getText().toString());
        assertEquals("提交订单", ((TextView) submit.findViewById(com.renvazo.order.R.id.btn_submit_order)).getText().toString());
    }

    private static TextView findText(android.view.View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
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
