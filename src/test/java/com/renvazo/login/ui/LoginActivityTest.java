/*
 * Opens the password login screen through its route, signs in with a mobile and a password, and
 * waits for the screen to finish. It then checks that Settings holds the token the server stored
 * for that user, and user id 10001.
 */
package com.renvazo.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import stubs.server.StubServer;

/** Password login: the phone-login route opens the screen, and signing in stores the server's token. */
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
    public void passwordLoginStoresTheSessionTheServerGave() throws Exception {
        // The intent is aimed at the class that HRouter names for the phone-login route.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName("hljclient://app/user/login/phone"));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        ((EditText) a.findViewById(R.id.editPhone)).setText("13800000001");
        ((EditText) a.findViewById(R.id.edit_pwd)).setText("demo1234");
        ((CheckBox) a.findViewById(R.id.mCheckBox)).setChecked(true);
        a.findViewById(R.id.btn_login).performClick();

        long deadline = System.currentTimeMillis() + 10000;
        // Finishing is the sign that login completed; each pass runs main-looper tasks, and the
        // loop waits for up to 10 seconds.
        while (!a.isFinishing() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(a.isFinishing());
        Map<String, Object> user = StubServer.store().findFirst("users", "mobile", "13800000001");
        // The stored token must equal the one the server holds for that mobile's user, not merely
        // be present.
        assertEquals(String.valueOf(user.get("token")), Settings.getToken());
        assertEquals("10001", Settings.getUserId());
    }
}
