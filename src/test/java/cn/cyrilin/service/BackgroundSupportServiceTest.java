/*
 * Has the user-centre launcher start the background service, runs the service's intent handling
 * directly, and waits until the user-centre data is stored. The server's first user is given the
 * same token the test saves in Settings, so the service's request is answered as that user. The
 * test then checks the stored user name and the signed-in state.
 */
package cn.cyrilin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.cyrilin.base.utils.Settings;

import com.renvazo.profile.SettingsUserCenter;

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

import stubs.server.StubServer;

/** The user-centre launcher starts the service, which keeps the signed-in user's centre data from the server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSupportServiceTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("token", "token-bgs-10001");
        // Gives user 1 in the server's store the token set below in Settings, which ties the app's
        // session to that record.
        StubServer.store().update("users", 1, token);
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("token-bgs-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void userCenterKeepsTheServersUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The services the app's start asked for (the config load) are not this test's.
        shadowOf(app).clearStartedServices();
        // userCenter only asks for the service to be started, and Robolectric records the intent
        // without running the service.
        BaseBackgroundSupportServiceAction.userCenter(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(BackgroundSupportService.class.getName(), started.getComponent().getClassName());
        BackgroundSupportService service = Robolectric.buildService(BackgroundSupportService.class, started).create().get();
        // onHandleIntent is called directly with the recorded intent, because the started service
        // is not run by Robolectric.
        service.onHandleIntent(started);
        long deadline = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds, since the data is stored only once the server's reply is
        // handled.
        while (SettingsUserCenter.getUserCenterData() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(SettingsUserCenter.getUserCenterData());
        // The user name comes from the server's record for this user.
        assertEquals("体验用户", Settings.getUsername());
        assertTrue(Settings.isLoggedIn());
    }
}
