/*
 * Opens the balance screen as user 10001 against the stub server and waits until it shows the
 * 268.5 balance and at least one card. Then the card views must match the stored promotion cards,
 * and the first card must show the price 300. Clicking that card starts the recharge screen. Built
 * from that intent, the recharge screen must show ¥300 and stay open.
 */
package com.renvazo.balance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;

import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.balance.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** "My balance" ("app/my/balance"): it shows the user's balance and the cards on sale from the server; a card opens its purchase screen. */
@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // signed in as the seed's user 10001 (the analytics SDK, which the app start sets up, hears of it)
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void showsTheBalanceAndTheCardsOnSale() throws Exception {
        // The screen is started directly, so no router check applies here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BalanceActivity.class);
        BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class, intent).setup().get();
        TextView balance = activity.findViewById(R.id.txt_balance);
        ViewGroup cards = activity.findViewById(R.id.layout_card);

        long deadline = System.currentTimeMillis() + 10000;
        // The balance and the cards arrive from separate requests, so both are polled, for up to
        // 10 seconds, before asserting.
        while ((!balance.getText().toString().contains("268.5") || cards.getChildCount() == 0)
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(balance.getText().toString(), balance.getText().toString().contains("268.5"));
        // One card view per stored promotion card, so adding cards to the seed changes this count
        // without breaking the test.
        assertEquals(StubServer.store().list("promotion_cards").size(), cards.getChildCount());
        assertEquals("300", ((TextView) cards.getChildAt(0).findViewById(R.id.txt_price)).getText().toString());

        // the card opens its purchase screen with the card's price
        cards.getChildAt(0).performClick();
        // The click only records the start request; the recorded intent carries the card to the
        // recharge screen.
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), card.getComponent().getClassName());
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, card).setup().get();
        TextView price = recharge.findViewById(R.id.txt_card_price);
        deadline = System.currentTimeMillis() + 10000;
        // The price may be filled in after start, so the test polls for it instead of reading it
        // once.
        while (!"¥300".equals(price.getText().toString()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("¥300", price.getText().toString());
        // Staying open shows the recharge screen accepted the card it was given.
        assertFalse(recharge.isFinishing());
    }
}
