package com.renvazo.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.im.R;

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

/** The message centre opens from the openContact route and lists the server's message-box types. */
@RunWith(RobolectricTestRunner.class)
public class MainMessageActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "box-test-token");
        StubServer.store().update("users", user.get("id"), token);
        // Settings.setUserId reports the user to the analytics SDK, which nothing in the app's
        // start initialises yet.
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("box-test-token");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listsTheMessageBoxTypesFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HRouter.action("haction://action/im/openContact", new HashMap<String, String>());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainMessageActivity.class.getName(), intent.getComponent().getClassName());

        MainMessageActivity activity = Robolectric.buildActivity(MainMessageActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recent_list);
        int types = StubServer.store().list("message_types").size();
        long deadline = System.currentTimeMillis() + 10000;
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() < types)
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(types, list.getAdapter().getItemCount());
        assertTrue(ExpandSettings.queryMessageBoxData().contains("系统消息"));
    }
}
