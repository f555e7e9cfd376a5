/*
 * Runs the recharge screen against the StubServer on port 18080, which is started before the test
 * and stopped after it. The test signs in through BalanceActivityTest's helper and opens the
 * screen with a Card extra. It polls the main looper until the pay options and the balance have
 * loaded, then picks Alipay and presses the bottom button. Finally it reads the server's
 * card_orders store and expects an unpaid order for card 601 and user 10001.
 */
package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.my.model.Card;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.StubServer;

/** The older recharge screen: paying a card makes an order on the server; the Alipay stand-in answers unpaid and it stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void payingACardMakesAnUnpaidOrder() throws Exception {
        // Signing in before the activity is built is what lets the stored order carry userId
        // 10001, which is checked at the end.
        BalanceActivityTest.signIn();
        Card card = new Card();
        card.card_id = "601";
        card.face_value = 300;
        card.describe = "充300送30";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("card", card);
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        // The price label comes straight from the Card extra: face_value 300 is shown as "¥300"
        // before any server reply.
        assertEquals("¥300", ((TextView) a.findViewById(R.id.txt_card_price)).getText().toString());

        View payView = a.findViewById(R.id.pay_view);
        // One 15-second deadline is shared by all three waits below, so the whole exchange, not
        // each step, must finish within it.
        long deadline = System.currentTimeMillis() + 15000;
        // The pay options arrive asynchronously. Each pass runs the queued main-looper tasks, then
        // sleeps 20 ms so background work can post its results. A timeout ends the loop quietly
        // and leaves the failure to the assertions.
        while (payView.findViewWithTag("alipay") == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // the balance row shows the balance the balance screen shows, too little for this card
        View balanceRow = payView.findViewWithTag("balance");
        TextView amount = balanceRow.findViewById(R.id.tv_amount);
        while (!amount.getText().toString().contains("268.5") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(amount.getText().toString(), amount.getText().toString().contains("268.5"));
        assertEquals(View.VISIBLE, balanceRow.findViewById(R.id.tv_pay_remark).getVisibility());
        payView.findViewWithTag("alipay").performClick();
        a.findViewById(R.id.bottom_button).performClick();
        // Waiting for the cancel toast makes sure the pay attempt has run its course, and so the
        // order request has been made, before the store is read.
        while (!"支付取消".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // findFirst returns the first card_orders record whose cardId is "601", or null, which is
        // asserted against next.
        Map<String, Object> order = StubServer.store().findFirst("card_orders", "cardId", "601");
        assertNotNull(order);
        assertEquals("10001", order.get("userId"));
        assertEquals(Boolean.FALSE, order.get("paid"));
    }
}
