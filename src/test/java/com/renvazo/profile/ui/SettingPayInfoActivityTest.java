/*
 * Robolectric tests of the pay-setting screen, reached the way a user gets there. Each test logs a
 * seed user in through the login API against the stub server and stores the token and user id in
 * Settings. It then opens SettingsActivity from its route and taps the pay-setting row.
 * openPaySetting polls until that tap has started an activity, checks that it is
 * SettingPayInfoActivity and builds it from the captured intent. One test checks the buttons shown
 * when the server answers; the other stops the server first and expects the same layout.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.profile.R;

import common.retrofit.RTHttpClient;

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

/**
 * Settings' pay-setting row asks the server whether a pay password is set and opens the pay-setting
 * screen (route app/profile/activity/paySetting), which for a user who has one offers modify and forget.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPayInfoActivityTest {

    @Before
    public void setUp() {
        // JUnit starts the server before every test and stops it after, so each test talks to its
        // own run of it on port 18080.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void userWithPayPasswordGetsModifyAndForget() throws Exception {
        logIn();
        SettingPayInfoActivity a = openPaySetting();
        assertEquals(View.GONE, a.findViewById(R.id.set_pay_password_btn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.modify_pay_password_btn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.forget_pay_password_btn).getVisibility());
        // the rows are there to see and tap
        ShadowLooper.idleMainLooper();
        // The looper pass above lets layout run, so a height above zero shows the row was measured
        // rather than collapsed.
        assertTrue(a.findViewById(R.id.modify_pay_password_btn).getHeight() > 0);
        assertTrue(a.findViewById(R.id.forget_pay_password_btn).getHeight() > 0);
    }

    @Test
    public void whenTheServerFailsTheScreenOpensForAUserWithAPayPassword() throws Exception {
        logIn();

        // With the server stopped the pay-password query cannot succeed, so this checks that the
        // screen still opens with the modify button showing and the set button gone.
        StubServer.stop();
        SettingPayInfoActivity a = openPaySetting();
        assertEquals(View.GONE, a.findViewById(R.id.set_pay_password_btn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.modify_pay_password_btn).getVisibility());
    }

    /** Signs in as the seed user, who has a pay password. */
    private static void logIn() {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        // Blocks on the login call's first emission and keeps its data. The token and user id go
        // into Settings, so the screens opened next see a logged-in session.
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);
    }

    /** Taps Settings' pay-setting row and opens the screen it starts. */
    private static SettingPayInfoActivity openPaySetting() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName("hljclient://app/profile/setting"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        settings.findViewById(R.id.pay_setting).performClick();
        Intent started = null;
        // The tap starts the screen only after a server round trip. This loop polls for up to 15
        // seconds, draining the main looper and sleeping 20 ms each round; if time runs out,
        // started stays null and the assert below fails.
        long deadline = System.currentTimeMillis() + 15000;
        while (started == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(settings).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(started);
        assertEquals(SettingPayInfoActivity.class.getName(), started.getComponent().getClassName());

        // The screen is built from the captured intent so that any extras Settings put on it reach
        // the pay-setting screen.
        return Robolectric.buildActivity(SettingPayInfoActivity.class, started).setup().get();
    }
}
