/*
 * Redeems a code on the redemption screen against the stub server, signed in as user 10001. The
 * test fills in the code field, taps submit and waits until the screen finishes. It then checks
 * the result the screen sets, the code's used flag in the store, and the stored balance. The
 * result extra and the store must both hold 368.5, so the balance the screen reports has to match
 * the server's.
 */
package com.renvazo.balance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

import java.util.Map;

import stubs.server.StubServer;

/** Redeeming a card code from the balance page: the code's amount goes onto the user's balance. */
@RunWith(RobolectricTestRunner.class)
public class RedemptionActivityTest {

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
    public void redeemedCodeTopsUpTheBalance() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedemptionActivity.class);
        RedemptionActivity activity = Robolectric.buildActivity(RedemptionActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_redeem_code)).setText("GIFT2026");
        // The code typed in must exist in the store's redeem_codes, where its used flag is checked
        // afterwards.
        activity.findViewById(R.id.submit).performClick();

        // The screen finishing marks the end of the redemption; the poll stops there or after ten
        // seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        // The screen closes with RESULT_OK and a result intent carrying the new balance.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of 0 makes a missing extra fail the comparison instead of throwing.
        assertEquals(368.5, shadowOf(activity).getResultIntent().getDoubleExtra("balance", 0), 0.001);
        Map<String, Object> code = StubServer.store().findFirst("redeem_codes", "code", "GIFT2026");
        assertEquals(Boolean.TRUE, code.get("used"));
        // Read as a Number before taking the double, so any numeric type held by the store works.
        assertEquals(368.5, ((Number) StubServer.store().findFirst("balances", "userId", "10001").get("balance")).doubleValue(), 0.001);
    }
}
