/*
 * Checks that the "my posts" route opens MyPostHistoryListActivity and that its list shows the
 * signed-in user's posts, read from a stub server on port 18080. The list loads asynchronously, so
 * the test polls until a first row appears before reading the store and the row's title.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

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

/** "My posts" (from the publish page) lists only the signed-in user's own posts. */
@RunWith(RobolectricTestRunner.class)
public class MyPostHistoryListActivityTest {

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
    public void listsOwnPosts() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route is resolved by the router, and the test reads the resulting intent from the
        // caller's shadow.
        HRouter.open(from, Utils.open("app/sns/post/user/list"));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MyPostHistoryListActivity.class.getName(), next.getComponent().getClassName());
        MyPostHistoryListActivity page = Robolectric.buildActivity(MyPostHistoryListActivity.class, next).setup().get();
        RecyclerView list = page.findViewById(R.id.rcy_content);
        // Rows come from a network load, so the test waits for at least one row rather than
        // asserting right away.
        CommunityTestSupport.waitFor(() -> CommunityTestSupport.count(list) >= 1);
        // seed: user 10001 wrote one post (P1001); P1002 and P1003 are another user's
        assertEquals(1, StubServer.store().find("bbs_posts", "userId", "10001").size());
        // With only one of the user's posts in the store, row 0 has to be that post's title.
        assertEquals("第一次做日式美甲",
                ((TextView) CommunityTestSupport.row(list, 0).findViewById(R.id.post_title_tv)).getText().toString());
    }
}
