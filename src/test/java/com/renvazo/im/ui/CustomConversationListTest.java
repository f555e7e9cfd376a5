/*
 * Signs in to the IM as a2001, adds a custom conversation through CustomConversationHelper, and
 * reads it back from the IM kit's conversation service to check that it is pinned. It then binds
 * ConversationListUICustom as the advice for the conversation-list pointcut. A pointcut manager is
 * built over a fragment attached to a bare activity and asked for the row's view type and view.
 * tearDown unbinds the advice through the static bindAdvice, so the binding does not carry into
 * later tests.
 */
package com.renvazo.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.custom.ConversationFragmentPointcutManager;
import com.alibaba.mobileim.aop.internal.PointcutManager;
import com.alibaba.mobileim.conversation.YWConversation;
import com.netease.nim.uikit.HLJIMManager;
import com.renvazo.im.ImUtils;
import com.renvazo.im.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * A conversation the app adds for a message type lands pinned in the IM kit's list, and the
 * conversation-list advice draws its row (title, latest content, unread count).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomConversationListTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        PointcutManager.bindAdvice(ConversationFragmentPointcutManager.class, null);
        HLJIMManager.imLogout();
        StubServer.stop();
    }

    @Test
    public void addedConversationIsPinnedAndDrawnByTheAdvice() throws Exception {
        HLJIMManager.imLogin("a2001", "a2001-im-secret");
        long deadline = System.currentTimeMillis() + 10000;
        // If the sign-in never completes, the loop just ends after 10 seconds and the lookups
        // below fail instead.
        while (!ImUtils.getInstance().is_login() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        // The id "7" turns into the conversation id "sysfrdreq_7" looked up below, and the last
        // argument, 3, is the unread count the row must show.
        CustomConversationHelper.addCustomViewConversation("7", "系统消息", "您的订单已确认", false, "", "order", "", 3);
        YWConversation conversation = ImUtils.getInstance().getIm().getConversationService()
                .getCustomConversationByConversationId("sysfrdreq_7");
        assertTrue(conversation.isTop());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so the pointcut manager gets a fragment that
        // already has its activity.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        PointcutManager.bindAdvice(ConversationFragmentPointcutManager.class, new ConversationListUICustom(null));
        ConversationFragmentPointcutManager manager = new ConversationFragmentPointcutManager(fragment);

        int type = manager.getCustomItemViewType(conversation);
        // No recycled view is passed, so the row checked below is one the advice builds for this
        // conversation from nothing.
        View row = manager.getCustomItemView(fragment, conversation, null, type, null, new FrameLayout(activity));
        assertEquals("系统消息", ((TextView) row.findViewById(R.id.tv_conversation_name)).getText().toString());
        assertEquals("您的订单已确认", ((TextView) row.findViewById(R.id.tv_conversation_content)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_message_count)).getText().toString());
    }
}
