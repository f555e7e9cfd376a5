/*
 * Checks the customer-service route against the stub server. setUp gives user 10001 a token, an id
 * and a mobile number. The test runs the routing request that the sign-in runs and polls until
 * Settings holds the staff group. It then fires the route and inspects the service screen intent
 * it starts: title, user id, user data containing real_name, and a source naming the group.
 */
package com.renvazo.im.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.cyrilin.AppSupport;
import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The customer-service entry ("action/im/open/qiyuChat", from the profile header, orders and checkout):
 * with the user's routing fetched at sign-in, it opens the QiYu service screen with the user and
 * the routing's staff group.
 */
@RunWith(RobolectricTestRunner.class)
public class ImQiYuOpenActionTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "qiyu-test-token");
        StubServer.store().update("users", user.get("id"), token);
        // The analytics SDK is set up first because Settings.setUserId, called below, reports the
        // user to it.
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("qiyu-test-token");
        Settings.setUserId("10001");
        Settings.setMobile("13800000001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void opensTheServiceScreenWithTheUserAndItsRouting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the sign-in runs (AppSupport.getUserInfo)
        AppSupport.requestUserQiYuInfo();
        // Waits up to 10 seconds, pumping the main looper between 20 ms sleeps, for the group id
        // that the routing answer stores in Settings.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!"264001".equals(Settings.getQiYuGroupId()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("264001", Settings.getQiYuGroupId());

        // The application is passed as the route's argument, and the activity it starts is read
        // back from the application's shadow.
        HRouter.action("haction://action/im/open/qiyuChat", app);
        Intent service = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceMessageActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("智能客服", service.getStringExtra(ServiceMessageActivity.EXTRA_TITLE));
        assertEquals("10001", service.getStringExtra(ServiceMessageActivity.EXTRA_USER_ID));
        // Only the presence of real_name and the group entry are checked, so the rest of the user
        // data and source strings may vary.
        assertTrue(service.getStringExtra(ServiceMessageActivity.EXTRA_USER_DATA).contains("real_name"));
        assertTrue(service.getStringExtra(ServiceMessageActivity.EXTRA_SOURCE).contains("group=264001"));
    }
}
