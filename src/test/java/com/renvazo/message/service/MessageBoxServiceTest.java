/*
 * Checks that opening MainActivity starts MessageBoxService and that running that service delivers
 * the server's message summaries over EventBus. setUp gives user 10001 the same token in the
 * server's store and in Settings, then registers a Listener on the default bus. The test finds the
 * recorded service intent, runs the service through Robolectric's controller and polls until both
 * events have arrived. Expected sizes come from the store's message_types table.
 */
package com.renvazo.message.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.home.activity.MainActivity;

import com.renvazo.event.ListMessageEvent;
import com.renvazo.message.event.MessageBoxEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The message-box refresh in the background: the server's summaries reach the box and the list as events. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxServiceTest {

    public static class Listener {
        /**
         * volatile because the test thread reads these fields while the events may be posted from
         * another thread and delivered on it.
         */
        volatile MessageBoxEvent box;
        volatile ListMessageEvent list;

        @Subscribe
        public void onBox(MessageBoxEvent e) {
            box = e;
        }

        @Subscribe
        public void onList(ListMessageEvent e) {
            list = e;
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        StubServer.start(18080);
        // User 10001's row in the store gets the token that Settings holds below, so the token the
        // app sends and the one the server has for that user agree.
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "box-service-token");
        StubServer.store().update("users", user.get("id"), token);
        // Must run before Settings.setUserId below, which passes the user on to this SDK.
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("box-service-token");
        Settings.setUserId("10001");
        // The default bus is shared across tests, so tearDown unregisters the listener; otherwise
        // listeners of earlier tests would stay subscribed.
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        StubServer.stop();
    }

    @Test
    public void serversSummariesArePostedToBoxAndList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The main page starts the refresh as it opens.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = null;
        // Every startService call on the application is recorded; the loop keeps the last intent
        // aimed at MessageBoxService.
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            if (MessageBoxService.class.getName().equals(service.getComponent().getClassName())) {
                started = service;
            }
        }
        assertNotNull(started);
        // Robolectric only records the start, so the service's onCreate and onStartCommand are run
        // here by hand with flags 0 and start id 1.
        Robolectric.buildService(MessageBoxService.class, started).create().startCommand(0, 1);

        // Polls for up to 10 seconds; if either event never arrives, the field stays null and the
        // assertions below throw NullPointerException.
        long deadline = System.currentTimeMillis() + 10000;
        while ((listener.box == null || listener.list == null) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The expected count is read from the store, so the test follows the server's data rather
        // than a fixed number.
        int types = StubServer.store().list("message_types").size();
        assertEquals(types, listener.box.messageSummaries.size());
        // The first summary must be the system-message type, so the service keeps the server's
        // order.
        assertEquals("系统消息", listener.box.messageSummaries.get(0).name);
        assertEquals(types, listener.list.getMessageSummaries().size());
    }
}
