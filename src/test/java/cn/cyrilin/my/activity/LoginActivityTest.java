package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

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
        a.findViewById(R.id.btn_login).performClick();

        long deadline = System.currentTimeMillis() + 10000;
        while (!a.isFinishing() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(a.isFinishing());
        Map<String, Object> user = StubServer.store().findFirst("users", "mobile", "13800000001");
        assertEquals(String.valueOf(user.get("token")), Settings.getToken());
    }
}
