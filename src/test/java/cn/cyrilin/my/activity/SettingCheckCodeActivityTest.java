/*
 * Tests the check-code step of a password change. The first test needs no server: it sets the
 * mobile in Settings, checks the masked number, and checks that next is disabled on an empty code.
 * It then checks that a press after typing starts SettingPasswordActivity and finishes this
 * screen. The second test starts the StubServer on 18080 and asks for an SMS code. It reads the
 * code the server stored in auth_codes and types it in. It then builds the password screen from
 * the intent this screen started and waits until the new password reaches the users store. The
 * server is stopped after each test.
 */
package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** Password change: the bound number is shown masked, a typed code leads on to the password step, and the SMS code sent to the number lets the new password in. */
@RunWith(RobolectricTestRunner.class)
public class SettingCheckCodeActivityTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void masksTheNumberAndGoesOnOnceACodeIsTyped() {
        // The screen reads the mobile from Settings when it is built, so it must be set first. The
        // masked form keeps the first three and last four digits: 13812345678 becomes 138****5678.
        Settings.setMobile("13812345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingCheckCodeActivity.class);
        SettingCheckCodeActivity a = Robolectric.buildActivity(SettingCheckCodeActivity.class, intent).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.describe)).getText().toString().contains("138****5678"));

        ((EditText) a.findViewById(R.id.et_set_checkCode)).setText("");
        assertFalse(a.findViewById(R.id.next).isEnabled());
        ((EditText) a.findViewById(R.id.et_set_checkCode)).setText("1234");
        // With no server running in this test, the press still starts the password screen, so
        // moving on depends only on a code having been typed.
        a.findViewById(R.id.next).performClick();
        assertEquals(SettingPasswordActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theSmsCodeSentToTheNumberLetsThePasswordChange() throws Exception {
        StubServer.start(18080);
        Settings.setMobile("13800000001");
        SettingCheckCodeActivity a = Robolectric.buildActivity(SettingCheckCodeActivity.class).setup().get();
        a.findViewById(R.id.bt_get_checkcode).performClick();
        Map<String, Object> sent = null;
        // Each pass runs the main looper and then looks for a code stored for the number. The
        // update clause sleeps 20 ms between checks, and the loop stops when a code is found or
        // after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; sent == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            sent = StubServer.store().findFirst("auth_codes", "mobile", "13800000001");
        }
        assertNotNull("no code was sent to the number", sent);
        ((EditText) a.findViewById(R.id.et_set_checkCode)).setText(String.valueOf(sent.get("code")));
        a.findViewById(R.id.next).performClick();

        // The intent recorded from the check-code screen is reused to build the password screen,
        // so whatever that screen put in it reaches the next step.
        SettingPasswordActivity p = Robolectric.buildActivity(SettingPasswordActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) p.findViewById(R.id.et_password)).setText("newpass88");
        p.findViewById(R.id.next).performClick();
        // The password screen finishing is the signal to stop waiting; the users record is read
        // only after that.
        for (long end = System.currentTimeMillis() + 10000; !p.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("newpass88", StubServer.store().findFirst("users", "mobile", "13800000001").get("password"));
    }
}
