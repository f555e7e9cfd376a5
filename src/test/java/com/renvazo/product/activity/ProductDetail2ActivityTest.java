/*
 * Runs ProductDetail2Activity against the StubServer on port 18080, with Settings prefs cleared
 * before each test. The open helper starts the page and polls until the product title is filled,
 * because the product arrives asynchronously. Each test then drives the bottom bar by child index
 * (1 collect, 3 group buy, 4 buy) and polls for the toast, started activity or dialog that
 * follows. findText walks a dialog's view tree to find the unpaid-group-order prompt.
 */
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
        // Clearing prefs drops any token or user id saved by an earlier test, so each test starts
        // signed out unless it sets both.
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The page of productId, once its name has come from the server. */
    private static ProductDetail2Activity open(String productId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetail2Activity.class);
        intent.putExtra("productId", productId);
        ProductDetail2Activity page = Robolectric.buildActivity(ProductDetail2Activity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.product_title);
        // idleMainLooper runs the callbacks already posted, and the real sleep gives the network
        // thread time to deliver; after 20 s the page is returned unfilled and the caller's
        // assertion fails.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && name.getText().length() == 0) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return page;
    }

    @Test
    public void showsProductNameFromServer() throws Exception {
        TextView name = open("P1001").findViewById(R.id.product_title);
        assertEquals("上门美甲·经典纯色", name.getText().toString());
    }

    @Test
    public void collectToastsTheServersMessageAndBuyOpensTheSubmitPage() throws Exception {
        // Both token and user id are set before the page opens, so its collect and buy requests go
        // out as user 10001.
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        ProductDetail2Activity page = open("P1001");
        android.view.ViewGroup bottom = page.findViewById(R.id.pbv_product_bottom);
        bottom.getChildAt(1).performClick(); // 收藏: the seed user collected P1001 already
        long deadline = System.currentTimeMillis() + 10_000;
        // The loop ends only on this exact text, so an earlier toast of another text does not end
        // the wait.
        while (System.currentTimeMillis() < deadline && !"已取消收藏".equals(ShadowToast.getTextOfLatestToast())) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        bottom.getChildAt(4).performClick(); // 立即购买
        Intent submit = null;
        deadline = System.currentTimeMillis() + 10_000;
        // getNextStartedActivity removes the intent it returns, so it is polled until one appears.
        while (submit == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            submit = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull(submit);
        assertEquals(com.renvazo.order.activity.SubmitOrderActivity.class.getName(), submit.getComponent().getClassName());
    }

    /** 发起拼团 while a group order of the user's is unpaid: the server refuses, and the page offers to pay it. */
    @Test
    public void groupBuyWithAGroupOrderUnpaidOffersToPayIt() throws Exception {
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        // Seeded in the store before the page opens, so the order is there when the group-buy
        // request reaches the server.
        java.util.Map<String, Object> unpaid = new java.util.LinkedHashMap<>();
        unpaid.put("orderSeq", "OG1");
        unpaid.put("userId", "10001");
        unpaid.put("grouponId", 1);
        unpaid.put("payStatus", 1);
        StubServer.store().add("orders", unpaid);
        // P1007 is used because its child 3, the group-buy button, is visible, as asserted next.
        android.view.View groupBuy = ((android.view.ViewGroup) open("P1007").findViewById(R.id.pbv_product_bottom)).getChildAt(3);
        assertEquals(android.view.View.VISIBLE, groupBuy.getVisibility());
        groupBuy.performClick();
        TextView offer = null;
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline && offer == null) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The latest dialog may not yet be the offer, so its whole tree is searched again on
            // each pass.
            offer = dialog == null ? null : findText(dialog.getWindow().getDecorView(), "您有还未支付的拼团订单");
        }
        assertNotNull("the page does not offer the unpaid group order", offer);
    }

    /**
     * Depth-first search returning the first TextView whose text contains the phrase, or null;
     * containment is used so the phrase may sit inside a longer message.
     */
    private static TextView findText(android.view.View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
