/*
 * Drives the favourites screen end to end under Robolectric against a local stub HTTP server. Each
 * test first signs in through the login API so that a token and user id sit in Settings. It then
 * starts the screen through the router and polls the decor view until the server's item titles
 * appear. The second test first stores a kept product and post on the server, then checks that
 * each one shows in its own tab. findText is the shared exact-text search of the view tree, and
 * the other profile screen tests reuse it.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The favourites route opens MyCollectActivity, whose services tab lists what the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Before
    public void setUp() {
        // A stub server is started on port 18080 for every test, so the login call and the
        // screen's own requests have something to answer them.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        // Stopping after each test lets the next test's setUp start a server on the same port
        // again.
        StubServer.stop();
    }

    /**
     * Logs in synchronously: toBlocking().first() waits for the single response. It then stores
     * the returned token and user id, so the screens built afterwards run as a signed-in user.
     */
    private static void signIn() {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);
    }

    @Test
    public void routeOpensTheFavouritesWithTheServersProducts() throws Exception {
        signIn();

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HRouter.open(app, Utils.open("app/my/collection")));
        // Robolectric does not launch a started activity by itself. getNextStartedActivity pops
        // the intent the router fired so the test can inspect it and build the activity from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MyCollectActivity.class.getName(), started.getComponent().getClassName());

        // setup() runs the activity through create, start, resume and visible, so its views exist
        // while the server's answer may still be pending.
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        // The list fills asynchronously. Each pass idles the main looper so posted response
        // callbacks run, then sleeps 50 ms so background work can progress. After 15 seconds it
        // gives up and leaves the failure to the assertion below.
        long deadline = System.currentTimeMillis() + 15000;
        while (findText(root, "上门美甲·经典纯色") == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull("the collected product from the server is listed", findText(root, "上门美甲·经典纯色"));
        // Being in the tree is not enough. isShown also needs the view and every ancestor to be
        // visible, which rules out a title sitting in a hidden page.
        assertTrue(findText(root, "上门美甲·经典纯色").isShown());
    }

    @Test
    public void tabsAloneListTheProductAndPostTheUserKept() throws Exception {
        // Stores the kept items through the same APIs the product and post pages call. The product
        // id goes as its own argument, while the post id and collectStatus 1 go into the common
        // parameter map.
        signIn();
        // the user keeps a product and a post, as their pages' collect buttons do
        RTHttpClient.create(com.renvazo.product.data.api.ProductApi.class, Config.ROOT_V3_URL)
                .setProductFavorite(cn.cyrilin.base.utils.NetUtils.getCommonMap(), "P1002").toBlocking().first();
        Map<String, String> keep = cn.cyrilin.base.utils.NetUtils.getCommonMap();
        keep.put("postId", "P1001");
        keep.put("collectStatus", "1");
        RTHttpClient.create(com.renvazo.community.data.api.PostApi.class, Config.ROOT_V3_URL)
                .collectPost(keep).toBlocking().first();

        Application app = RuntimeEnvironment.getApplication();
        HRouter.open(app, Utils.open("app/my/collection"));
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        // only the 服务/内容 tabs: no 作品/手艺人 row of the older screen
        assertTrue(findText(root, "作品") == null && findText(root, "手艺人") == null);
        long deadline = System.currentTimeMillis() + 15000;
        // Waits for the kept product to be rendered in the tab showing after setup.
        while (findText(root, "日式光疗美甲") == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("the kept product is listed", findText(root, "日式光疗美甲").isShown());
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(com.renvazo.profile.R.id.collect_tab_layout))
                .getTabAt(1).select();
        // After tab 1 is selected, the post's row may already be inflated but still hidden. This
        // loop therefore waits until the title is both present and shown, not only present.
        deadline = System.currentTimeMillis() + 15000;
        while ((findText(root, "第一次做日式美甲") == null || !findText(root, "第一次做日式美甲").isShown())
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("the kept post is listed", findText(root, "第一次做日式美甲").isShown());
        // Also requires that no toast with the generic error text appeared at any point during the
        // test.
        assertTrue(!org.robolectric.shadows.ShadowToast.showedToast("未知异常,请重试"));
    }

    /**
     * Depth-first, pre-order search. A TextView matches only when its whole text equals the target
     * exactly, and the first match in child order is returned. It returns null when nothing in the
     * subtree matches. Visibility is ignored, which is why callers check isShown separately.
     */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
