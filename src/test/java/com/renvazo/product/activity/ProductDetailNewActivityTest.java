/*
 * Drives ProductDetailNewActivity through the app/product/detail route against the StubServer on
 * port 18080, editing the server's store records before opening a product to set prices,
 * promotions, join-card discounts, cart contents and IM accounts. route resolves the route and
 * sets the activity up; open also waits for the after-coupon price row. awaitText, awaitSubmitPage
 * and the inline loops poll the main looper with short sleeps until an asynchronous answer shows.
 * Before clears Settings prefs and starts the server; After signs IM out and stops the server.
 */
package com.renvazo.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.netease.nim.uikit.HLJIMManager;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The product page opened by its route shows what the server sends for the product, and its contact
 * button opens the shop's chat.
 */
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
        // Runs after every test, whether it signed in or not, so an IM session from the contact
        // test does not carry into the next one.
        HLJIMManager.imLogout();
        StubServer.stop();
    }

    @Test
    public void routeShowsProductNameAndPriceAfterCoupon() throws Exception {
        Activity page = open("P1001").get();
        assertEquals("上门美甲·经典纯色", awaitText(page, R.id.mProductNameTv));
        // The coupon-reduced price of P1001 carries no 起 suffix; P1002 below does, as a price
        // range.
        assertEquals("券后¥79", awaitText(page, R.id.mAfterCouponNormalPriceTv));
    }

    @Test
    public void priceRangeMarksAfterCouponPriceAsStartingPrice() throws Exception {
        Activity page = open("P1002").get();
        // A plain read, because open has already waited for this row to fill.
        assertEquals("券后¥179起", text(page, R.id.mAfterCouponNormalPriceTv));
    }

    /** While a promotion runs, a sku without a promotion of its own counts at its own price in the range. */
    @Test
    @SuppressWarnings("unchecked")
    public void promotionRangeTakesTheOwnPriceOfASkuWithoutPromotion() throws Exception {
        Map<String, Object> detail = StubServer.store().findFirst("product_details", "productId", "P1002");
        // The same promotion is put on the first sku and into productSubInfo.promotions, so the
        // product shows a running promotion while the second sku has none of its own.
        Map<String, Object> promotion = Map.of("price", 150, "activityStatus", 3, "activityType", 1);
        ((List<Map<String, Object>>) detail.get("skus")).get(0).put("promotion", promotion);
        ((Map<String, Object>) detail.get("productSubInfo")).put("promotions", List.of(promotion));
        // The edited record is written back so the server's answer for P1002 carries the
        // promotion.
        StubServer.store().update("product_details", detail.get("id"), detail);
        Activity page = open("P1002").get();
        // The range runs from the first sku's promotion price 150 to the second sku's own price
        // 259, which is counted because it has no promotion.
        assertEquals("150-259", text(page, R.id.mProductPriceTv));
    }

    @Test
    public void contactOpensTheShopsChatWithTheProductCardAtThePagesPrice() throws Exception {
        // a signed-in user whose IM account is signed in
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        // The user's stored token is replaced with the one put in Settings below, so the server
        // takes the page's requests as user 10001.
        Map<String, Object> token = new HashMap<>();
        token.put("token", "contact-test-token");
        StubServer.store().update("users", user.get("id"), token);
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("contact-test-token");
        Settings.setUserId("10001");
        // The IM account is added before imLogin, so sign-in can find u10001 and its password.
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("userId", "10001");
        account.put("im_user_id", "u10001");
        account.put("im_password", "u10001-im-secret");
        StubServer.store().add("im_accounts", account);
        HLJIMManager.imLogin("u10001", "u10001-im-secret");
        long deadline = System.currentTimeMillis() + 10_000;
        // The contact button is pressed as soon as the page opens, so the IM login has to finish
        // first; a 10 s ceiling keeps the loop from hanging.
        while (!HLJIMManager.manager().isLogin() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        ActivityController<ProductDetailNewActivity> controller = open("P1001");
        controller.get().findViewById(R.id.contactShop).performClick();
        // The chat intent is read from the application's started activities, not from the page's.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no chat opened: " + ShadowToast.getTextOfLatestToast(), chat);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // im_A2001 is the shop's IM account for P1001 in the server's data, and the card below is
        // looked up by it.
        assertEquals("im_A2001", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        deadline = System.currentTimeMillis() + 10_000;
        // the card goes to the IM server off the main thread
        // (the IM sign-in also greets the assistant: the card is the message to the shop)
        while (StubServer.store().find("im_messages", "to", "im_A2001").isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Map<String, Object> card = StubServer.store().find("im_messages", "to", "im_A2001").get(0);
        // The card's price is the page's price for P1001 as the decimal string "99.0", not the 79
        // shown after the coupon.
        assertTrue(String.valueOf(card.get("attachment")), String.valueOf(card.get("attachment")).contains("\"productPrice\":\"99.0\""));
        // The page is ended here, so none of its late callbacks runs during the next test.
        controller.pause().stop().destroy();
    }

    /** 加入购物车 puts the page's sku into the cart by the id the cart knows. */
    @Test
    public void addToCartPutsThePagesSkuInTheCart() throws Exception {
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        // Empties the cart first, so exactly one SKU1001 row can exist after a single add.
        for (java.util.Map<String, Object> item : StubServer.store().list("cart_items")) {
            StubServer.store().delete("cart_items", item.get("id"));
        }
        ActivityController<ProductDetailNewActivity> controller = open("P1001");
        // On P1001, leftButton adds the page's sku without any panel step; on P1002 it opens the
        // sku panel, as the next test shows.
        controller.get().findViewById(R.id.leftButton).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        while (StubServer.store().find("cart_items", "skuId", "SKU1001").isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A count of exactly 1 also catches a double add from one click.
        assertEquals(1, StubServer.store().find("cart_items", "skuId", "SKU1001").size());
        controller.pause().stop().destroy();
    }

    /** On a product of two skus, the sku picked in the panel is bought (its submit page opens) and added to the cart. */
    @Test
    public void skuPanelBuysAndAddsThePickedSku() throws Exception {
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        ActivityController<ProductDetailNewActivity> controller = open("P1002");
        // rightButton opens the sku panel for buying, which is then the latest dialog.
        controller.get().findViewById(R.id.rightButton).performClick();
        android.app.Dialog panel = ShadowDialog.getLatestDialog();
        // Picking 渐变光疗 selects SKU1005, which the submit intent carries as sku_id.
        find(panel.getWindow().getDecorView(), "渐变光疗").performClick();
        panel.findViewById(R.id.mSkuBuyBtn).performClick();
        Intent submit = awaitSubmitPage();
        assertEquals("SKU1005", submit.getStringExtra("sku_id"));

        // leftButton opens a fresh panel, so the latest dialog is read again rather than reusing
        // the first one.
        controller.get().findViewById(R.id.leftButton).performClick();
        panel = ShadowDialog.getLatestDialog();
        find(panel.getWindow().getDecorView(), "单色光疗").performClick();
        // 单色光疗 is SKU1002, the row awaited in the cart.
        panel.findViewById(R.id.addCart).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        while (StubServer.store().find("cart_items", "skuId", "SKU1002").isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, StubServer.store().find("cart_items", "skuId", "SKU1002").size());
        controller.pause().stop().destroy();
    }

    /** The join-card tag follows the sku picked in the panel; an end price of "0" is no price. */
    @Test
    @SuppressWarnings("unchecked")
    public void joinCardTagFollowsThePickedSku() throws Exception {
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        Map<String, Object> detail = StubServer.store().findFirst("product_details", "productId", "P1002");
        List<Map<String, Object>> skus = (List<Map<String, Object>>) detail.get("skus");
        // The first sku (单色光疗) gets endPrice "0" and the second (渐变光疗) gets "239", so only picking
        // 渐变光疗 should show the tag.
        skus.get(0).put("joinCardDiscount", Map.of("endPrice", "0"));
        skus.get(1).put("joinCardDiscount", Map.of("endPrice", "239"));
        StubServer.store().update("product_details", detail.get("id"), detail);
        ActivityController<ProductDetailNewActivity> controller = open("P1002");
        controller.get().findViewById(R.id.rightButton).performClick();
        android.app.Dialog panel = ShadowDialog.getLatestDialog();
        find(panel.getWindow().getDecorView(), "渐变光疗").performClick();
        // A short timed idle lets the selection callback update the page's price row before the
        // tag's visibility is read.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(android.view.View.VISIBLE, controller.get().findViewById(R.id.mProductPriceJoinCard).getVisibility());
        find(panel.getWindow().getDecorView(), "单色光疗").performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Going back to the sku whose end price is "0" hides the tag again.
        assertEquals(android.view.View.GONE, controller.get().findViewById(R.id.mProductPriceJoinCard).getVisibility());
        controller.pause().stop().destroy();
    }

    /** A product with no detail record of its own (P1005) opens the older page, whose 立即购买 opens the submit page for its sku. */
    @Test
    public void productWithoutItsOwnDetailIsBought() throws Exception {
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        // route rather than open, because open waits for a price row that the older page need not
        // have.
        ActivityController<ProductDetailNewActivity> controller = route("P1005");
        android.view.View buy = null;
        for (long deadline = System.currentTimeMillis() + 10_000; buy == null && System.currentTimeMillis() < deadline; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            // The older page's buy button is found by its label anywhere in the window, after the
            // page has loaded.
            buy = find(controller.get().getWindow().getDecorView(), "立即购买");
        }
        buy.performClick();
        ActivityController<com.renvazo.order.activity.NewSubmitOrderActivity> submit =
                Robolectric.buildActivity(com.renvazo.order.activity.NewSubmitOrderActivity.class, awaitSubmitPage()).setup();
        String name = awaitText(submit.get(), R.id.product_name);
        assertTrue(name, name.endsWith("面部深层清洁护理")); // its sku's product, as the stand-in found it
        // both pages go, so that no late answer lays out a window in the next test's set-up
        submit.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** The page that the panel's 立即购买 opens. */
    private static Intent awaitSubmitPage() throws InterruptedException {
        // Polled because the submit page may be started only after a server answer; each call
        // removes the intent it returns.
        Intent submit = null;
        long deadline = System.currentTimeMillis() + 10_000;
        while (submit == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            submit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The latest toast goes into the message, so a failure shows why nothing opened.
        assertNotNull("立即购买 opened nothing: " + ShadowToast.getTextOfLatestToast(), submit);
        return submit;
    }

    /**
     * Depth-first search for a TextView whose text equals the label exactly, returning the first
     * match in child order, or null.
     */
    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The loop condition itself skips views that are not groups, so leaves end the search at
        // once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ActivityController<ProductDetailNewActivity> open(String productId) throws Exception {
        ActivityController<ProductDetailNewActivity> controller = route(productId);
        Activity page = controller.get();
        // The price row binds after the title; wait for it.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && text(page, R.id.mAfterCouponNormalPriceTv).isEmpty()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // One more idle after the row fills runs the work posted next to it.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The page the product's route opens, set up. */
    private static ActivityController<ProductDetailNewActivity> route(String productId) {
        Bundle args = new Bundle();
        args.putString("productId", productId);
        // HRouter.open starts the activity from the application, so the intent is taken from the
        // application's shadow and then built under Robolectric.
        HRouter.open(RuntimeEnvironment.getApplication(), Utils.open("app/product/detail"), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        // Fails if the route maps to another class.
        assertEquals(ProductDetailNewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup();
    }

    /** The view's text once the page has bound it (its rows bind when the detail answer arrives). */
    private static String awaitText(Activity page, int id) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline && text(page, id).isEmpty()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return text(page, id);
    }

    private static String text(Activity page, int id) {
        TextView view = page.findViewById(id);
        // A missing view gives "", so the waits keep polling instead of throwing.
        return view == null ? "" : view.getText().toString();
    }
}
