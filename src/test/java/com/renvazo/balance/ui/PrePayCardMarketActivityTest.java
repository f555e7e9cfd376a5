/*
 * Opens the market screen for artisan 2001 against the stub server, signed in as user 10001. It
 * waits up to ten seconds for the list to lay out a row. It then compares the adapter's count and
 * the first row's description with the store_cards records for that artisan, so the seed data sets
 * both expected values.
 */
package com.renvazo.balance.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** A shop's VIP cards on sale ("app/prePayCard/market" with the shop's artisanId), from the server. */
@RunWith(RobolectricTestRunner.class)
public class PrePayCardMarketActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listsTheShopsCards() throws Exception {
        // (its route is in HRouterMappingBalance, which waits with RechargeActivity for order-pay's PayChannelView)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrePayCardMarketActivity.class);
        // The artisanId extra picks the shop whose cards the screen asks for.
        intent.putExtra("artisanId", "2001");
        PrePayCardMarketActivity activity = Robolectric.buildActivity(PrePayCardMarketActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcy_content);

        // Inline poll that idles the main looper so callbacks run, ending at the first laid-out
        // child or after ten seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        int onSale = StubServer.store().find("store_cards", "artisanId", "2001").size();
        // The adapter's item count is used rather than the child count, so rows that are not laid
        // out still count.
        assertEquals(onSale, list.getAdapter().getItemCount());
        TextView desc = list.getChildAt(0).findViewById(R.id.tv_card_desc);
        // The first row is expected to show the first matching record in the store's order.
        assertEquals(StubServer.store().find("store_cards", "artisanId", "2001").get(0).get("restrictDesc"),
                desc.getText().toString());
    }
}
