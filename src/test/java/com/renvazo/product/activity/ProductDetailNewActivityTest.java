package com.renvazo.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;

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

/** The product page opened by its route shows what the server sends for the product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductDetailNewActivityTest {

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
    public void routeShowsProductNameAndPriceAfterCoupon() throws Exception {
        Activity page = open("P1001");
        assertEquals("上门美甲·经典纯色", text(page, R.id.mProductNameTv));
        assertEquals("券后¥79", text(page, R.id.mAfterCouponNormalPriceTv));
    }

    @Test
    public void priceRangeMarksAfterCouponPriceAsStartingPrice() throws Exception {
        Activity page = open("P1002");
        assertEquals("券后¥179起", text(page, R.id.mAfterCouponNormalPriceTv));
    }

    /** 加入购物车 puts the page's sku into the cart by the id the cart knows. */
    @Test
    public void addToCartPutsThePagesSkuInTheCart() throws Exception {
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        for (java.util.Map<String, Object> item : StubServer.store().list("cart_items")) {
            StubServer.store().delete("cart_items", item.get("id"));
        }
        Activity page = open("P1001");
        page.findViewById(R.id.leftButton).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        while (StubServer.store().find("cart_items", "skuId", "SKU1001").isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, StubServer.store().find("cart_items", "skuId", "SKU1001").size());
    }

    private static Activity open(String productId) throws Exception {
        Bundle args = new Bundle();
        args.putString("productId", productId);
        HRouter.open(RuntimeEnvironment.getApplication(), Utils.open("app/product/detail"), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ProductDetailNewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get();
        // The price row binds after the title; wait for it.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && text(page, R.id.mAfterCouponNormalPriceTv).isEmpty()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static String text(Activity page, int id) {
        TextView view = page.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
