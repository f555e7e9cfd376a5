/*
 * Checks the product collection screen (page type 54) and the shop collection screen (page type
 * 55). Each is reached by parsing an app link whose JSON carries the page type, then built from
 * the intent that the link starts. The tests check the screens against stub-server data: the
 * header title, the tabs, the list sizes and how a filter tap narrows a list. Every wait goes
 * through await, which idles the main looper while polling a condition and returns quietly on
 * timeout, so the assertions after it report any failure. The last test calls the screen's private
 * load-more method by reflection and taps a filter before that answer arrives.
 */
package com.renvazo.search.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.cyrilin.base.utils.JumpUtil;

import com.renvazo.search.R;
import com.renvazo.search.collection.product.ProductCollectionActivity;
import com.renvazo.search.collection.shop.ShopCollectionActivity;
import com.renvazo.search.widgets.search.SearchResultFilterView;
import com.renvazo.widget.AppHeaderView;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * The "today" and "near shop" links open the product and shop collection screens, which show the
 * header and the category tabs or shops the server sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectionScreensTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Checks done every 100 ms for up to 20 seconds. Each pass idles the main looper so that
     * callbacks posted by background work can run. On timeout it returns without failing.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // A final idle runs work posted after the last check, so the assertions see the settled
        // state.
        ShadowLooper.idleMainLooper();
    }

    private static Intent open(int pageType) {
        // Builds a link whose jsonData holds only the page type; for example, 54 gives
        // jsonData={"type":54}. The shadow application records the activity that JumpUtil starts
        // for it, and the next line takes that intent.
        JumpUtil.jumpToParseUri(RuntimeEnvironment.getApplication(), "hljclient://app?jsonData={\"type\":" + pageType + "}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void productCollectionShowsCategoryTabs() throws Exception {
        Intent intent = open(54);
        assertEquals(ProductCollectionActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ProductCollectionActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        AppHeaderView header = activity.findViewById(R.id.appHeader);
        // Waits for both the two tabs and the header title, because they may arrive in separate
        // answers.
        await(() -> pager.getAdapter().getCount() == 2 && "今日可约".contentEquals(header.titleView().getText()));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("美睫", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("今日可约", header.titleView().getText().toString());
    }

    @Test
    public void productCollectionFilterRowNarrowsTheFirstTab() throws Exception {
        Activity activity = Robolectric.buildActivity(ProductCollectionActivity.class, open(54)).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        await(() -> pager.getAdapter().getCount() == 2);
        // instantiateItem returns the first tab's fragment so its view can be searched. The
        // product list and the filter row live inside that page, not in the activity's own layout.
        android.view.View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        RecyclerView recycler = page.findViewById(R.id.recycler);
        RecyclerView tags = page.findViewById(R.id.mFilterScrollView);
        // Waits for the unfiltered first tab: eight products and two filter controls.
        await(() -> products(recycler) == 8 && tags.getChildCount() == 2);
        // the seed's product controls: the ordering dropdown, then "百元以内"; within it one product
        assertEquals("百元以内", ((TextView) tags.getChildAt(1).findViewById(R.id.mFilterNameText)).getText().toString());
        // Tapping the second control (index 1) should shrink the list from 8 products to 1.
        tags.getChildAt(1).performClick();
        await(() -> products(recycler) == 1);
        assertEquals(1, products(recycler));
    }

    /**
     * Reads the size of the adapter's backing data list. The cast assumes the recycler's adapter
     * is a BaseQuickAdapter and throws a ClassCastException if it is not.
     */
    private static int products(RecyclerView recycler) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size();
    }

    @Test
    public void shopCollectionListsShops() throws Exception {
        Intent intent = open(55);
        assertEquals(ShopCollectionActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ShopCollectionActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        AppHeaderView header = activity.findViewById(R.id.appHeader);
        // Waits for at least one shop and for the header title, since these may arrive separately.
        await(() -> recycler.getAdapter().getItemCount() > 0 && "附近门店".contentEquals(header.titleView().getText()));
        assertEquals("附近门店", header.titleView().getText().toString());
        assertEquals(true, recycler.getAdapter().getItemCount() > 0);

        // a shop tap opens the shop's page
        recycler.getChildAt(0).performClick();
        // Only the first laid-out row is clicked. The intent it starts must carry a url extra
        // naming the shop page.
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertNotNull(shop);
        assertEquals(true, shop.getStringExtra("url").contains("shop.html"));
    }

    @Test
    public void shopCollectionFilterRowNarrowsTheShops() throws Exception {
        Intent intent = open(55);
        Activity activity = Robolectric.buildActivity(ShopCollectionActivity.class, intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        SearchResultFilterView filter = activity.findViewById(R.id.filterView);
        RecyclerView tags = filter.findViewById(R.id.mFilterScrollView);
        // Waits for exactly two unfiltered shops and for a filled filter row.
        await(() -> recycler.getAdapter().getItemCount() == 2 && tags.getChildCount() > 0);
        assertEquals("3公里内", ((TextView) tags.getChildAt(0).findViewById(R.id.mFilterNameText)).getText().toString());

        // selectFilter(0) picks the first tag, the one just checked to read "3公里内", through the
        // filter view rather than by a tap on the tag's view.
        filter.selectFilter(0);
        await(() -> recycler.getAdapter().getItemCount() == 1);
        assertEquals(1, recycler.getAdapter().getItemCount());
    }

    /** A filter picked while the list is loading more shops is not lost: it narrows the shops. */
    @Test
    public void aFilterPickedDuringALoadMoreNarrowsTheShops() throws Exception {
        Activity activity = Robolectric.buildActivity(ShopCollectionActivity.class, open(55)).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        SearchResultFilterView filter = activity.findViewById(R.id.filterView);
        RecyclerView tags = filter.findViewById(R.id.mFilterScrollView);
        await(() -> recycler.getAdapter().getItemCount() == 2 && tags.getChildCount() > 0);

        // the list's load-more call, then a filter tap before its answer is in
        Method fetchData = ShopCollectionActivity.class.getDeclaredMethod("fetchData", boolean.class);
        fetchData.setAccessible(true);
        // invoke passes true and returns as soon as the method does. Its server answer lands
        // later, so the filter tap comes while that answer is still pending.
        fetchData.invoke(activity, true);
        filter.selectFilter(0);
        // Exactly one shop must remain, so the late load-more answer must not bring back the shops
        // the filter removed.
        await(() -> recycler.getAdapter().getItemCount() == 1);
        assertEquals(1, recycler.getAdapter().getItemCount());
    }
}
