package com.renvazo.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.config.settings.ConfigSettings;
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
 * checks the product with the server and shows the server's order price, remark tags, follow banner
 * and the user's coupons for the order.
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
        // the start's config load: the submit page's follow banner
        HRouter.action("haction://action/app/weChatFollow");
        waitFor(() -> ConfigSettings.getWeChatFollowEntity() != null);
        SubmitOrderActivity submit = openSubmitPage("P1001");
        TextView payprice = submit.findViewById(com.renvazo.order.R.id.payprice);
        waitFor(() -> payprice.getText().toString().contains("99"));
        assertTrue(payprice.getText().toString(), payprice.getText().toString().contains("99"));
        assertEquals(View.VISIBLE, submit.findViewById(com.renvazo.order.R.id.iv_we_chat_follow).getVisibility());
        // the server's remark tags
        waitFor(() -> findText(submit.getWindow().getDecorView(), "请准时到达") != null);
        assertTrue("the remark tags are not shown", findText(submit.getWindow().getDecorView(), "请准时到达") != null);
        // the insurance row holds the user's insured from the server
        TextView insured = submit.findViewById(com.renvazo.order.R.id.certification_name);
        waitFor(() -> insured.getText().length() > 0);
        assertEquals("林小美", insured.getText().toString());
        assertEquals("提交订单", ((TextView) submit.findViewById(com.renvazo.order.R.id.title)).getText().toString());
        assertEquals("提交订单", ((TextView) submit.findViewById(com.renvazo.order.R.id.btn_submit_order)).getText().toString());
    }

    /**
     * The page offers the user's coupon that the order (¥99) reaches, not NEW20 (满100), its coupon
     * row lists it and the price is the server's less the coupon.
     */
    @Test
    public void submitPageOffersTheUsersCouponForTheOrderAndTakesItOff() throws Exception {
        java.util.Map<String, Object> mine = StubServer.store().get("user_coupons", 1);
        mine.remove("id");
        mine.put("couponName", "美甲满50减10");
        mine.put("reachPrice", "50");
        StubServer.store().add("user_coupons", mine);
        SubmitOrderActivity submit = openSubmitPage("P1001");
        TextView coupon = submit.findViewById(com.renvazo.order.R.id.coupon);
        waitFor(() -> coupon.getText().toString().contains("美甲满50减10"));
        assertTrue(coupon.getText().toString(), coupon.getText().toString().contains("美甲满50减10"));
        TextView payprice = submit.findViewById(com.renvazo.order.R.id.payprice);
        waitFor(() -> payprice.getText().toString().contains("79"));
        assertTrue(payprice.getText().toString(), payprice.getText().toString().contains("79"));
        submit.findViewById(com.renvazo.order.R.id.layout_coupon).performClick();
        Intent list = shadowOf(submit).getNextStartedActivity();
        assertEquals(com.renvazo.coupon.activity.CouponListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, ((java.util.List<?>) list.getSerializableExtra("COUPON_DATA")).size());
    }

    /** With the prepaid row on (the balance covers the order), 提交订单 pays the order from the balance and opens its detail. */
    @Test
    public void submitPaysFromTheBalanceAndOpensTheOrder() throws Exception {
        SubmitOrderActivity submit = openSubmitPage("P1001");
        android.view.View prepaid = submit.findViewById(com.renvazo.order.R.id.ppcv_pre_pay_card);
        waitFor(() -> findText(prepaid, "余额 ¥268.50") != null);
        assertTrue("the prepaid row is not shown", prepaid.isShown() && findText(prepaid, "余额 ¥268.50") != null);
        // the service time: the first free slot of the artisan's schedule
        submit.findViewById(com.renvazo.order.R.id.layout_time).performClick();
        android.app.Dialog[] times = new android.app.Dialog[1];
        waitFor(() -> (times[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog()) instanceof cn.cyrilin.schedule.view.ScheduleDateDialog
                && times[0].isShowing());
        android.view.ViewGroup slots = times[0].findViewById(com.renvazo.order.R.id.schedule_date_times);
        ((android.view.ViewGroup) slots.getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(); // the tap's debounce
        submit.findViewById(com.renvazo.order.R.id.btn_submit_order).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(submit).getNextStartedActivity();
            if (i != null && "订单详情".equals(i.getStringExtra("title"))) {
                next[0] = i; // (the product page's 立即购买 taps may have queued more submit pages)
            }
            return next[0] != null;
        });
        assertTrue("the order's detail did not open: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                next[0] != null && "订单详情".equals(next[0].getStringExtra("title")));
        String orderSeq = next[0].getStringExtra("order_seq");
        assertEquals(2, ((Number) StubServer.store().findFirst("orders", "orderSeq", orderSeq).get("payStatus")).intValue());
        assertEquals(169.5, ((Number) StubServer.store().findFirst("balances", "userId", "10001").get("balance")).doubleValue(), 0.001);
    }

    /** A product whose own detail names no artisan (P1002): the submit page shows it with the artisan of its card. */
    @Test
    public void submitPageShowsTheProductAndItsArtisan() throws Exception {
        SubmitOrderActivity submit = openSubmitPage("P1002");
        assertEquals("日式光疗美甲", ((TextView) submit.findViewById(com.renvazo.order.R.id.txtProductName)).getText().toString());
        assertEquals("阿美", ((TextView) submit.findViewById(com.renvazo.order.R.id.tv_artisan_name)).getText().toString());
    }

    /**
     * 发起拼团 on the product page of P1007 (a group of 2) opens the submit page in group mode, whose
     * order is paid on the pay screen; another user joins that group from the page's open groups and
     * pays the member's price there: both orders are paid and in the one group, which is then full.
     */
    @Test
    public void aUserStartsAGroupAndAnotherJoinsItBothPayingOnThePayScreen() throws Exception {
        String led = payGroupOrder(page -> findText(page.findViewById(cn.cyrilin.R.id.pbv_product_bottom), "发起拼团"), "199");
        Settings.setToken("token-10002");
        Settings.setUserId("10002");
        java.util.Map<String, Object> address = StubServer.store().get("addresses", 1);
        address.remove("id");
        address.put("userId", "10002");
        StubServer.store().add("addresses", address);
        String joined = payGroupOrder(page -> {
            TextView leader = findText(page.findViewById(cn.cyrilin.R.id.pptv_order_group), "体验用户");
            return leader == null ? null : ((View) leader.getParent()).findViewById(cn.cyrilin.R.id.join_group_tv);
        }, "219");
        java.util.Map<String, Object> first = StubServer.store().findFirst("orders", "orderSeq", led);
        java.util.Map<String, Object> second = StubServer.store().findFirst("orders", "orderSeq", joined);
        assertEquals(2, ((Number) first.get("payStatus")).intValue());
        assertEquals(2, ((Number) second.get("payStatus")).intValue());
        assertEquals(179.0, ((Number) first.get("orderPrice")).doubleValue(), 0.001); // the leader's 199 less NEW20
        assertEquals(219.0, ((Number) second.get("orderPrice")).doubleValue(), 0.001);
        assertEquals(first.get("grouponId"), second.get("grouponId"));
        assertEquals("[10001, 10002]", String.valueOf(StubServer.store().get("groupons", first.get("grouponId")).get("userIds")));
    }

    /** A user who has just signed up joins the seed's open group of P1007 (小美's) from the product page. */
    @Test
    public void aNewUserJoinsTheSeedsOpenGroup() throws Exception {
        com.renvazo.login.ui.QuickLoginActivityTest.signUp("13800000046");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetail2Activity.class).putExtra("productId", "P1007");
        ProductDetail2Activity page = Robolectric.buildActivity(ProductDetail2Activity.class, intent).setup().get();
        waitFor(() -> findText(page.findViewById(cn.cyrilin.R.id.pptv_order_group), "小美") != null);
        TextView leader = findText(page.findViewById(cn.cyrilin.R.id.pptv_order_group), "小美");
        ((View) leader.getParent()).findViewById(cn.cyrilin.R.id.join_group_tv).performClick();
        assertTrue("去参团 opened no submit page: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                started(page, SubmitOrderActivity.class) != null);
    }

    /**
     * On P1007's product page, taps the view tap finds once it shows, submits the group order of the
     * submit page that opens, once it shows the group price, and pays it on the pay screen (Alipay
     * answering paid): the order's seq.
     */
    private static String payGroupOrder(java.util.function.Function<ProductDetail2Activity, View> tap, String groupPrice) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetail2Activity.class).putExtra("productId", "P1007");
        ProductDetail2Activity page = Robolectric.buildActivity(ProductDetail2Activity.class, intent).setup().get();
        waitFor(() -> tap.apply(page) != null && tap.apply(page).isShown());
        tap.apply(page).performClick();
        Intent next = started(page, SubmitOrderActivity.class);
        assertEquals(1, next.getIntExtra("_order_type_group", 0));
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, next).setup().get();
        TextView price = submit.findViewById(com.renvazo.order.R.id.price);
        waitFor(() -> findText(submit.getWindow().getDecorView(), "林小姐") != null && price.getText().toString().contains(groupPrice));
        assertTrue(price.getText().toString(), price.getText().toString().contains(groupPrice));
        submit.findViewById(com.renvazo.order.R.id.btn_submit_order).performClick();
        next = started(submit, OrderPayActivity.class);
        assertTrue("the group order opened no pay screen: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), next != null);
        assertEquals("5", next.getStringExtra("_order_pay_type")); // a group order: the pay screen then asks its red envelope
        String orderSeq = next.getStringExtra("order_id");
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, next).setup().get();
        android.view.ViewGroup channels = pay.findViewById(com.renvazo.pay.R.id.m3rdChannelView);
        waitFor(() -> channels.getChildCount() > 0);
        com.alipay.sdk.app.PayTask.setAnswer("9000", "", "paid");
        try {
            pay.findViewById(com.renvazo.order.R.id.ll_payment_button).performClick();
            waitFor(() -> ((Number) StubServer.store().findFirst("orders", "orderSeq", orderSeq).get("payStatus")).intValue() == 2);
        } finally {
            com.alipay.sdk.app.PayTask.setAnswer("6001", "用户中途取消", "");
        }
        return orderSeq;
    }

    /** The next screen of that class started from the screen (other screens started meanwhile are passed over), else null. */
    private static Intent started(android.app.Activity from, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** 立即购买 on the older product page, and the submit page it opens. */
    private static SubmitOrderActivity openSubmitPage(String productId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetail2Activity.class);
        intent.putExtra("productId", productId);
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
        return Robolectric.buildActivity(SubmitOrderActivity.class, next).setup().get();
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
