/*
 * Builds the submit page from the intent that jumpBuyIntent makes, with the StubServer on 18080
 * and user 10001's token, name and mobile in Settings. The coupon test adds a second coupon for
 * the user and waits for the pay price to drop to 79. It then opens the coupon picker and checks
 * which coupons it is given. The submit test waits for the insured name from the server and
 * presses submit. It then expects the pay screen to open and an order to be stored with the
 * reserve time and orderFlag "1".
 */
package cn.cyrilin.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.coupon.model.Coupon;
import cn.cyrilin.coupon.view.CouponListActivity;
import cn.cyrilin.product.domain.ProductDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The older submit page, opened as the older product page opens it (product, address, reserve
 * time): submitting stores an unpaid order on the server and opens its pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSubmitOrderActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        Settings.setUsername("林小姐");
        Settings.setMobile("13800000001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The picker offers the user's coupon that the ¥99 order reaches (not NEW20, 满100), and the price takes it off. */
    @Test
    public void couponPickerListsTheUsersUsableCoupons() throws Exception {
        Map<String, Object> mine = StubServer.store().get("user_coupons", 1);
        // Record 1 serves as the template; its id is removed so the added record does not carry
        // the same id.
        mine.remove("id");
        mine.put("couponName", "美甲满50减20");
        // A reach price of 50 lets the ¥99 order use this coupon, and the wait below expects 99
        // less 20, which is 79.
        mine.put("reachPrice", "50");
        StubServer.store().add("user_coupons", mine);
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, jumpBuyIntent()).setup().get();
        TextView payprice = submit.findViewById(R.id.payprice);
        long deadline = System.currentTimeMillis() + 10000;
        // The price settles only after the coupons are loaded and one is applied, so the test
        // polls for 79.
        while (!payprice.getText().toString().contains("79") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(payprice.getText().toString(), payprice.getText().toString().contains("79"));
        // Pressing the coupon row starts CouponListActivity with the usable coupons as an extra.
        // NEW20 is left out because 99 does not reach its 100.
        submit.findViewById(R.id.layout_coupon).performClick();
        Intent picker = shadowOf(submit).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), picker.getComponent().getClassName());
        // The extra is a Serializable, so it is cast unchecked to List<Coupon>.
        List<Coupon> shown = (List<Coupon>) picker.getSerializableExtra(CouponListActivity.COUPON_DATA);
        assertEquals(1, shown.size());
        assertEquals("美甲满50减20", shown.get(0).coupon_name);
    }

    /** The intent ProductDetailActivity.jumpBuy gives the page for an at-home product. */
    private static Intent jumpBuyIntent() {
        // The extras follow what the older product page puts in: the product, the address and the
        // reserve time string.
        ProductDetail product = new ProductDetail();
        product.productId = "P1001";
        product.productName = "上门美甲·经典纯色";
        product.artisanVisit = true;
        product.artisan = new ProductDetail.ArtisanEntity();
        product.artisan.artisanId = "A01";
        product.artisan.name = "小林";
        Address address = new Address();
        address.address_id = "1";
        address.location = "SOHO现代城";
        address.address = "朝阳区建国路88号";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class);
        intent.putExtra("product", product);
        intent.putExtra("address", address);
        // The reserve time is passed as text, and the submit test expects the same string on the
        // stored order.
        intent.putExtra("reserve_time", "2026-12-20 14:00");
        return intent;
    }

    @Test
    public void submitStoresTheOrderAndOpensItsPayScreen() throws Exception {
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, jumpBuyIntent()).setup().get();
        // One looper run handles start-up tasks before waiting on the insured name.
        ShadowLooper.idleMainLooper();
        // the insurance row holds the user's insured from the server
        android.widget.TextView insured = submit.findViewById(R.id.certification_name);
        long wait = System.currentTimeMillis() + 10000;
        // The insured name arrives from the server, so an empty label means the reply is still
        // pending.
        while (insured.getText().length() == 0 && System.currentTimeMillis() < wait) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("林小美", insured.getText().toString());

        // Submitting is asynchronous. Each pass runs the looper and then takes the next recorded
        // intent, so the first non-null intent is the one the submit reply started.
        submit.findViewById(R.id.btn_submit_order).performClick();
        Intent pay = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (pay == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            pay = shadowOf(submit).getNextStartedActivity();
        }
        assertNotNull(pay);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent's order_id extra is the orderSeq of the stored order, which links the
        // screen to the record.
        Map<String, Object> order = StubServer.store().findFirst("orders", "orderSeq", pay.getStringExtra("order_id"));
        assertNotNull(order);
        assertEquals("2026-12-20 14:00", order.get("reserveTime"));
        assertEquals("1", order.get("orderFlag")); // an older order: booked through the older call
    }
}
