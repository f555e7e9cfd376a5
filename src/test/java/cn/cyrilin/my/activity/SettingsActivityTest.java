/*
 * Exercises the settings screen against the StubServer on 18080. The push test logs in through
 * LoginApi to get a token and user id the server knows, and stores them in Settings together with
 * a local push status of 0. It opens the screen through SettingsActivity.start and waits until the
 * switch shows the server's push state. It then taps the switch and expects the server record, the
 * switch and Settings all to read 0. The version test adds a newer app_versions record before
 * building the screen and waits for the update notice.
 */
package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.CompoundButton;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;

import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;

import common.retrofit.RTHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.StubServer;

/** The older settings screen shows the server's push state; a tap on the switch turns push off there, and the switch follows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void pushSwitchTapTurnsPushOffOnTheServer() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        // toBlocking().first() waits on the test thread for the login reply, so the token exists
        // before any screen is built.
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);
        // The local status is 0, so a switch that ends up checked can only come from the server's
        // answer.
        Settings.setPushStatus(0);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start is called on a plain host so the screen gets the intent the app itself builds.
        // Robolectric records that intent rather than launching it.
        SettingsActivity.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        CompoundButton push = a.findViewById(R.id.push_switch);
        assertTrue(a.findViewById(R.id.push_layout).isShown());
        // One 10-second deadline covers both waits on the switch.
        long deadline = System.currentTimeMillis() + 10000;
        while (!push.isChecked() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("the server's push state (on) is shown", push.isChecked());

        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (1, 1), with down time equal to event time, is sent through the
        // switch's touch handling. The wait below expects it to end unchecked.
        push.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        while (push.isChecked() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(push.isChecked());
        // The stored pushStatus is read as a Number, so any numeric type the store keeps compares
        // as an int.
        assertEquals(0, ((Number) StubServer.store().findFirst("users", "userId", "10001").get("pushStatus")).intValue());
        assertEquals(0, Settings.getPushStatus());
    }

    @Test
    public void aServerVersionWithATwoDigitPartIsShownAsNew() throws Exception {
        // the app is 5.9.1; 5.10.0 is newer
        Map<String, Object> newer = new LinkedHashMap<>();
        newer.put("client", "1");
        newer.put("channel", "");
        newer.put("version", "5.10.0");
        newer.put("is_update", true);
        // The record is added before the activity is built, so the version check made at start-up
        // sees it.
        StubServer.store().add("app_versions", newer);

        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView notice = a.findViewById(R.id.check_update_notice);
        long deadline = System.currentTimeMillis() + 10000;
        // The notice starts empty, so any text means the version reply has been applied.
        while (notice.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Comparing part by part, 5.10.0 is newer than 5.9.1 because 10 > 9. A plain string
        // comparison would put "5.10.0" first, since '1' < '9'.
        assertTrue(notice.getText().toString(), notice.getText().toString().endsWith("5.10.0"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.check_update_new_indicator).getVisibility());
    }
}
