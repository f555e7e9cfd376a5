package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;

import java.util.LinkedHashMap;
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

/** A user's community page: its fans count opens the fans list (route app/user/fans/list) with the server's fan. */
@RunWith(RobolectricTestRunner.class)
public class UserListActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void fansCountOpensTheUsersFans() throws Exception {
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("userId", "10001");
        follow.put("followUserId", "10002");
        StubServer.store().add("follows", follow);

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HRouter.open(app, Utils.open("app/bbs/user/center") + "?user_id=10002&user_type=1"));
        UserBbsHomeActivity home = Robolectric.buildActivity(UserBbsHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView name = home.findViewById(com.renvazo.profile.R.id.user_name_header_tv);
        long deadline = System.currentTimeMillis() + 15000;
        while (!"美甲师小鹿".equals(name.getText().toString()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        home.findViewById(com.renvazo.profile.R.id.fans_layout).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(UserListActivity.class.getName(), started.getComponent().getClassName());

        UserListActivity a = Robolectric.buildActivity(UserListActivity.class, started).setup().get();
        View root = a.getWindow().getDecorView();
        deadline = System.currentTimeMillis() + 15000;
        while (MyCollectActivityTest.findText(root, "体验用户") == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull("the server's fan is listed", MyCollectActivityTest.findText(root, "体验用户"));
    }
}
