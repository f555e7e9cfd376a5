/*
 * Opens the message center the way the IM callbacks do and waits for at least four message kinds
 * from StubServer. Tapping the first kind must start BbsMsgListActivity with type "61". The test
 * builds that list, waits for its rows, and then waits until every stored message of type 61 is
 * marked read on the server. setUp signs seed user 10001 in, and tearDown stops the server.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.community.CommunityTestSupport;
import com.renvazo.community.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The message box lists the message kinds; a kind opens its messages, which then count as read. */
@RunWith(RobolectricTestRunner.class)
public class BbsMsgCenterActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        CommunityTestSupport.signIn();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void kindOpensItsMessages() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // as the IM callbacks open it
        HRouter.open(from, Utils.open("app/bbs/message/center"));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(BbsMsgCenterActivity.class.getName(), next.getComponent().getClassName());
        BbsMsgCenterActivity center = Robolectric.buildActivity(BbsMsgCenterActivity.class, next).setup().get();
        RecyclerView kinds = center.findViewById(R.id.mContentRecy);
        // Four is the least number of kinds the center is expected to list for this seed.
        CommunityTestSupport.waitFor(() -> CommunityTestSupport.count(kinds) >= 4);
        assertTrue(CommunityTestSupport.count(kinds) >= 4);

        // The row is laid out first through row(), so a view holder exists to click.
        CommunityTestSupport.row(kinds, 0).performClick();
        Intent list = shadowOf(center).getNextStartedActivity();
        assertEquals(BbsMsgListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("61", list.getStringExtra("type"));
        BbsMsgListActivity messages = Robolectric.buildActivity(BbsMsgListActivity.class, list).setup().get();
        RecyclerView rows = messages.findViewById(R.id.mContentRecy);
        CommunityTestSupport.waitFor(() -> CommunityTestSupport.count(rows) >= 1);
        assertTrue(CommunityTestSupport.count(rows) >= 1);
        // Marking as read happens after the rows load, through a request to the server. So the
        // test polls the store until all type 61 messages have read set to TRUE, then asserts it.
        CommunityTestSupport.waitFor(() -> StubServer.store().find("bbs_messages", "type", "61").stream()
                .allMatch(m -> Boolean.TRUE.equals(m.get("read"))));
        assertTrue(StubServer.store().find("bbs_messages", "type", "61").stream()
                .allMatch(m -> Boolean.TRUE.equals(m.get("read"))));
    }
}
