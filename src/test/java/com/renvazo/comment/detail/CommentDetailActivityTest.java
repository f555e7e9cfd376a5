/*
 * Opens the order review detail route with an order seq and a service seq, then waits until the
 * shop name loaded from StubServer is shown. Before each test, setUp signs seed user 10001 in on
 * both the server's user row and Settings, and tearDown stops the server.
 */
package com.renvazo.comment.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.comment.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** The review of an order (app/postComment/detail) shows the server's review with its shop. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "detail-test-token");
        StubServer.store().update("users", user.get("id"), token);
        Settings.setToken("detail-test-token");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void showsTheOrdersReview() throws Exception {
        // The route is resolved through HRouter rather than naming CommentDetailActivity, so the
        // route table is exercised too. The extras use the order_seq and service_seq keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRouter.getActivityName("hljclient://app/postComment/detail"));
        intent.putExtra("order_seq", "O20261201001");
        intent.putExtra("service_seq", "S20261201001");
        CommentDetailActivity page = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        TextView shop = page.findViewById(R.id.shopName);
        // An inline poll of up to 10 seconds on the shop name being non-empty. Unlike waitFor
        // elsewhere, it does no final idle. On timeout the loop just ends, and the assertEquals
        // below fails showing the empty text.
        long deadline = System.currentTimeMillis() + 10000;
        while (shop.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("小林美甲", shop.getText().toString());
    }
}
