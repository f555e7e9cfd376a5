package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.community.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** A post opened from the feed shows its content and comments; its like and a new comment are stored. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "post-test-token");
        StubServer.store().update("users", user.get("id"), token);
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("post-test-token");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadsThePostThenStoresItsLikeAndANewComment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the community feed opens it (BbsListFragment)
        Bundle bundle = new Bundle();
        bundle.putString("code", "P1001");
        HRouter.open(app, Utils.open("app/community/post/detail"), bundle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());

        PostDetailActivity screen = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // the header plus the one stored comment
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_post_comment_count)).getText().toString().replaceAll("\\D", ""));

        screen.findViewById(R.id.iv_post_bottom_support).performClick();
        waitFor(() -> !StubServer.store().find("bbs_stars", "userId", "10001").isEmpty());
        assertEquals("P1001", StubServer.store().find("bbs_stars", "userId", "10001").get(0).get("code"));

        screen.findViewById(R.id.publishComment).performClick();
        ((EditText) screen.findViewById(R.id.editTextView)).setText("想约同款");
        screen.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> StubServer.store().find("bbs_post_comments", "senderId", "10001").size() == 1);
        List<Map<String, Object>> mine = StubServer.store().find("bbs_post_comments", "senderId", "10001");
        assertEquals(1, mine.size());
        assertEquals("P1001", mine.get(0).get("postCode"));
        assertEquals("想约同款", new JSONObject(String.valueOf(mine.get(0).get("content"))).getString("text"));
        // the page reloads its comments: now two below the header
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        assertTrue(list.getAdapter().getItemCount() >= 3);
    }
}
