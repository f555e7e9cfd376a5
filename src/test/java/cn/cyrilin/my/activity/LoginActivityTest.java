/*
 * Drives LoginActivity in two ways against the StubServer. The first test types credentials and
 * clicks login; the second feeds its inner AuthListener a completed authorisation Bundle. Both
 * wait for the activity to finish. The first then compares the token in Settings with the server's
 * user record, and the second checks for the OK result code. The server is started before and
 * stopped after each test.
 */
package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import cn.cyrilin.R;
import cn.cyrilin.address.activity.AddressListActivityTest;
import cn.cyrilin.base.utils.Settings;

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

/** The older password login signs in against the server and keeps the session it gives. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void passwordLoginStoresTheServersSession() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.editPhone)).setText("13800000001");
        ((EditText) a.findViewById(R.id.edit_pwd)).setText("demo1234");
        // The login request is asynchronous; the loop drains the main looper until the activity
        // finishes or ten seconds pass.
        a.findViewById(R.id.btn_login).performClick();

        long deadline = System.currentTimeMillis() + 10000;
        while (!a.isFinishing() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(a.isFinishing());
        // The token the server keeps for that user must equal the one the app saved, which shows
        // the session came from the server's answer.
        Map<String, Object> user = StubServer.store().findFirst("users", "mobile", "13800000001");
        assertEquals(String.valueOf(user.get("token")), Settings.getToken());
    }

    @Test
    public void weiboLoginOfABoundAccountReturnsOk() throws Exception {
        // Seeds an oauth account that binds openid wb-10001 to user 10001, so the uid passed below
        // belongs to an already bound account.
        Map<String, Object> account = new HashMap<>();
        account.put("openid", "wb-10001");
        account.put("userSource", "1");
        account.put("userId", "10001");
        StubServer.store().upsert("oauth_accounts", "openid", account);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        Bundle authorized = new Bundle();
        authorized.putString("uid", "wb-10001");
        authorized.putString("access_token", "wb-token");
        authorized.putString("expires_in", "3600");
        // The listener is called directly with the uid, access_token and expires_in keys of an
        // authorisation result, without going through any login SDK screen.
        a.new AuthListener().onComplete(authorized);

        AddressListActivityTest.waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
