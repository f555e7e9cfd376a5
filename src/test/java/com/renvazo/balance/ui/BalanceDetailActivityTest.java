/*
 * Checks the balance-detail screen against the stub server on port 18080, which setUp starts and
 * signs in as user 10001 before each test and tearDown stops after it. The test opens the screen
 * and polls with waitForCount until the list holds as many rows as the store has balance_records
 * for that user. It then taps the spending filter and polls again until exactly one row is left,
 * whose title it reads. Every count goes through rows, which skips the pull-to-refresh header so
 * it is never counted as a record.
 */
package com.renvazo.balance.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvazo.analytics.sdk.HAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The balance details: every record from the server, then only the spending ones under "消费". */
@RunWith(RobolectricTestRunner.class)
public class BalanceDetailActivityTest {

    @Before
    public void setUp() {
        // The server has to be listening before any activity is built, since the screens here ask
        // it for their data while they are being set up.
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls for up to ten seconds, idling the main looper each round so posted network callbacks
     * get to run. It returns whether or not the count was reached, so a timeout shows up as a
     * failure in the assertion that follows.
     */
    private static void waitForCount(ListView list, int n) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (rows(list).getCount() != n && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The records under the list's pull-to-refresh header row. */
    private static android.widget.ListAdapter rows(ListView list) {
        // The cast holds because the list carries a header, and a ListView wraps its adapter in a
        // HeaderViewListAdapter whenever it has one.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsRecordsAndFiltersSpending() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BalanceDetailActivity.class);
        BalanceDetailActivity activity = Robolectric.buildActivity(BalanceDetailActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_balance)).getRefreshableView();

        // The expected count is read from the store rather than written in, so the seed data
        // decides it.
        int all = StubServer.store().find("balance_records", "userId", "10001").size();
        waitForCount(list, all);
        assertEquals(all, rows(list).getCount());

        activity.findViewById(R.id.rbCost).performClick();
        waitForCount(list, 1);
        assertEquals(1, rows(list).getCount());
        // One more idle so any last update has reached the adapter before a row is built from it.
        ShadowLooper.idleMainLooper();
        // Passing null as the convert view makes the adapter inflate a fresh row for position 0
        // without the list laying it out.
        android.view.View row = rows(list).getView(0, null, list);
        assertEquals("美甲服务", ((TextView) row.findViewById(R.id.cost_title)).getText().toString());
    }
}
