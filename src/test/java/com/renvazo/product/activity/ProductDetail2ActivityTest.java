package com.renvazo.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The older product page, started with a product id, shows the product the server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductDetail2ActivityTest {

    @Before
    public void startServer() {
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The page of P1001, once its name has come from the server. */
    private static ProductDetail2Activity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetail2Activity.class);
        intent.putExtra("productId", "P1001");
        ProductDetail2Activity page = Robolectric.buildActivity(ProductDetail2Activity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.product_title);
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && name.getText().length() == 0) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return page;
    }

    @Test
    public void showsProductNameFromServer() throws Exception {
        TextView name = open().findViewById(R.id.product_title);
        assertEquals("上门美甲·经典纯色", name.getText().toString());
    }

    @Test
    public void collectToastsTheServersMessageAndBuyOpensTheSubmitPage() throws Exception {
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        ProductDetail2Activity page = open();
        android.view.ViewGroup bottom = page.findViewById(R.id.pbv_product_bottom);
        bottom.getChildAt(1).performClick(); // 收藏: the seed user collected P1001 already
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline && !"已取消收藏".equals(ShadowToast.getTextOfLatestToast())) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        bottom.getChildAt(4).performClick(); // 立即购买
        Intent submit = null;
        deadline = System.currentTimeMillis() + 10_000;
        while (submit == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            submit = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull(submit);
        assertEquals(com.renvazo.order.activity.SubmitOrderActivity.class.getName(), submit.getComponent().getClassName());
    }
}
