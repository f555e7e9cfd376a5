/*
 * Opens post P1001 through its route and checks the detail list: the post row with its body and a
 * yyyy-MM-dd date, then one comment row. The test then collects the post, checks the label and the
 * stored record, and opens a second page from the same intent to see the label read back from the
 * server. Collecting again on the first page takes it back and removes the record.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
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
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** A post opened from its route shows its body, its day and comments; collecting it is kept by the server and taken back. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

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
    public void showsThePostAndCollectsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opening from the application context; the router returns true when it resolves the
        // route, and the started intent is read from the application's shadow.
        assertTrue(HRouter.open(app, Utils.open("app/community/post/detail?code=P1001")));
        PostDetailActivity page = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Exactly two rows: the post at 0 and its one comment at 1.
        CommunityTestSupport.waitFor(() -> CommunityTestSupport.count(list) == 2);
        assertTrue(((ViewGroup) CommunityTestSupport.row(list, 0).findViewById(R.id.ll_post_detail_post_content)).getChildCount() > 0);
        String time = ((TextView) CommunityTestSupport.row(list, 0).findViewById(R.id.tv_post_detail_post_time)).getText().toString();
        // The time has to read as a day only, e.g. 2024-01-31, with no clock time.
        assertTrue("the post time reads as a day: " + time, time.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("好好看，求手艺人！",
                ((TextView) CommunityTestSupport.row(list, 1).findViewById(R.id.tv_comment_content)).getText().toString());

        TextView collect = page.findViewById(R.id.tv_post_collect_count);
        page.findViewById(R.id.llyt_post_detail_collect).performClick();
        // The label changes only after the server answers, so the wait keys on its prefix.
        CommunityTestSupport.waitFor(() -> collect.getText().toString().startsWith("已收藏"));
        assertEquals("已收藏·1", collect.getText().toString());
        // The collect record for P1001 has to exist in the store as well as show in the label.
        assertNotNull(StubServer.store().findFirst("bbs_post_collects", "postCode", "P1001"));
        // opened again, the post reads as kept
        PostDetailActivity again = Robolectric.buildActivity(PostDetailActivity.class, page.getIntent()).setup().get();
        // A fresh page from the same intent can only show 已收藏·1 by reading the state back from the
        // server.
        TextView againCollect = again.findViewById(R.id.tv_post_collect_count);
        CommunityTestSupport.waitFor(() -> againCollect.getText().length() > 0);
        assertEquals("已收藏·1", againCollect.getText().toString());

        // The tap goes to the first page, which still shows the post as collected, so this tap
        // takes the collect back.
        page.findViewById(R.id.llyt_post_detail_collect).performClick();
        CommunityTestSupport.waitFor(() -> "收藏".equals(collect.getText().toString()));
        assertEquals("收藏", collect.getText().toString());
        // Taking it back removes the record from the store.
        assertNull(StubServer.store().findFirst("bbs_post_collects", "postCode", "P1001"));
    }
}
