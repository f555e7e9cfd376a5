/*
 * Checks that the gold-card route starts PaidGoldCardVipActivity and that, after the stub server
 * answers, the page offers the year card titled 金卡年卡. The test signs in through the login API
 * first so the page loads as a signed-in user. It then builds the activity from the router's
 * intent and polls the decor view with MyCollectActivityTest.findText.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;

import common.retrofit.RTHttpClient;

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

/** The gold-card route opens PaidGoldCardVipActivity with the cards the server sells. */
@RunWith(RobolectricTestRunner.class)
public class PaidGoldCardVipActivityTest {

    @Before
    public void setUp() {
        // Every test starts a stub server on port 18080, and tearDown stops it.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void routeOpensTheGoldCardPageWithTheServersCards() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        // Waits synchronously for the login answer and keeps its token and user id in Settings for
        // the page's requests.
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);

        Application app = RuntimeEnvironment.getApplication();
        // open must succeed and queue an intent on the application shadow. The next lines check
        // that the intent targets this activity.
        assertTrue(HRouter.open(app, Utils.open("app/profile/paidGoldCardVip")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PaidGoldCardVipActivity.class.getName(), started.getComponent().getClassName());

        PaidGoldCardVipActivity activity = Robolectric.buildActivity(PaidGoldCardVipActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        // The offered cards arrive asynchronously. The loop idles the main looper every 50 ms for
        // up to 15 seconds until the title appears, and only presence is asserted afterwards.
        long deadline = System.currentTimeMillis() + 15000;
        while (MyCollectActivityTest.findText(root, "金卡年卡") == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull("the server's year card is offered", MyCollectActivityTest.findText(root, "金卡年卡"));
    }
}
