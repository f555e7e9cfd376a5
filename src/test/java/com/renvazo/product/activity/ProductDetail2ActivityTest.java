package com.renvazo.product.activity;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void showsProductNameFromServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetail2Activity.class);
        intent.putExtra("productId", "P1001");
        ProductDetail2Activity page = Robolectric.buildActivity(ProductDetail2Activity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.product_title);
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && name.getText().length() == 0) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals("上门美甲·经典纯色", name.getText().toString());
    }
}
