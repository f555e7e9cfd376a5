/*
 * Seeds user 10001 with an old token and refresh token on both the stub server and in local
 * settings, and marks the last refresh as long ago. The test then runs the refresh action and
 * polls until the local token changes. Finally it checks that the server issued a new token and
 * that the local token and refresh token equal what the server now stores.
 */
package com.renvazo.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * The token refresh the app runs at start ("action/config/refreshToken"): the server's new session
 * replaces the stored token and refresh token.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigServiceTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // User 10001 must already be in the stub's seed data; its record id is used for the update
        // below.
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> session = new HashMap<>();
        session.put("token", "old-token");
        session.put("refreshToken", "old-refresh");
        // Server and client start with the same old pair, so any difference afterwards can only
        // come from the refresh.
        StubServer.store().update("users", user.get("id"), session);
        // The analytics SDK is set up the way the app start sets it up, before the action runs.
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("old-token");
        Settings.setUserId("10001");
        Settings.setRefreshToken("old-refresh");
        // the last refresh was long ago (the app refreshes at most every 72 hours)
        ExpandSettings.setRefreshTokenTime(0);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void refreshedSessionIsStored() throws Exception {
        HRouter.action("haction://action/config/refreshToken");
        long deadline = System.currentTimeMillis() + 10000;
        // The loop stops as soon as the local token differs from old-token, or after 10 seconds.
        while ("old-token".equals(Settings.getToken()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        // Shows the server really replaced the token, so the next two checks compare against a new
        // value.
        assertNotEquals("old-token", user.get("token"));
        assertEquals(user.get("token"), Settings.getToken());
        assertEquals(user.get("refreshToken"), Settings.getRefreshToken());
    }
}
