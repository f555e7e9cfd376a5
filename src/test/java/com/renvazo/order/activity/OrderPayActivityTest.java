/*
 * Exercises the pay screen, both as the checkout opens it and as built directly from intents with
 * order extras, checking the channels it lists, the amount it shows and what the StubServer store
 * records after PayTask answers. Each test seeds or reads rows through StubServer.store(), builds
 * the activity, waits with waitFor until the three channel views exist, and then clicks
 * ll_payment_button. PayTask's answer is shared static state: the tests that set the paid answer
 * "9000" put back "6001" in a finally block. The tests that expect a failed payment set no answer
 * and rely on that "6001" answer. Waits poll the main looper, because server replies are handled
 * after the click returns.
 */
package com.renvazo.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.alipay.sdk.app.PayTask;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.pay.widget.Pay3rdItemView;
import com.renvazo.shopping.cart.ui.CartActivity;
import com.renvazo.shopping.checkout.ui.CheckoutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import stubs.server.StubServer;
import stubs.server.Store;

/**
 * The pay screen the checkout opens: the order's amount, the server's channels, and a payment the
 * Alipay stand-in leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        Settings.setUsername("小林");
        Settings.setMobile("13800000001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls for up to 10 s, running pending main-looper tasks and then sleeping 20 ms each round;
     * on timeout it returns quietly, so a timeout shows up as the caller's failed assertion rather
     * than an exception here.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * The container that holds one Pay3rdItemView per channel; its child count is the readiness
     * signal the tests wait on.
     */
    private static LinearLayout channels(OrderPayActivity a) {
        return a.findViewById(com.renvazo.pay.R.id.m3rdChannelView);
    }

    @Test
    public void checkoutOpensThePayScreenWithTheAmountAndTheServersChannels() throws Exception {
        Store store = StubServer.store();
        // Empties the cart so the checkout holds only SKU1003, which keeps the amount checked
        // below fixed.
        for (Map<String, Object> item : store.list("cart_items")) {
            store.delete("cart_items", item.get("id"));
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("skuId", "SKU1003");
        item.put("skuNum", 1);
        item.put("selected", true);
        store.add("cart_items", item);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("shopping/cart")))).setup().get();
        Intent[] next = new Intent[1];
        // The checkout button is clicked again on every poll until the cart starts an activity, so
        // a click made before the cart has loaded does not leave the test waiting on nothing.
        waitFor(() -> {
            cart.findViewById(com.renvazo.shopping.R.id.checkout).performClick();
            return (next[0] = shadowOf(cart).getNextStartedActivity()) != null;
        });
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, next[0]).setup().get();
        TextView price = checkout.findViewById(com.renvazo.shopping.R.id.checkoutPrice);
        // ¥129.00 less the user's platform coupon NEW20
        waitFor(() -> price.getText().toString().contains("109.00"));
        checkout.findViewById(com.renvazo.shopping.R.id.orderCreate).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it is kept in
        // next[0] for the assertions that follow.
        waitFor(() -> (next[0] = shadowOf(checkout).getNextStartedActivity()) != null);
        assertNotNull("the checkout opened no pay screen", next[0]);
        assertEquals(OrderPayActivity.class.getName(), next[0].getComponent().getClassName());

        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, next[0]).setup().get();
        // Titles are read from each child's mPayTitle in display order and compared as the list's
        // toString, so the channel order matters as well as the names.
        waitFor(() -> channels(pay).getChildCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < channels(pay).getChildCount(); i++) {
            titles.add(((TextView) channels(pay).getChildAt(i).findViewById(com.renvazo.pay.R.id.mPayTitle)).getText().toString());
        }
        assertEquals("[支付宝, 微信支付, 银联支付]", titles.toString());
        TextView amount = pay.findViewById(com.renvazo.order.R.id.tv_order_amount);
        // contains rather than equals, so any format holding 109 passes; the actual text is the
        // failure message.
        assertTrue(amount.getText().toString(), amount.getText().toString().contains("109"));
    }

    @Test
    public void payingWithAlipayThatAnswersCancelledLeavesTheOrderUnpaid() throws Exception {
        Store store = StubServer.store();
        // The order is written straight into the store with payStatus 1; the last check reads the
        // same row by its generated id to show that the failed payment left it at 1.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderSeq", "OPAY1");
        order.put("status", "unpaid");
        order.put("payStatus", 1);
        order.put("orderPrice", 88.0);
        order.put("createdAt", System.currentTimeMillis());
        Object id = store.add("orders", order).get("id");
        // order_id and _order_pay_amount go in through a Bundle here, while the group test below
        // puts the same keys on the intent directly.
        Bundle bundle = new Bundle();
        bundle.putString("order_id", "OPAY1");
        bundle.putDouble("_order_pay_amount", 88.0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRouter.getActivityName(Utils.open("app/order/pay")));
        intent.putExtras(bundle);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        waitFor(() -> channels(pay).getChildCount() == 3);
        Pay3rdItemView alipay = (Pay3rdItemView) channels(pay).getChildAt(0);
        assertEquals("alipay", alipay.getPayChannel());
        // Selecting the second channel and then Alipay checks that the selection moves back:
        // alipay.getSelect() must be true after the second click.
        channels(pay).getChildAt(1).performClick();
        alipay.performClick();
        assertTrue(alipay.getSelect());

        pay.findViewById(com.renvazo.order.R.id.ll_payment_button).performClick();
        // The wait needs both the pay notice row for OPAY1 and the 支付失败 toast, so neither
        // assertion below runs before its result exists.
        waitFor(() -> !store.find("pay_notices", "order_number", "OPAY1").isEmpty()
                && "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> notices = store.find("pay_notices", "order_number", "OPAY1");
        // Exactly one notice for the attempt, with result "2" and pay_type alipay.
        assertEquals(1, notices.size());
        assertEquals("2", notices.get(0).get("result"));
        assertEquals("alipay", notices.get(0).get("pay_type"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // payStatus comes out of the store as a Number, so intValue() compares it whatever its
        // boxed type.
        assertEquals(1, ((Number) store.get("orders", id).get("payStatus")).intValue());
        assertFalse("a failed payment stays on the pay screen", pay.isFinishing());
    }

    @Test
    public void aPaidGroupOrderOpensItsRedEnvelope() throws Exception {
        Store store = StubServer.store();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderSeq", "OPAY5");
        // Type "5" on the row together with _order_pay_type "5" on the intent marks a group order,
        // the case in which a paid order leads to DividendActivity.
        order.put("type", "5");
        order.put("payStatus", 1);
        order.put("orderPrice", 20.0);
        Object id = store.add("orders", order).get("id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class)
                .putExtra("order_id", "OPAY5").putExtra("_order_pay_amount", 20.0).putExtra("_order_pay_type", "5");
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        waitFor(() -> channels(pay).getChildCount() == 3);
        // This test's own answer of the Alipay stand-in: paid.
        PayTask.setAnswer("9000", "", "paid");
        Intent[] next = new Intent[1];
        // The finally puts "6001" back even if the click or the wait throws, because PayTask's
        // answer outlives this test.
        try {
            pay.findViewById(com.renvazo.order.R.id.ll_payment_button).performClick();
            // The wait needs both the started DividendActivity and payStatus 2 in the store;
            // getNextStartedActivity consumes the intent, so it is kept in next[0].
            waitFor(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null
                    && ((Number) store.get("orders", id).get("payStatus")).intValue() == 2);
        } finally {
            PayTask.setAnswer("6001", "用户中途取消", "");
        }
        assertEquals(2, ((Number) store.get("orders", id).get("payStatus")).intValue());
        assertNotNull("paying opened nothing", next[0]);
        assertEquals(DividendActivity.class.getName(), next[0].getComponent().getClassName());
        // The red-envelope screen receives bonus_price 10 as an int extra for this 20.0 order; the
        // default 0 of getIntExtra makes a missing extra fail the check.
        assertEquals(10, next[0].getIntExtra("bonus_price", 0));
    }

    /** Two orders paid at once (as the checkout opens the pay screen for them): both are settled. */
    @Test
    public void payingTwoOrdersAtOnceSettlesBoth() throws Exception {
        Store store = StubServer.store();
        ArrayList<String> seqs = new ArrayList<>();
        List<Object> ids = new ArrayList<>();
        // Two orders of 50.0 each; the intent's _order_pay_amount of 100.0 is their sum, and both
        // seq lists carry them in the same order.
        for (String seq : new String[]{"OPAY21", "OPAY22"}) {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderSeq", seq);
            order.put("status", "unpaid");
            order.put("payStatus", 1);
            order.put("orderPrice", 50.0);
            ids.add(store.add("orders", order).get("id"));
            seqs.add(seq);
        }
        // order_ids and applyPayCodes carry the same two seqs, with _order_pay_type_new true and
        // type "11", the extras used for paying several orders at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRouter.getActivityName(Utils.open("app/order/pay")))
                .putStringArrayListExtra("order_ids", seqs).putStringArrayListExtra("applyPayCodes", seqs)
                .putExtra("_order_pay_amount", 100.0).putExtra("_order_pay_type_new", true).putExtra("_order_pay_type", "11");
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        waitFor(() -> channels(pay).getChildCount() == 3);
        // This test's own answer of the Alipay stand-in: paid.
        PayTask.setAnswer("9000", "", "paid");
        try {
            pay.findViewById(com.renvazo.order.R.id.ll_payment_button).performClick();
            waitFor(() -> ((Number) store.get("orders", ids.get(0)).get("payStatus")).intValue() == 2
                    && ((Number) store.get("orders", ids.get(1)).get("payStatus")).intValue() == 2);
        } finally {
            PayTask.setAnswer("6001", "用户中途取消", "");
        }
        // The first pay_inits row joins both seqs with a comma in list order, showing that one
        // payment was started for both orders.
        assertEquals("OPAY21,OPAY22", store.list("pay_inits").get(0).get("order_number"));
        assertEquals(2, ((Number) store.get("orders", ids.get(0)).get("payStatus")).intValue());
        assertEquals(2, ((Number) store.get("orders", ids.get(1)).get("payStatus")).intValue());
    }

    /** A payment of two orders that the Alipay stand-in leaves unpaid is reported for both. */
    @Test
    public void aFailedPaymentOfTwoOrdersIsReportedForBoth() throws Exception {
        Store store = StubServer.store();
        ArrayList<String> seqs = new ArrayList<>();
        for (String seq : new String[]{"OPAY31", "OPAY32"}) {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderSeq", seq);
            order.put("status", "unpaid");
            order.put("payStatus", 1);
            order.put("orderPrice", 50.0);
            store.add("orders", order);
            seqs.add(seq);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRouter.getActivityName(Utils.open("app/order/pay")))
                .putStringArrayListExtra("order_ids", seqs).putStringArrayListExtra("applyPayCodes", seqs)
                .putExtra("_order_pay_amount", 100.0).putExtra("_order_pay_type_new", true).putExtra("_order_pay_type", "11");
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        waitFor(() -> channels(pay).getChildCount() == 3);
        pay.findViewById(com.renvazo.order.R.id.ll_payment_button).performClick();
        // No answer is set here, so the payment fails under the "6001" answer that the paid tests
        // restore.
        waitFor(() -> !store.list("pay_notices").isEmpty());
        // A single notice covers both orders, with the same failure result "2" as the single-order
        // case above.
        assertEquals(1, store.list("pay_notices").size());
        assertEquals("2", store.list("pay_notices").get(0).get("result"));
        // one order_number field an order, in no set order
        assertEquals("[OPAY31, OPAY32]", new TreeSet<>(Arrays.asList(
                String.valueOf(store.list("pay_notices").get(0).get("order_number")).split(","))).toString());
    }
}
