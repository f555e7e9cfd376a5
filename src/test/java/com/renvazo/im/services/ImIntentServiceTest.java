/*
 * Fires the accountInfo route, checks that it queues ImIntentService, then builds that service and
 * delivers the intent with startCommand so the service does its work. The test polls ImSettings
 * until a new IM user id is stored, pumping the main looper between 20 ms sleeps. It then compares
 * the stored id and password with the stub server's im_accounts record for user 10001. setUp gives
 * the user a token on the server and in Settings, and tearDown signs the IM out and stops the
 * server.
 */
package com.renvazo.im.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;
import com.netease.nim.uikit.HLJIMManager;
import com.renvazo.im.ImSettings;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * The IM account fetch, as the app runs it after a sign-in ("action/im/accountInfo"): the service
 * asks the server for the user's IM account and the IM manager keeps it for the IM sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImIntentServiceTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "im-service-token");
        StubServer.store().update("users", user.get("id"), token);
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("im-service-token");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        HLJIMManager.imLogout();
        StubServer.stop();
    }

    @Test
    public void fetchedImAccountIsKeptForTheImSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The services the app's start asked for (the config load) are not this test's.
        shadowOf(app).clearStartedServices();
        HRouter.action("haction://action/im/accountInfo");
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ImIntentService.class.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) passes no flags and start id 1, delivering the intent through the
        // service's own start path rather than calling its handler by hand.
        Robolectric.buildService(ImIntentService.class, started).create().startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 10000;
        // An empty id means nothing is fetched yet; if the wait runs out, the comparisons below
        // fail against the empty values.
        while (ImSettings.getNewImUserId().isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Map<String, Object> account = StubServer.store().findFirst("im_accounts", "userId", "10001");
        assertEquals(account.get("im_user_id"), ImSettings.getNewImUserId());
        assertEquals(account.get("im_password"), ImSettings.getNewImPassword());
    }
}
