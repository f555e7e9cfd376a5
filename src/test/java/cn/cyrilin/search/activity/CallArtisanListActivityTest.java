package cn.cyrilin.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The on-call list loads the artisans near the address; an empty first page offers the hotline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CallArtisanListActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static CallArtisanListActivity start(String category) {
        Address address = new Address();
        address.latitude = 31230000;
        address.longitude = 121470000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallArtisanListActivity.class)
                .putExtra("address", address).putExtra("book_order_filter", category);
        return Robolectric.buildActivity(CallArtisanListActivity.class, intent).setup().get();
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    @Test
    public void listsArtisansOfTheCategory() throws Exception {
        CallArtisanListActivity activity = start("美甲");
        PullToRefreshListView list = activity.findViewById(R.id.list);
        ListView listView = list.getRefreshableView();
        await(() -> listView.getAdapter().getCount() > 0);
        assertEquals(1, listView.getAdapter().getCount());
        // A short page is the last one: no further pulls.
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
    }

    @Test
    public void emptyFirstPageOffersTheHotline() throws Exception {
        start("none");
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
