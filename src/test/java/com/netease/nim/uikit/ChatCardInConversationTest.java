/*
 * Runs a coupon card through login, delivery and display. setUp starts the server on port 18080,
 * and tearDown logs out and stops it, so each test begins logged out. The test registers an IM
 * account on the server, logs in through HLJIMManager and adds one custom P2P message whose
 * attachment carries a coupon list. It then opens P2PMessageActivity on the sender's account and
 * waits for the message list to show one row. Laid out 1080 px wide, that row must hold a coupon
 * RecyclerView with one item priced 50.
 */
package com.netease.nim.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.R;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** A coupon card a shop sends comes back in the conversation drawn by the kit's coupon card row. */
@RunWith(RobolectricTestRunner.class)
public class ChatCardInConversationTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        HLJIMManager.imLogout();
        StubServer.stop();
    }

    /**
     * Polls the condition for up to 10 seconds, draining the main looper and sleeping 20 ms each
     * turn. If the condition still fails it stops with timed out; the final check evaluates the
     * supplier again rather than reusing the loop's last result.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aCouponCardFromTheShopShowsAsTheCouponRow() throws Exception {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("userId", "10001");
        account.put("im_user_id", "u10001");
        account.put("im_password", "u10001-im-secret");
        // Login below uses the same id and password as this stored account row.
        StubServer.store().add("im_accounts", account);
        HLJIMManager.imLogin("u10001", "u10001-im-secret");
        waitFor(() -> HLJIMManager.manager().isLogin());

        Map<String, Object> card = new LinkedHashMap<>();
        card.put("from", "a2001");
        card.put("to", "u10001");
        card.put("sessionType", "P2P");
        card.put("msgType", "custom");
        card.put("content", "[优惠券]");
        // The attachment is JSON whose data.data field is itself a JSON string holding the
        // coupons, which is why it is escaped twice.
        card.put("attachment", "{\"type\":2,\"data\":{\"data\":\"[{\\\"couponId\\\":\\\"c1\\\",\\\"couponPrice\\\":\\\"50.00\\\",\\\"useOverDate\\\":\\\"2027-01-31\\\"}]\"}}");
        card.put("time", System.currentTimeMillis());
        card.put("read", false);
        StubServer.store().add("im_messages", card);

        Intent chat = new Intent(RuntimeEnvironment.getApplication(), P2PMessageActivity.class);
        // EXTRA_ACCOUNT is the sender's id, so this opens the conversation in which the card
        // arrived.
        chat.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, "a2001");
        P2PMessageActivity activity = Robolectric.buildActivity(P2PMessageActivity.class, chat).setup().get();
        // The message list is found by position, as the first child of the content root's first
        // child, so any change to the screen's view tree breaks this lookup.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final LinearLayout messages = (LinearLayout) root.getChildAt(0);
        waitFor(() -> messages.getChildCount() == 1);
        View row = messages.getChildAt(0);
        // The exact width and at-most height let the row wrap its content; without a layout pass
        // the inner RecyclerView creates no item views.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        // Runs anything the layout posted before the items are counted.
        ShadowLooper.idleMainLooper();
        RecyclerView coupons = row.findViewById(R.id.recycler_view);
        assertEquals(1, coupons.getChildCount());
        // The coupon price string 50.00 must be shown as the whole number 50.
        assertEquals("50", ((TextView) coupons.getChildAt(0).findViewById(R.id.coupon_price)).getText().toString());
    }
}
