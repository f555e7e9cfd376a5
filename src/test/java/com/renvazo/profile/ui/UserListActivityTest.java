/*
 * Robolectric tests of the users lists reached from a community page. userPage opens a user's page
 * through the bbs route and waits for that user's nickname. assertListed taps a count on the page,
 * checks that it starts UserListActivity and waits for a nickname in the list. One test seeds a
 * follows row in the stub server's store and checks the fans list. The other follows a user from
 * their page and checks user 10001's follows list.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.community.CommunityTestSupport;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** A user's community page: its fans and follows counts open the users lists with the server's users; its follow button follows, and my follows list shows them followed. */
@RunWith(RobolectricTestRunner.class)
public class UserListActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls for up to 15 seconds, running main-looper tasks and sleeping 20 ms between checks. It
     * returns quietly on timeout, so the caller's next assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** A user's community page from its route, once the server's user has arrived. */
    private static UserBbsHomeActivity userPage(String userId, String nick) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The router's start is recorded on the application's shadow, so the next started activity
        // there carries this page's intent.
        assertTrue(HRouter.open(app, Utils.open("app/bbs/user/center") + "?user_id=" + userId + "&user_type=1"));
        UserBbsHomeActivity home = Robolectric.buildActivity(UserBbsHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView name = home.findViewById(com.renvazo.profile.R.id.user_name_header_tv);
        waitFor(() -> nick.equals(name.getText().toString()));
        return home;
    }

    /** The users list a count of the page opens, once it shows the given user. */
    private static View assertListed(UserBbsHomeActivity home, int countView, String nick) throws Exception {
        home.findViewById(countView).performClick();
        // One looper pass after the tap lets the start reach the shadow before it is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(UserListActivity.class.getName(), started.getComponent().getClassName());

        UserListActivity a = Robolectric.buildActivity(UserListActivity.class, started).setup().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> MyCollectActivityTest.findText(root, nick) != null);
        assertNotNull(nick + " is listed", MyCollectActivityTest.findText(root, nick));
        return root;
    }

    @Test
    public void fansCountOpensTheUsersFans() throws Exception {
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("userId", "10001");
        follow.put("followUserId", "10002");
        // A follows row in which user 10001 follows 10002 makes 10001 a fan of 10002, so 10002's
        // fans list should name user 10001.
        StubServer.store().add("follows", follow);

        assertListed(userPage("10002", "美甲师小鹿"), com.renvazo.profile.R.id.fans_layout, "体验用户");
    }

    @Test
    public void followOnAUsersPageListsThemInMyFollows() throws Exception {
        CommunityTestSupport.signIn();
        UserBbsHomeActivity other = userPage("10002", "美甲师小鹿");
        View button = other.findViewById(com.renvazo.profile.R.id.focus_header_tv);
        TextView text = button.findViewById(com.renvazo.community.R.id.mFocusTv);
        button.performClick();
        // The button's text is expected to change only once the follow call completes, so the test
        // waits for the followed label before asserting it.
        waitFor(() -> "已关注".contentEquals(text.getText()));
        assertEquals("已关注", text.getText().toString());

        // User 10001's follows list must now hold the followed user, and that row's button must
        // show the followed label as well.
        View follows = assertListed(userPage("10001", "体验用户"), com.renvazo.profile.R.id.focus_layout, "美甲师小鹿");
        assertNotNull("the followed user's button shows 已关注", MyCollectActivityTest.findText(follows, "已关注"));
    }
}
