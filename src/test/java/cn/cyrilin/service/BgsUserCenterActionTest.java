/*
 * Signs in to the stub server through the real login API and stores the returned token and user id
 * in Settings. It then fires the user-center route and polls the main looper until Settings holds
 * the nick the server keeps for that account. The login call blocks, so both values are in
 * Settings before the route fires.
 */
package cn.cyrilin.service;

import static org.junit.Assert.assertEquals;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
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

import stubs.server.StubServer;

/** The user-center action of the app routes loads the signed-in user's nick from the server into the settings. */
@RunWith(RobolectricTestRunner.class)
public class BgsUserCenterActionTest {

    @Before
    public void setUp() {
        // The stub server runs on port 18080 for the length of each test and is stopped in
        // tearDown.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void userCenterRouteStoresTheServersNick() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        // toBlocking().first() waits on the test thread for the single login response, so data is
        // ready on the next line; a failed login throws here and fails the test.
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);

        HRouter.action(Utils.action("action/service/BgsUserCenterAction"));

        // The route answers asynchronously, so the loop runs queued main-looper work every 20 ms.
        // It stops as soon as the expected nick appears or after 10 s, and the assert below then
        // reports the timeout case.
        long deadline = System.currentTimeMillis() + 10000;
        while (!"体验用户".equals(Settings.getUsername()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("体验用户", Settings.getUsername());
    }
}
