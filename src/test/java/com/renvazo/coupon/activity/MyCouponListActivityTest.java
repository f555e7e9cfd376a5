package com.renvazo.coupon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowLooper;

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
        Class<?> page = HRouter.getActivityName(Utils.open("app/profile/coupon/list/new"));
        assertEquals(MyCouponListActivity.class, page);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        MyCouponListActivity activity = Robolectric.buildActivity(MyCouponListActivity.class, intent).setup().get();

        RecyclerView list = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            list = activity.findViewById(R.id.rcy_content);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        assertTrue(list != null && list.getAdapter().getItemCount() > 0);
        long usable = StubServer.store().find("user_coupons", "userId", "10001").stream()
                .filter(c -> "NORMAL".equals(c.get("status"))).count();
        assertTrue(list.getAdapter().getItemCount() >= usable);
    }
}
