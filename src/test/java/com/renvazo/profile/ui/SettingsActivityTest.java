/*
 * Robolectric test of logging out. It logs a seed user in through the login API against the stub
 * server and stores the session in Settings. It then opens SettingsActivity from its route, taps
 * log out and confirms the dialog. Finally it waits until the server's users table no longer holds
 * the token.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.profile.R;

import common.retrofit.RTHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** The settings page from its route: logging out (after the confirm dialog) ends the session on the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        // Each test gets its own start and stop of the stub server on port 18080; the assertions
        // read that server's store directly.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void logOutEndsTheSessionOnTheServer() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName("hljclient://app/profile/setting"));
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        a.findViewById(R.id.log_out).performClick();
        // The log-out tap shows a MaterialDialog instead of acting at once; the session is
        // expected to end only after its positive button is clicked.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        // Polls the store for a users row with the old token for up to 10 seconds, idling the main
        // looper so response callbacks can run. The three assertions then check the server row,
        // the local session and the finished screen.
        long deadline = System.currentTimeMillis() + 10000;
        while (StubServer.store().findFirst("users", "token", info.token) != null
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNull(StubServer.store().findFirst("users", "token", info.token));
        assertFalse(Settings.isLoggedIn());
        assertTrue(a.isFinishing());
    }
}
