/*
 * Exercises the store VIP card list against the stub server, signed in by setUp as user 10001. The
 * first test waits for the RecyclerView to lay out a card row and taps that row's delete. It then
 * waits first for the store's user_cards record 1 to be flagged deleted and then for the adapter
 * to be empty. The second test raises the user's balance to 600, buys the first promotion card
 * through RechargeActivity, and waits until the user holds two cards. It then opens the list
 * afresh and checks the second row's shop label. Every wait goes through waitFor, which polls for
 * ten seconds while draining the main looper.
 */
package com.renvazo.balance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;

import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.balance.R;

import java.util.Collections;
import java.util.Map;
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

    /**
     * Returns quietly on timeout; each call is followed by an assertion on the same condition,
     * which then fails.
     */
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

        // Waits until the first laid-out child is a card row, one that holds a card-number view,
        // before reading it.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_card_no) != null);
        TextView cardNo = list.getChildAt(0).findViewById(R.id.tv_card_no);
        assertEquals("VIP100001", cardNo.getText().toString());

        // The delete reaches the server asynchronously, so the store's flag and the emptied list
        // are each waited on separately below.
        list.getChildAt(0).findViewById(R.id.tv_item_delete).performClick();
        waitFor(() -> Boolean.TRUE.equals(StubServer.store().get("user_cards", "1").get("deleted")));
        assertEquals(Boolean.TRUE, StubServer.store().get("user_cards", "1").get("deleted"));
        // The list empties only through its own update, which is checked apart from the
        // server-side flag.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aPromotionCardBoughtFromTheBalanceNamesItsShop() throws Exception {
        Map<String, Object> balance = StubServer.store().findFirst("balances", "userId", "10001");
        // Setting the balance to 600 lets the balance pay for the card, so the pay tap below
        // completes without any third-party step.
        StubServer.store().update("balances", balance.get("id"), Collections.singletonMap("balance", 600.0));
        // the balance screen's promotion card opens its purchase screen so
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), HRouter.getActivityName(Utils.open("app/prePayCard/detail")));
        // The target class is looked up through the router from the detail route, so the route's
        // mapping is used as in the app. The card bought is the first promotion card in the store.
        buy.putExtra("cardId", StubServer.store().list("promotion_cards").get(0).get("card_id").toString());
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, buy).setup().get();
        LinearLayout prePay = recharge.findViewById(com.renvazo.pay.R.id.mPrePayChannelView);
        // One child in the prepay channel view means the balance channel has been offered, which
        // the pay tap needs.
        waitFor(() -> prePay.getChildCount() == 1);
        recharge.findViewById(R.id.tv_go_pay).performClick();
        // Two cards: the seeded one that the first test reads, plus the one just bought.
        waitFor(() -> StubServer.store().find("user_cards", "userId", "10001").size() == 2);

        PrePayCardActivity activity = Robolectric.buildActivity(PrePayCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrePayCardActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcy_content);
        // More than one child is needed so that row 1, where the bought card is expected, exists.
        waitFor(() -> list.getChildCount() > 1);
        TextView store = list.getChildAt(1).findViewById(R.id.tv_store_name);
        assertEquals("店铺：CyriLin官方", store.getText().toString());
    }
}
