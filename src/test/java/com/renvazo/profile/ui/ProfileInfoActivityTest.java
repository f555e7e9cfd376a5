package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** My profile page from its route: a signature back from the signature editor is saved on the server and shown. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void editedSignatureReachesTheServer() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName("hljclient://app/my/profile_info"));
        ProfileInfoActivity a = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
        a.findViewById(R.id.profile_info_sign_layout).performClick();
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(ProfileUserSignActivity.class.getName(), editor.getComponent().getClassName());

        Intent back = new Intent().putExtra("user_sign", "爱美也爱生活");
        shadowOf(a).receiveResult(editor, Activity.RESULT_OK, back);

        long deadline = System.currentTimeMillis() + 10000;
        TextView label = a.findViewById(R.id.user_sign_tv);
        while (!"爱美也爱生活".equals(label.getText().toString()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("爱美也爱生活", StubServer.store().findFirst("users", "userId", "10001").get("sign"));
        assertEquals("爱美也爱生活", label.getText().toString());
    }
}
