/*
 * Signs in through LoginApi with a fixed demo account and stores the returned token and user id in
 * Settings. It then runs the logOut router action and checks that the stub server no longer has a
 * user with that token. The action's callback fills a reference that the test polls while running
 * main-looper tasks.
 */
package com.renvazo.profile.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;

import common.retrofit.RTHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;

/** Log out (the settings screen's action/user/logOut): the server forgets the session's token. */
@RunWith(RobolectricTestRunner.class)
public class UserLogOutActionTest {

    @Before
    public void setUp() {
        // Starts the stub server on port 18080 before the test.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        // Stops the server so the port is free for the next test.
        StubServer.stop();
    }

    @Test
    public void logoutDropsTheTokenOnTheServer() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        // toBlocking().first() waits on the test thread for the first login response, and .data
        // takes its payload.
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        // Saves the session through Settings, as a sign-in would.
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);
        // Shows the token was live before logout, so the final null check proves the logout
        // removed it.
        assertNotNull(StubServer.store().findFirst("users", "token", info.token));

        // Null means no answer has arrived yet. A failure sets false, which ends the wait early
        // and fails the assertion.
        AtomicReference<Boolean> result = new AtomicReference<>();
        HRouter.action(Utils.action("action/user/logOut"), new HCallback<Boolean>() {
            @Override public void start() { }
            @Override public void ok(Boolean data, Object tag) { result.set(data); }
            @Override public void failure(Throwable t) { result.set(false); }
            @Override public void complete() { }
        });
        // Waits up to 10 seconds, idling the main looper so callbacks posted there can run.
        long deadline = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Boolean.TRUE, result.get());
        // The same lookup that found the user before logout must now find nothing.
        assertNull(StubServer.store().findFirst("users", "token", info.token));
    }
}
