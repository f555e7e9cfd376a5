/*
 * Runs a shop chat against the stub server's IM store. setUp gives the seeded user 10001 a token
 * and signs the app in with it. The test then adds the user's IM account, signs in, waits on the
 * isLogin route, and opens the chat through openChatUI. A message typed into the chat screen's
 * input bar is checked as a stored record, and the shop's reply is added straight into the store.
 * The screen is then reopened to check both lines and that the unread count falls to 0 with the
 * reply marked read.
 */
package com.renvazo.im.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;
import com.netease.nim.uikit.HLJIMManager;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Chat with a shop: the user's IM account signs in at the IM server, the openChatUI route
 * opens the chat, a message sent there is stored by the IM server, and the shop's answer comes
 * back in the unread count and the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class IMIntentActionTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // A signed-in user of the app (what a login leaves behind).
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        // The same token goes on the server's user record and into Settings below, so the app's
        // requests carry a token the stub server holds for user 10001.
        Map<String, Object> token = new HashMap<>();
        token.put("token", "im-test-token");
        StubServer.store().update("users", user.get("id"), token);
        // Settings.setUserId reports the user to the analytics SDK, which nothing in the app's
        // start initialises yet.
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("im-test-token");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        HLJIMManager.imLogout();
        StubServer.stop();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper before each 20 ms sleep so callbacks
     * posted there run, and fails with "timed out" if the condition is still false at the end.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void chatWithShopGoesThroughTheImServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // The user's IM account on the server, signed in as the app does with it.
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("userId", "10001");
        account.put("im_user_id", "u10001");
        account.put("im_password", "u10001-im-secret");
        account.put("nick", "小美");
        StubServer.store().add("im_accounts", account);
        // The route answers with strings: "0" before the sign-in and "1" once it has completed.
        assertEquals("0", HRouter.action("haction://action/im/isLogin"));
        HLJIMManager.imLogin("u10001", "u10001-im-secret");
        waitFor(() -> "1".equals(HRouter.action("haction://action/im/isLogin")));

        Map<String, String> args = new HashMap<>();
        args.put("imUserId", "a2001");
        // openChatUI takes the peer's IM id in the imUserId argument and starts the chat screen
        // with it as EXTRA_ACCOUNT.
        HRouter.action("haction://action/im/openChatUI", args);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("a2001", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));

        ActivityController<P2PMessageActivity> controller = Robolectric.buildActivity(P2PMessageActivity.class, chat).setup();
        // The screen is walked by position: the content root's first child is a layout whose child
        // 0 is the message list (used again below) and child 1 the bar holding the text field and
        // the send button.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout bar = (LinearLayout) root.getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText("请问周六下午可以预约吗？");
        ((Button) bar.getChildAt(1)).performClick();
        // Sending reaches the server asynchronously; the wait ends only when the store holds
        // exactly one message.
        waitFor(() -> StubServer.store().list("im_messages").size() == 1);
        Map<String, Object> sent = StubServer.store().list("im_messages").get(0);
        assertEquals("u10001", sent.get("from"));
        assertEquals("a2001", sent.get("to"));
        assertEquals("请问周六下午可以预约吗？", sent.get("content"));
        // Tearing the first screen down leaves the second one, built below, as the only screen
        // that loads the conversation and marks the reply read.
        controller.pause().stop().destroy();

        // The shop answers (as its own client would store it).
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("from", "a2001");
        reply.put("to", "u10001");
        reply.put("sessionType", "P2P");
        reply.put("msgType", "text");
        reply.put("content", "可以的，周六14:00有空。");
        // The reply's time is one millisecond past now, so it sorts after the user's message,
        // which the order of lines checked below relies on.
        reply.put("time", System.currentTimeMillis() + 1);
        reply.put("read", false);
        StubServer.store().add("im_messages", reply);
        // The unread count is read at once, with no wait, and comes back as the string "1".
        assertEquals("1", HRouter.action("haction://action/im/unreadCount"));

        // Opening the chat again shows both messages and reads the answer.
        ActivityController<P2PMessageActivity> again = Robolectric.buildActivity(P2PMessageActivity.class, chat).setup();
        LinearLayout list = (LinearLayout) ((LinearLayout) ((android.view.ViewGroup) again.get()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Both lines appear once the history loads: the user's own line is prefixed "me" and the
        // shop's line its IM id.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("me: 请问周六下午可以预约吗？", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("a2001: 可以的，周六14:00有空。", ((TextView) list.getChildAt(1)).getText().toString());
        // Reading the chat marks the reply read at the server, so the count drops to "0" and the
        // stored reply's read flag becomes TRUE.
        waitFor(() -> "0".equals(HRouter.action("haction://action/im/unreadCount")));
        List<Map<String, Object>> all = StubServer.store().list("im_messages");
        assertEquals(Boolean.TRUE, all.get(1).get("read"));
    }
}
