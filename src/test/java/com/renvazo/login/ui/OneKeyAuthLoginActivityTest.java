/*
 * Follows the third-party login route with authType qq. The next QQ login is given a prepared
 * answer, the route starts OneKeyAuthLoginActivity, and that screen sends the account to
 * StubServer. The server has no user for this openid, so the screen opens UnionLoginActivity with
 * the account and finishes.
 */
package com.renvazo.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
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
 * The third-party login route with authType qq: the QQ account (handed to the QQ stand-in by the
 * test) is sent to the server, which knows no user for it, so the union screen opens with its openid.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyAuthLoginActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void qqAccountWithoutUserOpensTheUnionScreen() throws Exception {
        // The next QQ login answers with this openid and token, so no user interaction is needed.
        Tencent.setNextLoginResponse(new JSONObject()
                .put("openid", "qq-open-1").put("access_token", "qq-token").put("expires_in", "7776000").put("ret", 0));
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("authType", "qq");
        // Utils.open builds the route from the path, and HRouter.open returns true when it started
        // a screen for the route; the start is recorded on the application.
        assertTrue(HRouter.open(app, Utils.open("app/login/opneOneKeyLogin3rdLogin"), args));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OneKeyAuthLoginActivity.class.getName(), started.getComponent().getClassName());

        OneKeyAuthLoginActivity a = Robolectric.buildActivity(OneKeyAuthLoginActivity.class, started).setup().get();
        Intent next = null;
        long deadline = System.currentTimeMillis() + 15000;
        // Each pass idles the main looper and takes the next recorded start. The first start found
        // is the screen the login led to, and the loop waits for up to 15 seconds.
        while (next == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(a).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(UnionLoginActivity.class.getName(), next.getComponent().getClassName());
        // The account handed to the union screen must carry the QQ openid.
        assertEquals("qq-open-1", ((AccountLoginInfo) next.getSerializableExtra("_account_login_info")).openid);
        assertTrue(a.isFinishing());
    }
}
