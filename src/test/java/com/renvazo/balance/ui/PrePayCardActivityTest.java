package com.renvazo.balance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Settings;

import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.balance.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** "Store VIP cards" ("app/my/storePrePay"): lists the user's cards from the server; deleting one reaches it. */
@RunWith(RobolectricTestRunner.class)
public class PrePayCardActivityTest {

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void listsTheUsersCardsAndDeletesOne() throws Exception {
        // (its route is in HRouterMappingBalance, which waits with RechargeActivity for order-pay's PayChannelView)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrePayCardActivity.class);
        PrePayCardActivity activity = Robolectric.buildActivity(PrePayCardActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcy_content);

        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_card_no) != null);
        TextView cardNo = list.getChildAt(0).findViewById(R.id.tv_card_no);
        assertEquals("VIP100001", cardNo.getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_item_delete).performClick();
        waitFor(() -> Boolean.TRUE.equals(StubServer.store().get("user_cards", "1").get("deleted")));
        assertEquals(Boolean.TRUE, StubServer.store().get("user_cards", "1").get("deleted"));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(list.getAdapter().getItemCount() == 0);
    }
}
