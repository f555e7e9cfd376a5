/*
 * Robolectric test of the community user page. It opens the bbs user-center route for user 10002
 * through HRouter and builds the activity from the intent the router started. It waits for the
 * nickname the stub server returns and taps the fans count. Then it waits until the posts tab
 * shows one of that user's seeded posts.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The community user route opens UserBbsHomeActivity with the user the server has under that id, and its posts tab. */
@RunWith(RobolectricTestRunner.class)
public class UserBbsHomeActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void routeOpensTheUsersHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The router's start is recorded on the application's shadow rather than launched, so the
        // activity is built by hand from that intent below.
        assertTrue(HRouter.open(app, Utils.open("app/bbs/user/center") + "?user_id=10002&user_type=1"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(UserBbsHomeActivity.class.getName(), started.getComponent().getClassName());

        UserBbsHomeActivity activity = Robolectric.buildActivity(UserBbsHomeActivity.class, started).setup().get();
        TextView name = activity.findViewById(com.renvazo.profile.R.id.user_name_header_tv);
        long deadline = System.currentTimeMillis() + 15000;
        // The name arrives from the server asynchronously, so this polls for up to 15 seconds with
        // 50 ms sleeps and looper passes before asserting.
        while (!"美甲师小鹿".equals(name.getText().toString()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("美甲师小鹿", name.getText().toString());
        // the fans count is there to see and tap, and opens the fans list
        android.view.View fans = activity.findViewById(com.renvazo.profile.R.id.fans_layout);
        // A non-zero width and height show the fans layout was laid out with room, not collapsed
        // or gone.
        assertTrue(fans.getWidth() > 0 && fans.getHeight() > 0);
        fans.performClick();
        // The fans tap starts its list at once; the intent is read straight from the activity's
        // shadow and compared with the class the fans-list route maps to.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(HRouter.getActivityName(Utils.open("app/user/fans/list")).getName(), list.getComponent().getClassName());

        // the posts tab lists this user's posts from the server
        android.view.View root = activity.getWindow().getDecorView();
        deadline = System.currentTimeMillis() + 15000;
        // findText comes from MyCollectActivityTest and searches the whole decor view; this loop
        // treats a null result as the post title not yet shown.
        while (MyCollectActivityTest.findText(root, "秋冬酒红色猫眼") == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull(MyCollectActivityTest.findText(root, "秋冬酒红色猫眼"));
    }
}
