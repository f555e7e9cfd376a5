/*
 * Tests the coupon page against the stub server, signed in as user 10001. The first test checks
 * that the route resolves to MyCouponListActivity, polls until the first tab's recycler view has
 * items, and checks that it holds at least as many items as the server has usable coupons. The
 * second test waits for three bottom buttons and checks that the first one opens the main route.
 * For the third bottom button and the top exchange button, served fetches the url extra of the
 * page each one starts and requires HTTP 200 with HTML.
 */
package com.renvazo.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.coupon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.server.StubServer;

/** "My coupons" ("app/profile/coupon/list/new"): the first tab lists the user's usable coupons from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponListActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // signed in as the seed's user 10001 (the analytics SDK, which the app start sets up, hears of it)
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listsTheUsersUsableCoupons() throws Exception {
        // The route mapping is checked before the page is built, so a wrong mapping fails here and
        // not at a view lookup.
        Class<?> page = HRouter.getActivityName(Utils.open("app/profile/coupon/list/new"));
        assertEquals(MyCouponListActivity.class, page);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        MyCouponListActivity activity = Robolectric.buildActivity(MyCouponListActivity.class, intent).setup().get();

        RecyclerView list = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            // The view is looked up again on every pass because it may only join the hierarchy
            // once the tab content is added.
            list = activity.findViewById(R.id.rcy_content);
            // A missing view, a missing adapter or an empty adapter all count as not ready yet.
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        assertTrue(list != null && list.getAdapter().getItemCount() > 0);
        long usable = StubServer.store().find("user_coupons", "userId", "10001").stream()
                .filter(c -> "NORMAL".equals(c.get("status"))).count();
        // Uses at least rather than equal, so extra rows in the adapter do not fail the check.
        assertTrue(list.getAdapter().getItemCount() >= usable);
    }

    @Test
    public void bottomButtonsAndExchangeOpenWhatTheAppServes() throws Exception {
        MyCouponListActivity activity = Robolectric.buildActivity(MyCouponListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCouponListActivity.class)).setup().get();
        LinearLayout bottom = activity.findViewById(R.id.coupon_bottom_view);
        long deadline = System.currentTimeMillis() + 10000;
        // The buttons arrive after loading, and three children are needed because index 2 is read
        // below.
        while (bottom.getChildCount() < 3 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals("领券中心", ((TextView) bottom.getChildAt(0)).getText().toString());
        bottom.getChildAt(0).performClick();
        // The started intent only carries a component, so class names are compared.
        assertEquals(HRouter.getActivityName(Utils.open("app/main")).getName(), app.getNextStartedActivity().getComponent().getClassName());

        assertEquals("兑换优惠券", ((TextView) bottom.getChildAt(2)).getText().toString());
        bottom.getChildAt(2).performClick();
        // The started page's url is fetched for real; it passes only if the stub answers with 200
        // and HTML.
        assertEquals(200, served(app.getNextStartedActivity().getStringExtra("url")));

        // the top 兑换 opens the redemption page on the H5 host
        activity.findViewById(R.id.exchange_coupon).performClick();
        assertEquals(200, served(shadowOf(activity).getNextStartedActivity().getStringExtra("url")));
    }

    /**
     * Opens a real HTTP connection, asserts that the content type starts with text/html (using the
     * actual type as the failure message) and returns the status code; a 404 comes back as a code
     * rather than an exception.
     */
    private static int served(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        int code = c.getResponseCode();
        assertTrue(c.getContentType(), c.getContentType().startsWith("text/html"));
        c.disconnect();
        return code;
    }
}
