package com.renvazo.coupon.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvazo.analytics.sdk.HAnalytics;

import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** "My coupons": the usable coupons from the server, then the used and expired ones. */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static void waitFor(IntSupplier count, int expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (count.getAsInt() != expected && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static long usable() {
        return StubServer.store().find("user_coupons", "userId", "10001").stream()
                .filter(c -> "NORMAL".equals(c.get("status"))).count();
    }

    @Test
    public void listsUsableThenExpiredCoupons() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class);
        CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.coupon_list)).getRefreshableView();
        IntSupplier shown = () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();

        waitFor(shown, (int) usable());
        assertEquals(usable(), shown.getAsInt());

        // the toggle in the list header switches to the used and expired ones
        activity.findViewById(R.id.change_coupon).performClick();
        long others = StubServer.store().find("user_coupons", "userId", "10001").size() - usable();
        waitFor(shown, (int) others);
        assertEquals(others, shown.getAsInt());
    }
}
