/*
 * Opens the message list through its route with message type 1 and a title, builds the activity
 * from the intent the route recorded, and waits until the list shows two messages. setUp gives
 * user 10001 the same token in the server's store and in Settings. After the list loads, the test
 * reads the server's message_reads table to see that the reads were stored.
 */
package com.renvazo.message.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;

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

/** A message-box type's list opens from its route, shows the user's messages of that type, and reading them is stored. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // The stored user gets the token the app will send, so requests made as user 10001 carry a
        // token the server holds for it.
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "list-test-token");
        StubServer.store().update("users", user.get("id"), token);
        // Settings.setUserId reports the user to the analytics SDK, which nothing in the app's
        // start initialises yet.
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("list-test-token");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void showsTheTypesMessagesAndMarksThemRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("messagetype", "1");
        bundle.putString("title", "系统消息");
        HRouter.open(app, "hljclient://app/my/message/list", bundle);
        // Under Robolectric the route only records the start, so the activity is built from this
        // intent and receives the bundle's extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());

        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        // getRefreshableView gives the inner ListView; its adapter count includes header views, so
        // the checks subtract them.
        ListView list = activity.listview.getRefreshableView();
        long deadline = System.currentTimeMillis() + 10000;
        // Polls up to 10 seconds for two message rows, draining the main looper so loaded data
        // reaches the list.
        while (list.getAdapter().getCount() - list.getHeaderViewsCount() < 2 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Type 1 holds one message for everyone and one for user 10001.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Two read rows for user 10001, matching the two messages shown.
        assertEquals(2, StubServer.store().find("message_reads", "userId", "10001").size());
    }
}
