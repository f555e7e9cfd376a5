/*
 * Seeds the stub server with one booked, paid order whose button list holds a single 确认完成 entry,
 * opens the order list through the router path, clicks that button once the list shows it, and
 * polls the store until the order's status reads finished. setUp runs before the activity is
 * built, so the token, the user id and the stored order are all in place when the list first
 * loads. tearDown stops the server that setUp started. Both waits poll every 20 ms for up to 10 s
 * and idle the main looper each round, so posted callbacks get to run.
 */
package com.renvazo.order.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.order.activity.OrdersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The order list's "确认完成" on an older (not new-flow) booked order: the service finish goes
 * through OrderOperatorImpl and the server marks the order finished.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderOperatorImplTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        // The token and user id match the stored order's userId "10001", so the list requested
        // under them can include it.
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", "P1002");
        product.put("productName", "日式光疗美甲·待确认");
        Map<String, Object> reserve = new LinkedHashMap<>();
        reserve.put("serviceSeq", "SV20261207001");
        Map<String, Object> button = new LinkedHashMap<>();
        button.put("event", 62);
        button.put("title", "确认完成");
        List<Object> buttons = new ArrayList<>();
        buttons.add(button);
        // orderSeq is the key the test later uses to look the order up in the store.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", "10001");
        order.put("orderSeq", "O20261207001");
        order.put("orderFlag", "1");
        order.put("status", "booked");
        order.put("payStatus", 2);
        order.put("orderPrice", 168.0);
        order.put("product", product);
        order.put("reserveInfo", reserve);
        // The button's title is the text the test searches the window for.
        order.put("orderBtn", buttons);
        StubServer.store().add("orders", order);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void confirmFinishReachesTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("app/order/list")));
        // setup() takes the activity through create, start and resume, so its first load starts
        // here.
        OrdersActivity a = Robolectric.buildActivity(OrdersActivity.class, intent).setup().get();
        View root = a.getWindow().getDecorView();
        TextView confirm = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (confirm == null && System.currentTimeMillis() < deadline) {
            // Idling first lets queued main-thread work, such as delivered responses, update the
            // views before they are laid out and searched.
            ShadowLooper.idleMainLooper();
            // Views added after setup are not measured until a layout pass, and findText only
            // accepts shown views, so the decor view is laid out at a fixed 1080×1920 each round.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            confirm = findText(root, "确认完成");
            // The pause gives work off the main thread time to progress between rounds.
            Thread.sleep(20);
        }
        // A null here means 10 s passed without the button showing.
        assertNotNull("the order's confirm button is not shown", confirm);
        confirm.performClick();

        Object status = null;
        deadline = System.currentTimeMillis() + 10000;
        // The equals call is made on the literal, so the null status of the first round just keeps
        // the loop going.
        while (!"finished".equals(status) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            // The order is read again each round, because the store changes only when the click's
            // request reaches the server.
            status = StubServer.store().findFirst("orders", "orderSeq", "O20261207001").get("status");
        }
        assertEquals("finished", status);
    }

    /**
     * Depth-first search in child order for the first shown TextView whose whole text equals text,
     * or null if none. For example, "确认完成" matches only a view reading exactly that, unlike the
     * contains match in PerformanceReserveDialogTest.
     */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
