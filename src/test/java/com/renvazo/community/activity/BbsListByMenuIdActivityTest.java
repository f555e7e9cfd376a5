/*
 * Opens the per-menu post list through HRouter with menuId and title in a Bundle. It then waits
 * for the list fragment inside the page to show posts from StubServer. The first row's title text
 * must equal the seed post's summary, read from the store and not written as a literal. No user is
 * signed in, and tearDown stops the server.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

/** A link to one community menu opens that menu's posts on their own page. */
@RunWith(RobolectricTestRunner.class)
public class BbsListByMenuIdActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void showsTheMenusPosts() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        // Both values travel in the Bundle given to HRouter.open, and end up in the intent the
        // test reads back.
        args.putString("menuId", "3");
        args.putString("title", "美睫");
        HRouter.open(from, Utils.open("app/bbs/list/menuId"), args);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(BbsListByMenuIdActivity.class.getName(), next.getComponent().getClassName());
        BbsListByMenuIdActivity page = Robolectric.buildActivity(BbsListByMenuIdActivity.class, next).setup().get();
        // The posts live in a fragment. Its view can still be null after setup, so the wait checks
        // getView before it looks for rcy_content.
        Fragment list = page.getSupportFragmentManager().findFragmentById(R.id.mContentFrameLayout);
        CommunityTestSupport.waitFor(() -> list.getView() != null
                && CommunityTestSupport.count(list.getView().findViewById(R.id.rcy_content)) >= 1);
        // Comparing against the stored summary keeps the check tied to the seed row for P1002.
        RecyclerView posts = list.getView().findViewById(R.id.rcy_content);
        // seed: menu 3 (美睫) holds only P1002, a diary without a title; its text is its summary
        assertEquals(StubServer.store().findFirst("bbs_posts", "code", "P1002").get("summary"),
                ((TextView) CommunityTestSupport.row(posts, 0).findViewById(R.id.post_title_tv)).getText().toString());
    }
}
