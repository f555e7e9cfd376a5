/*
 * Tests the new-product submit page and its artisan suggestion dialog against the server on port
 * 18080, with user 10001 signed in through Settings. openSubmitPage opens the route for two pieces
 * of SKU1003 and builds the activity from the recorded intent; the tests then poll with waitFor
 * until price, coupon or suggestion views reflect the server's answers. Two tests change store
 * rows before opening the page, so the page loads the altered data. Two others drive
 * InputSuggestArtisanDialog directly in a bare Activity, one of them simulating the keyboard by
 * shrinking the default display.
 */
package com.renvazo.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.coupon.view.OrderAvailableCouponDialog;
import com.renvazo.order.R;
import com.renvazo.order.data.protocol.OrderSuggestArtsianData;
import com.renvazo.order.data.protocol.OrderSuggestArtsianInfo;
import com.renvazo.order.data.protocol.SubmitOrderPriceData;
import com.renvazo.order.data.protocol.SubmitOrderPriceInfo;
import com.renvazo.order.data.protocol.SubmitOrderPriceShopCard;
import com.renvazo.order.widget.InputSuggestArtisanDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The submit page the product page opens (app/order/submit/new/newProduct): it loads the product
 * and its price from the server (less the coupon taken or picked), and submitting stores an unpaid
 * order and opens the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSubmitOrderActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // Runs before Settings.setUserId, which passes the user on to this SDK.
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        // The username set here is what the stored order must carry as its receiver name.
        Settings.setUsername("小林");
        Settings.setMobile("13800000001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls every 20 ms for up to 10 seconds, draining the main looper; on timeout it returns
     * silently, and the assertion that follows reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The submit page of two pieces of P1003, opened by its route. */
    private static NewSubmitOrderActivity openSubmitPage() {
        Bundle bundle = new Bundle();
        bundle.putString("product_id", "P1003");
        bundle.putString("sku_id", "SKU1003");
        bundle.putInt("buy_count", 2);
        HRouter.open(RuntimeEnvironment.getApplication(), Utils.open("app/order/submit/new/newProduct"), bundle);
        // Null if the route resolved to nothing, so it is checked before the component is read.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the route opened nothing", opened);
        assertEquals(NewSubmitOrderActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(NewSubmitOrderActivity.class, opened).setup().get();
    }

    @Test
    public void submittingAShopProductStoresAnUnpaidOrderAndOpensThePayScreen() throws Exception {
        NewSubmitOrderActivity a = openSubmitPage();
        // Counted before submitting, so before + 1 below shows exactly one new order.
        int before = StubServer.store().list("orders").size();
        TextView submit = a.findViewById(R.id.sv_submit_bottom_view);
        // The total is taken as the second child of the submit button's parent, so this depends on
        // the layout's child order.
        TextView total = (TextView) ((android.view.ViewGroup) submit.getParent()).getChildAt(1);
        // the user's usable 20-off coupon is taken at once
        waitFor(() -> total.getText().toString().contains("238.00"));
        // Exact text, with the label prefix and two decimals.
        assertEquals("合计：¥238.00", total.getText().toString());

        // One-element array because a lambda can only capture effectively final locals, yet the
        // loop must keep the intent it found.
        Intent[] next = new Intent[1];
        submit.performClick();
        // Each poll removes one recorded intent; the loop stops at the first non-null one, which
        // the next lines require to be the pay screen.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertNotNull("submitting opened no pay screen", next[0]);
        assertEquals(OrderPayActivity.class.getName(), next[0].getComponent().getClassName());
        // A missing extra yields the default 0 and fails; the 0.001 delta allows for
        // floating-point comparison.
        assertEquals(238.0, next[0].getDoubleExtra("_order_pay_amount", 0), 0.001);
        assertEquals(before + 1, StubServer.store().list("orders").size());
        // Looked up by the order_id extra, so the stored order checked is the one the pay screen
        // received.
        Map<String, Object> order = StubServer.store().findFirst("orders", "orderSeq", next[0].getStringExtra("order_id"));
        assertEquals("unpaid", order.get("status"));
        assertEquals("小林", order.get("receiverName"));
    }

    @Test
    public void aCouponPickedInTheCouponListPricesTheOrder() throws Exception {
        // Copies coupon row 1 into a new map, so the stored row stays unchanged, and drops its id
        // so the copy does not reuse row 1's id.
        Map<String, Object> coupon = new LinkedHashMap<>(StubServer.store().get("user_coupons", "1"));
        coupon.remove("id");
        coupon.put("couponCode", "SPRING30");
        coupon.put("couponName", "满200减30");
        // Reach price 200 and value 30: with the 20-off coupon the two pieces total 238, so before
        // any coupon they cost 258, which reaches 200.
        coupon.put("reachPrice", "200");
        coupon.put("promotionValue", 30.0);
        StubServer.store().add("user_coupons", coupon);
        NewSubmitOrderActivity a = openSubmitPage();
        TextView submit = a.findViewById(R.id.sv_submit_bottom_view);
        TextView total = (TextView) ((android.view.ViewGroup) submit.getParent()).getChildAt(1);
        waitFor(() -> total.getText().toString().contains("238.00"));

        // the coupon row opens the picker; the 30-off coupon is tapped and confirmed
        a.findViewById(R.id.sc_submit_coupon_view).performClick();
        // The picker shows only after the coupon list loads, hence the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderAvailableCouponDialog);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof OrderAvailableCouponDialog && picker.isShowing());
        // Measured and laid out by hand at 1080 by 1920, so the RecyclerView creates its view
        // holders; without a layout pass, findViewHolderForAdapterPosition returns null.
        View root = picker.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView rows = root.findViewById(R.id.recycler_view);
        // Two rows: the original coupon and the copy added above.
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.coupon_main_layout).performClick();
        // Lets the selection take effect before confirming.
        ShadowLooper.idleMainLooper();
        root.findViewById(R.id.select_coupon_button).performClick();

        // 258 less the 30-off coupon gives 228.
        waitFor(() -> total.getText().toString().contains("228.00"));
        assertEquals("合计：¥228.00", total.getText().toString());
    }

    @Test
    public void theCouponLineShowsTheCouponTaken() throws Exception {
        NewSubmitOrderActivity a = openSubmitPage();
        TextView couponText = a.findViewById(R.id.sc_submit_coupon_view).findViewById(R.id.coupon_text);
        waitFor(() -> couponText.getText().length() > 0);
        // The 20-off coupon taken at once shows as a minus sign, currency sign and two decimals.
        assertEquals("-¥20.00", couponText.getText().toString());
    }

    @Test
    public void aShopCardInThePriceShowsWithoutAdvertiseInfo() throws Exception {
        NewSubmitOrderActivity a = openSubmitPage();
        TextView submit = a.findViewById(R.id.sv_submit_bottom_view);
        TextView total = (TextView) ((android.view.ViewGroup) submit.getParent()).getChildAt(1);
        waitFor(() -> total.getText().toString().contains("238.00"));

        // Price data built by hand and applied directly, without the server; the advertise info is
        // left unset, so the view code has to cope with that field missing.
        SubmitOrderPriceData price = new SubmitOrderPriceData();
        price.orderPrice = new SubmitOrderPriceInfo();
        price.orderPrice.setPayableFee("238.00");
        price.shopCard = new SubmitOrderPriceShopCard();
        price.shopCard.balanceFee = "100";
        price.shopCard.paidFee = "0";
        a.updateOrderPriceViewData(price);
        // The title carries balanceFee as given, "100", with no decimals added.
        assertEquals("余额¥100", ((TextView) a.vipCardView.findViewById(R.id.card_title)).getText().toString());
    }

    @Test
    public void aPickRestoredBeforeShowIsReportedWhenLeftUnedited() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Built with a null root view; only the show and dismiss path is exercised.
        InputSuggestArtisanDialog dialog = new InputSuggestArtisanDialog(null, host);
        OrderSuggestArtsianInfo[] reported = new OrderSuggestArtsianInfo[1];
        dialog.setInputListener(new InputSuggestArtisanDialog.InputSuggestArtisanListener() {
            @Override
            public void intputTextChange(String text) {
            }

            @Override
            public void finishInput(OrderSuggestArtsianInfo info) {
                reported[0] = info;
            }
        });
        OrderSuggestArtsianInfo pick = new OrderSuggestArtsianInfo();
        pick.id = "A01";
        pick.nick = "小林老师";
        dialog.setInfo(pick);
        dialog.show();
        dialog.dismiss();
        // assertSame checks identity: the object passed to setInfo must itself reach finishInput.
        assertSame(pick, reported[0]);
    }

    /** The soft keyboard taking the lower half of the screen from the window, or giving it back. */
    private static void keyboard(View root, boolean shown) {
        // Full height is taken from the root view, which keeps its old height until it is laid out
        // again, so showing halves the display and hiding restores it; dispatchOnGlobalLayout then
        // runs the registered global layout listeners.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(root.getRootView().getHeight() / (shown ? 2 : 1));
        root.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void aPickIsReportedOnceWhenTheKeyboardClosesAfterIt() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        View root = host.findViewById(android.R.id.content);
        // Unlike the previous test, it gets a real root view, the one keyboard() changes.
        InputSuggestArtisanDialog dialog = new InputSuggestArtisanDialog(root, host);
        List<OrderSuggestArtsianInfo> reported = new ArrayList<>();
        dialog.setInputListener(new InputSuggestArtisanDialog.InputSuggestArtisanListener() {
            @Override
            public void intputTextChange(String text) {
            }

            @Override
            public void finishInput(OrderSuggestArtsianInfo info) {
                reported.add(info);
            }
        });
        OrderSuggestArtsianInfo pick = new OrderSuggestArtsianInfo();
        pick.id = "A01";
        pick.nick = "小林老师";
        OrderSuggestArtsianData data = new OrderSuggestArtsianData();
        data.resultList = new ArrayList<>(Collections.singletonList(pick));
        dialog.show();
        keyboard(root, true);
        dialog.updateSuggestArtisanList(data);
        // Position 0 is the only suggestion; parent and view are null, so the click is handled
        // from the position alone.
        dialog.onItemClick(null, null, 0, 0);
        keyboard(root, false);
        // List equality requires exactly one report, of the pick; a second report when the
        // keyboard closes would fail.
        assertEquals(Collections.singletonList(pick), reported);
    }

    @Test
    public void aNumberNoArtisanHasPicksNoEarlierSuggestion() throws Exception {
        Map<String, Object> shows = new LinkedHashMap<>();
        shows.put("showRecomment", true);
        // showRecomment set on the SKU row before opening, so the page shows its artisan recommend
        // row.
        StubServer.store().update("order_skus", StubServer.store().findFirst("order_skus", "skuId", "SKU1003").get("id"), shows);
        NewSubmitOrderActivity a = openSubmitPage();
        View row = a.findViewById(R.id.ll_yimei_recommend_layout);
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        row.performClick();
        // The dialog is read right after the click, without waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputSuggestArtisanDialog && dialog.isShowing());
        TextView phone = dialog.findViewById(R.id.et_recommend_phone);
        ListView suggestions = dialog.findViewById(R.id.suggest_artisan_list);
        // 小林's number: she is the one suggestion
        phone.setText("13900000011");
        // The suggestion list follows the typed number; this number yields exactly one suggestion.
        waitFor(() -> suggestions.getAdapter().getCount() == 1);
        assertEquals(1, suggestions.getAdapter().getCount());
        // a number no artisan has, then a tap on the background
        phone.setText("13700000000");
        // A number no artisan has must clear the list to zero suggestions.
        waitFor(() -> suggestions.getAdapter().getCount() == 0);
        dialog.findViewById(R.id.root_layout).performClick();
        // The label keeps its prompt text, so the earlier suggestion was not picked when the
        // dialog closed.
        assertEquals("请选择推荐手艺人的花名", ((TextView) a.findViewById(R.id.tv_yimei_recommend_artisan)).getText().toString());
    }
}
