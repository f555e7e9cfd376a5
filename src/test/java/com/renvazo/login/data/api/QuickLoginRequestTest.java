/*
 * Calls LoginApi directly against StubServer, with no screen, to check the rules for code login. A
 * code is requested with getVerifyCode and read from the server's auth_codes store. It is then
 * sent with the mobile to quickLogin. The tests check that the code works once and that a code the
 * server did not send is refused.
 */
package com.renvazo.login.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.net.model.BaseResp;

import common.retrofit.RTHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/**
 * Quick login's requests (QuickLoginActivity through LoginApi): the code sent to a mobile logs it
 * in and is used up; a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickLoginRequestTest {
    private LoginApi api;

    @Before
    public void setUp() {
        int port = StubServer.start(18080);
        // The base URL uses the port that StubServer.start returns.
        api = RTHttpClient.create(LoginApi.class, "http://127.0.0.1:" + port);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Builds the quickLogin body from a mobile and a code under the keys mobile and mobileCode.
     */
    private Map<String, String> login(String mobile, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("mobileCode", code);
        return map;
    }

    @Test
    public void sentCodeLogsInOnce() {
        Map<String, String> ask = new HashMap<>();
        ask.put("mobile", "13800000001");
        // toBlocking().first() waits for the single response, so each call here is synchronous.
        assertTrue(api.getVerifyCode(ask).toBlocking().first().success);
        String code = String.valueOf(StubServer.store().findFirst("auth_codes", "mobile", "13800000001").get("code"));

        BaseResp<AccountLoginInfo> resp = api.quickLogin(login("13800000001", code)).toBlocking().first();
        assertTrue(resp.success);
        assertEquals("10001", resp.data.userId);
        assertNotNull(resp.data.token);

        // A second login with the same code fails, because the first login used it up.
        assertFalse(api.quickLogin(login("13800000001", code)).toBlocking().first().success);
    }

    @Test
    public void wrongCodeIsRefused() {
        Map<String, String> ask = new HashMap<>();
        ask.put("mobile", "13900000002");
        api.getVerifyCode(ask).toBlocking().first();
        // A code was requested first, so the mobile does have one, and the refusal comes from the
        // code not matching.
        assertFalse(api.quickLogin(login("13900000002", "000000x")).toBlocking().first().success);
    }
}
