/*
 * Checks that the follows route starts MyFocusActivity and that, once the stub server has
 * answered, the screen shows a followed studio's follower-count text. The test signs in inline
 * through the login API, so the token and user id are in Settings before the screen sends its
 * requests. It polls the whole decor view with MyCollectActivityTest.findText.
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

/** The follows route opens MyFocusActivity, whose studios tab lists the studio the user follows on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyFocusActivityTest {

    @Before
    public void setUp() {
        // Each test gets its own stub server on port 18080, and tearDown stops it again.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void routeOpensTheFollowsWithTheServersStudio() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        // Blocks on the single login response, then stores its token and user id so the screen
        // loads as this user.
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);

        Application app = RuntimeEnvironment.getApplication();
        // open must return true and leave the started intent queued on the application shadow,
        // where the next line picks it up.
        assertTrue(HRouter.open(app, Utils.open("app/my/focus")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MyFocusActivity.class.getName(), started.getComponent().getClassName());

        // Built from the router's own intent, so the screen receives whatever extras the route
        // supplies.
        MyFocusActivity activity = Robolectric.buildActivity(MyFocusActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        // Polls for up to 15 seconds, idling the main looper so response callbacks run, until the
        // exact text 128个粉丝 exists anywhere in the tree. Only presence is asserted afterwards, not
        // isShown.
        long deadline = System.currentTimeMillis() + 15000;
        while (MyCollectActivityTest.findText(root, "128个粉丝") == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull("the followed studio from the server is listed", MyCollectActivityTest.findText(root, "128个粉丝"));
    }
}
