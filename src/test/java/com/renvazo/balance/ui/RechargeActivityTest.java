/*
 * Tests the card top-up screen for card 501 against the stub server, signed in as user 10001. The
 * first test waits for three third-party pay channels, then checks their titles in order and the
 * card price. The second test raises the user's balance to 600, waits for the balance channel, and
 * taps pay. It then checks the next screen started, the balance left, the order's paid flag and
 * the user's card count. Both tests reach RechargeActivity through the router's detail route and
 * wait with the polling waitFor.
 */
package com.renvazo.balance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The card top-up screen ("app/prePayCard/detail?cardId=.."): the card's price from the server and
 * the pay channels the server offers; a card paid from the balance alone is bought.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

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

    @Test
    public void listsTheServersPayChannelsForTheCard() throws Exception {
        // The activity class is resolved through the router from the route, so the route's mapping
        // to this screen is exercised too.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRouter.getActivityName(Utils.open("app/prePayCard/detail")));
        intent.putExtra("cardId", "501");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        LinearLayout channels = a.findViewById(com.renvazo.pay.R.id.m3rdChannelView);
        long deadline = System.currentTimeMillis() + 10000;
        // Stops at three children or after ten seconds; if fewer arrive, the joined titles below
        // do not match.
        while (channels.getChildCount() < 3 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < channels.getChildCount(); i++) {
            titles.add(((TextView) channels.getChildAt(i).findViewById(com.renvazo.pay.R.id.mPayTitle)).getText().toString());
        }
        // List.toString joins the items with ", " inside brackets, so this checks the titles and
        // their order at once.
        assertEquals("[支付宝, 微信支付, 银联支付]", titles.toString());
        TextView price = a.findViewById(com.renvazo.balance.R.id.txt_card_price);
        assertEquals("¥500", price.getText().toString());
        // Loading the card and its channels leaves the screen open.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void buysTheCardFromTheBalanceAlone() throws Exception {
        Map<String, Object> balance = StubServer.store().findFirst("balances", "userId", "10001");
        // A balance of 600 against the card's 500 leaves 100, the value asserted after payment.
        StubServer.store().update("balances", balance.get("id"), Collections.singletonMap("balance", 600.0));
        // Counted before buying, so the check at the end needs exactly one more card.
        int cards = StubServer.store().find("user_cards", "userId", "10001").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRouter.getActivityName(Utils.open("app/prePayCard/detail")));
        intent.putExtra("cardId", "501");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        // the balance covers the card's 500, so it alone pays (a combined payment with no third-party entry)
        LinearLayout prePay = a.findViewById(com.renvazo.pay.R.id.mPrePayChannelView);
        // One child means the balance channel is ready, so the pay tap has a channel to pay with.
        waitFor(() -> prePay.getChildCount() == 1);
        a.findViewById(com.renvazo.balance.R.id.tv_go_pay).performClick();
        // A one-element array lets the lambda keep the intent it found, since locals it captures
        // must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept from the
        // same call that ends the wait.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(PrePayCardBuyResultActivity.class.getName(), next[0].getComponent().getClassName());
        // 600 minus 500 is 100, compared within 0.001 because the balance is a double; it is read
        // as a Number so any numeric type in the store works.
        assertEquals(100.0, ((Number) StubServer.store().findFirst("balances", "userId", "10001").get("balance")).doubleValue(), 0.001);
        // The first entry in card_orders is taken to be this purchase.
        assertEquals(Boolean.TRUE, StubServer.store().list("card_orders").get(0).get("paid"));
        assertEquals(cards + 1, StubServer.store().find("user_cards", "userId", "10001").size());
    }

    /**
     * Same polling as the other tests: ten seconds at most, idling the main looper every 20 ms,
     * with no failure of its own on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
