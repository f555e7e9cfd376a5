/*
 * Checks the account-and-security page against the stub server. After sign-in, the route must
 * start ProfileInfoSafetyActivity, and the page must show the verified real name the server holds.
 * A tap on the real-name row must then start ProfileInfoUserAuthActivity with that name as an
 * extra. The test waits on the name label rather than on a text search, because the label starts
 * with some other text and changes once the record loads.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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

/** Account and security (route app/my/profile_info_safety): the server's real-name record shows, and opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoSafetyActivityTest {

    @Before
    public void setUp() {
        // A stub server on port 18080 is started for each test, and tearDown stops it.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void showsTheVerifiedNameAndOpensItsDetails() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        // Blocks on the login answer and stores its token and user id, so the page's request for
        // the real-name record is made as this user.
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);

        Application app = RuntimeEnvironment.getApplication();
        // Here the full route URI, with its scheme, is passed to open directly.
        assertTrue(HRouter.open(app, "hljclient://app/my/profile_info_safety"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileInfoSafetyActivity.class.getName(), started.getComponent().getClassName());

        ProfileInfoSafetyActivity a = Robolectric.buildActivity(ProfileInfoSafetyActivity.class, started).setup().get();
        TextView name = a.findViewById(R.id.user_auth_name);
        // Polls for up to 15 seconds, idling the main looper every 20 ms, until the label holds
        // the server's name.
        long deadline = System.currentTimeMillis() + 15000;
        while (!"王小美".equals(name.getText().toString()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("王小美", name.getText().toString());

        a.findViewById(R.id.user_auth).performClick();
        // One idle runs anything the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(ProfileInfoUserAuthActivity.class.getName(), details.getComponent().getClassName());
        // The name is passed on under KEY_USER_REAL_NAME, the same key the real-name page is given
        // in its own test.
        assertEquals("王小美", details.getStringExtra("KEY_USER_REAL_NAME"));
    }
}
