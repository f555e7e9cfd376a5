/*
 * Saves one search-history row directly through the content provider, then opens the search input
 * page from the home page source. The test waits for the hot-word grid, switches to the last tab
 * and taps clear. It then checks that the provider holds no history rows at all. The row is
 * inserted before the page is built, so the page can read it when it is created.
 */
package com.renvazo.search.presenter;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import cn.cyrilin.base.utils.Constants;
import cn.cyrilin.provider.Cyrilin;
import cn.cyrilin.widget.FixGridLayout;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.search.R;
import com.renvazo.search.activity.SearchInputActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** Clearing the history on the artisan tab clears the history the input page saves and shows. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryClearTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void clearOnAnotherTabClearsTheSavedHistory() throws Exception {
        ContentValues row = new ContentValues();
        row.put("query", "美甲");
        // The row's type is "4". The final count covers rows of every type, so clearing from the
        // last tab must remove this row too.
        row.put("type", "4");
        // time is stored as epoch milliseconds.
        row.put("time", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(Cyrilin.SearchColumns.CONTENT_URI, row);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInputActivity.class)
                .putExtra(Constants.KEY_SEARCH_SOURCE, "homePage");
        SearchInputActivity a = Robolectric.buildActivity(SearchInputActivity.class, intent).setup().get();
        TabLayout tabs = a.findViewById(R.id.search_type_tab_layout);
        FixGridLayout hot = a.findViewById(R.id.tag_grid);
        // Waits up to 10 seconds, polling every 20 ms, until the hot-word grid has children. The
        // page has then handled its server answer, so the tab switch does not race with loading.
        long deadline = System.currentTimeMillis() + 10000;
        while (hot.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The artisan tab.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // Idles after selecting the tab so the tab's listener runs before the clear button is
        // tapped.
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.clear_history_image_view).performClick();
        // Idles so that any work the clear button posts runs before the provider is queried.
        ShadowLooper.idleMainLooper();

        // A query with no projection, selection or sort order counts every row in the table.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Cyrilin.SearchColumns.CONTENT_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
