/*
 * Opens the on-call list for an address and a category filter, then waits for the server's
 * artisans to fill the pull-to-refresh list. It checks the row count, the average-price text, that
 * paging is switched off, and that tapping a row opens that artisan. Header rows sit in the same
 * ListView, so every count and position is offset by getHeaderViewsCount.
 */
package cn.cyrilin.search.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.cyrilin.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvazo.base.address.model.Address;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The on-call list loads the artisans of the category near the address; a row opens that artisan. */
@RunWith(RobolectricTestRunner.class)
public class CallArtisanListActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void listsArtisansAndOpensTheTappedOne() throws Exception {
        Address address = new Address();
        address.latitude = 31230000;
        address.longitude = 121470000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallArtisanListActivity.class)
                .putExtra("address", address).putExtra("book_order_filter", "美甲");
        CallArtisanListActivity activity = Robolectric.buildActivity(CallArtisanListActivity.class, intent).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.list);
        // The rows live in the inner ListView of the PullToRefreshListView, and all counts are
        // read there.
        ListView rows = list.getRefreshableView();
        long deadline = System.currentTimeMillis() + 20000;
        // Loops until the list holds more than its header rows, draining the looper every 50 ms
        // for up to 20 seconds.
        while (rows.getCount() <= rows.getHeaderViewsCount() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, rows.getCount() - rows.getHeaderViewsCount());
        // the row tells the artisan's average price
        android.view.View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        // getView is called on the adapter directly at the first position after the headers, so
        // the row's text is checked without laying out the list; the text in txtDistance ends with
        // the average price.
        assertEquals(true, ((android.widget.TextView) row.findViewById(R.id.txtDistance)).getText().toString().endsWith("均价 ¥181"));
        // A short page is the last one: no further pulls.
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());

        // The first artisan's row sits under the list's header row.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the id of the tapped artisan, A01 in the server data.
        assertEquals("A01", opened.getStringExtra("artisanId"));
    }
}
