/*
 * Stores one booked order with a single service, SV20261206001, carrying a 30.0 extra fee. It asks
 * OrderActionService to cancel that fee, takes the intent this started from the shadow
 * application, and runs it through a service built by hand. It then polls the store until the
 * service entry has extraFeeCanceled set to true. Robolectric only records startService calls,
 * which is why the service is driven directly.
 */
package com.renvazo.order.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.cyrilin.base.utils.Settings;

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

/** The service started to cancel a service's extra fee: the cancel reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderActionServiceTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        // The service seq is the one later passed to startServiceExtraFeeCancel; the cancel is
        // read back from this entry.
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("serviceSeq", "SV20261206001");
        service.put("extraFee", 30.0);
        List<Object> services = new ArrayList<>();
        services.add(service);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", "10001");
        order.put("orderSeq", "O20261206001");
        order.put("status", "booked");
        order.put("payStatus", 2);
        order.put("orderPrice", 99.0);
        order.put("serviceInfos", services);
        StubServer.store().add("orders", order);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void extraFeeCancelReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The services the app's start asked for (the config load) are not this test's.
        shadowOf(app).clearStartedServices();
        // Only queues the intent in the shadow application; nothing runs yet.
        OrderActionService.startServiceExtraFeeCancel(app, "SV20261206001");
        // Null here would mean the helper started no service.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        // handleIntent runs the service's work for this intent on the test thread.
        Robolectric.buildIntentService(OrderActionService.class, started).create().handleIntent();

        Object canceled = null;
        long deadline = System.currentTimeMillis() + 10000;
        // canceled stays null until the server has written the extraFeeCanceled key.
        while (canceled == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            Map<String, Object> order = StubServer.store().findFirst("orders", "orderSeq", "O20261206001");
            // Walks order → serviceInfos → first entry, the single service stored in setUp.
            canceled = ((Map<String, Object>) ((List<Object>) order.get("serviceInfos")).get(0)).get("extraFeeCanceled");
        }
        // Comparing with Boolean.TRUE requires a stored boolean; a string "true" would fail.
        assertEquals(Boolean.TRUE, canceled);
    }
}
