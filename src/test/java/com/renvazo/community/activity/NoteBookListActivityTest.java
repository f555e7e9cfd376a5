/*
 * Seeds one notebook for user 10001 into the stub server's store, then opens the notebook list by
 * its route. The test waits for the list to load, taps its first row, and checks that the diary
 * add page is started with that notebook's code. The server is started and the user signed in
 * before each test, and the server is stopped after.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.github.welbetec.android.router.HRouter;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.community.CommunityTestSupport;
import com.renvazo.community.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The notebook list (route app/sns/notebook/list) shows the user's notebooks; picking one opens its diary page. */
@RunWith(RobolectricTestRunner.class)
public class NoteBookListActivityTest {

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
    public void listsTheUsersNotebookAndOpensItsDiaryPage() throws Exception {
        // The notebook is added before the page is built, so the list's first load already
        // contains it.
        Map<String, Object> notebook = new LinkedHashMap<>();
        notebook.put("code", "NB9001");
        notebook.put("userId", "10001");
        notebook.put("items", "睫毛嫁接");
        notebook.put("startDate", 1765000000000L);
        StubServer.store().add("bbs_notebooks", notebook);

        // The intent's target class is the one the router maps the route to, so the route's
        // mapping is part of what is tested.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("app/sns/notebook/list")));
        NoteBookListActivity page = Robolectric.buildActivity(NoteBookListActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.content_recycler_view);
        // The list fills asynchronously; the wait ends when any row exists.
        CommunityTestSupport.waitFor(() -> CommunityTestSupport.count(list) > 0);

        CommunityTestSupport.row(list, 0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DiaryAddActivity.class.getName(), next.getComponent().getClassName());
        // NB9001 is the seeded code, so the tap hands over the notebook it shows.
        assertEquals("NB9001", next.getStringExtra("code"));
    }
}
