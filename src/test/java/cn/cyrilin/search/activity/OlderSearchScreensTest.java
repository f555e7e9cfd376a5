/*
 * Opens several search and favourites screens with the extras their openers pass and reads the
 * lists their fragments fill from the server. The fragments keep their data in private fields, so
 * waitForList reads a named List field by reflection and polls the main looper until the list is
 * non-empty or 20 seconds pass. firstPriceAfterReload clears that list so the next wait sees the
 * data a re-sort loads. Two tests sign a user in first, because favourites belong to a user, and
 * the rest run with cleared preferences.
 */
package cn.cyrilin.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import stubs.server.StubServer;

/**
 * The older search screens, started with the extras their openers (the older JumpUtil, Banner,
 * the older profile tab) give them, load their lists from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OlderSearchScreensTest {

    @Before
    public void startServer() {
        // Clearing preferences before each test removes any token an earlier test set, so only the
        // tests that sign in run as a user.
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** JumpUtil's "products" link: the product grid searches the query. */
    @Test
    public void newResultScreenShowsProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchNewResultActivity.class);
        // Launch type 4, with a params map holding the query, opens this screen for a product
        // search; the HashMap goes in as a serializable extra.
        intent.putExtra("look_around_launch_type", 4);
        HashMap<String, String> params = new HashMap<>();
        params.put("query", "美甲");
        intent.putExtra("params", params);
        Activity activity = Robolectric.buildActivity(SearchNewResultActivity.class, intent).setup().get();
        // The product grid is the fragment in R.id.fragment, and its products field fills once the
        // search returns.
        List<?> products = waitForList(activity.getFragmentManager().findFragmentById(R.id.fragment), "products");
        assertFalse(products.isEmpty());
    }

    /** Its search bar (a touch on the word) opens the search screen with the word and search type. */
    @Test
    public void newResultScreensSearchBarOpensTheSearchScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchNewResultActivity.class);
        intent.putExtra("key_words", "美甲");
        Activity activity = Robolectric.buildActivity(SearchNewResultActivity.class, intent).setup().get();
        cn.cyrilin.SearchEditTextView bar = activity.findViewById(R.id.searchview);
        // A single ACTION_DOWN at (1,1) on the bar's edit field triggers the jump, and no typing
        // takes place.
        bar.getEdit().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The bar opens another instance of the same result screen, carrying the current word in
        // key_words.
        assertEquals(SearchNewResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("美甲", opened.getStringExtra("key_words"));
    }

    /** Launch type 5: the titled result screen shows the artisan list. */
    @Test
    public void resultScreenShowsArtisans() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        intent.putExtra("look_around_launch_type", 5);
        intent.putExtra("title", "手艺人");
        Activity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        assertEquals("手艺人", ((android.widget.TextView) activity.findViewById(R.id.title)).getText().toString());
        // The artisan fragment keeps its list in mArtisans rather than in products.
        assertFalse(waitForList(activity.getFragmentManager().findFragmentById(R.id.fragment), "mArtisans").isEmpty());
    }

    /** The profile tab's favourites (launch type 2): the signed-in user's favourite products. */
    @Test
    public void combinedScreenShowsFavourites() throws Exception {
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CombinedActivity.class);
        intent.putExtra("look_around_launch_type", 2);
        Activity activity = Robolectric.buildActivity(CombinedActivity.class, intent).setup().get();
        // This screen hosts its fragments under R.id.fragments, and the signed-in user has one
        // favourite product in the server data.
        List<?> products = waitForList(activity.getFragmentManager().findFragmentById(R.id.fragments), "products");
        assertEquals(1, products.size());
    }

    /** Its artisan tab: a favourite artisan's row reads its average price once. */
    @Test
    public void favouriteArtisanRowShowsItsAveragePrice() throws Exception {
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CombinedActivity.class);
        intent.putExtra("look_around_launch_type", 2);
        Activity activity = Robolectric.buildActivity(CombinedActivity.class, intent).setup().get();
        // radio_right switches to the artisan tab, whose rows appear only after a load, so the
        // wait is for txtPrice to exist at all.
        activity.findViewById(R.id.radio_right).performClick();
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && activity.findViewById(R.id.txtPrice) == null) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals("均价￥181", ((android.widget.TextView) activity.findViewById(R.id.txtPrice)).getText().toString());
    }

    /** The price sort: the first tap orders high to low, the next low to high. */
    @Test
    public void priceSortOrdersTheGrid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchNewResultActivity.class);
        Activity activity = Robolectric.buildActivity(SearchNewResultActivity.class, intent).setup().get();
        Fragment grid = activity.getFragmentManager().findFragmentById(R.id.fragment);
        waitForList(grid, "products");
        // Each tap on layoutPrice flips the sort and reloads the grid. The first tap sorts high to
        // low, so the first item is 298.0, and the second tap sorts low to high, giving 99.0.
        activity.findViewById(R.id.layoutPrice).performClick();
        assertEquals(298.0, firstPriceAfterReload(grid), 0.001);
        activity.findViewById(R.id.layoutPrice).performClick();
        assertEquals(99.0, firstPriceAfterReload(grid), 0.001);
    }

    /**
     * Clearing the list by reflection makes waitForList wait for the reload started by the sort
     * tap, instead of returning the old items at once.
     */
    private static double firstPriceAfterReload(Object grid) throws Exception {
        Field f = grid.getClass().getDeclaredField("products");
        f.setAccessible(true);
        ((List<?>) f.get(grid)).clear();
        List<?> products = waitForList(grid, "products");
        // The items are SearchProductEntity, and price is read from them as a double.
        return ((com.renvazo.base.search.model.SearchProductEntity) products.get(0)).price;
    }

    /**
     * Fails at once if the fragment was not found. Otherwise it polls every 100 ms for up to 20
     * seconds and returns the list even if it is still empty, leaving the caller's assertion to
     * fail.
     */
    static List<?> waitForList(Object owner, String field) throws Exception {
        assertTrue("list fragment shown", owner != null);
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && ((List<?>) f.get(owner)).isEmpty()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // One more drain after the list fills runs any main-thread work still queued before the
        // caller inspects the list.
        ShadowLooper.idleMainLooper();
        return (List<?>) f.get(owner);
    }
}
