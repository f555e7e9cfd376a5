package com.renvazo.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;
import com.netease.nim.uikit.HLJIMManager;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The message centre opens from the openContact route and lists the server's message-box types and
 * the IM conversations with their unread counts.
 */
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
        // The assistant's row is left out: its id counts as already asked for (an IM sign-in
        // asks for it otherwise), and none is known from an earlier test.
        Settings.setYimeiAssistantId(true);
        BaseApplication.assistantId = null;
    }

    @After
    public void tearDown() {
        HLJIMManager.imLogout();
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

    @Test
    public void listsTheShopsChatWithItsUnreadCountAndOpensIt() throws Exception {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("userId", "10001");
        account.put("im_user_id", "u10001");
        account.put("im_password", "u10001-im-secret");
        StubServer.store().add("im_accounts", account);
        for (String text : new String[]{"您好，在的", "周六14:00有空"}) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("from", "im_A2001");
            reply.put("to", "u10001");
            reply.put("sessionType", "P2P");
            reply.put("msgType", "text");
            reply.put("content", text);
            reply.put("time", System.currentTimeMillis());
            reply.put("read", false);
            StubServer.store().add("im_messages", reply);
        }
        HLJIMManager.imLogin("u10001", "u10001-im-secret");
        waitFor(() -> HLJIMManager.manager().isLogin());

        Application app = RuntimeEnvironment.getApplication();
        HRouter.action("haction://action/im/openContact", new HashMap<String, String>());
        Intent intent = shadowOf(app).getNextStartedActivity();
        MainMessageActivity activity = Robolectric.buildActivity(MainMessageActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recent_list);
        int types = StubServer.store().list("message_types").size();
        waitFor(() -> list.getAdapter().getItemCount() == types + 1);
        list.scrollToPosition(types);
        waitFor(() -> list.findViewHolderForAdapterPosition(types) != null);
        View row = list.findViewHolderForAdapterPosition(types).itemView;
        assertEquals("小林美甲工作室", ((TextView) row.findViewById(R.id.tv_conversation_name)).getText().toString());
        assertEquals("周六14:00有空", ((TextView) row.findViewById(R.id.tv_conversation_content)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_message_count)).getText().toString());

        row.performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("im_A2001", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
