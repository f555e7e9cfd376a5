/*
 * Opens QuickLoginActivity through its static quickLogin helper, with the application as context
 * and null for the other two arguments, then builds the activity from the captured intent. After a
 * number is typed and get-code is clicked, the test polls until the server's auth_codes table
 * holds a record for that number and the button is disabled. Together these show the request
 * reached the server and the countdown began.
 */
package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import cn.cyrilin.R;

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

/** The older quick login asks the server for a code for the number typed. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void getCodeReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuickLoginActivity.quickLogin((android.content.Context) app, null, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), started.getComponent().getClassName());

        QuickLoginActivity a = Robolectric.buildActivity(QuickLoginActivity.class, started).setup().get();
        ((EditText) a.findViewById(R.id.editPhone)).setText("13800000002");
        // The click sends the code request asynchronously; nothing is stored on the server until
        // the looper runs.
        a.findViewById(R.id.btnGetVerifyCode).performClick();

        // The store is queried after each looper pass, and the loop ends only when the record
        // exists and the button is disabled, or after ten seconds.
        Map<String, Object> sent = null;
        long deadline = System.currentTimeMillis() + 10000;
        while ((sent == null || a.findViewById(R.id.btnGetVerifyCode).isEnabled())
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            sent = StubServer.store().findFirst("auth_codes", "mobile", "13800000002");
        }
        assertNotNull(sent);
        // the button waits out its countdown once the server took the request
        assertEquals(false, a.findViewById(R.id.btnGetVerifyCode).isEnabled());
    }
}
