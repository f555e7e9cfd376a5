/*
 * Tests reach the favourites screen the way the older mine page does. openFromMinePage binds
 * ProfileAdapter's header inside a throwaway host, clicks the cell carrying the given label and
 * returns the intent that was started. awaitRows polls until the first shown RecyclerView under a
 * root has rows, which is how each tab's list is found after the radio button switches. The second
 * test first collects a product on ProductDetailActivity, so the product tab must list it with its
 * like count.
 */
package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.my.adapter.ProfileAdapter;
import cn.cyrilin.product.activity.ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import stubs.server.StubServer;

/** The older favourites screen, opened from the older mine page on its artisan tab, lists the server's collected artisan; the product tab its collected product. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Drains the main looper and searches again on every pass, because a tab switch can make a
     * different list the shown one. When the ten-second deadline passes it returns the last list
     * found, which may be null or empty, so the caller's asserts report the failure.
     */
    static RecyclerView awaitRows(View root) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        RecyclerView list = null;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            list = findVisibleList(root);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        return list;
    }

    /**
     * Depth-first search that skips any subtree that is not shown, so a hidden tab's list is never
     * returned; the first RecyclerView met in child order wins.
     */
    private static RecyclerView findVisibleList(View v) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findVisibleList(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Clicks the cell named cell in the header of the older mine page and returns the screen it starts. */
    static Intent openFromMinePage(String cell) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        // The adapter gets an empty list; only position 0, the header that holds the page's cells,
        // is created and bound.
        ProfileAdapter adapter = new ProfileAdapter(host, rv, new ArrayList<>());
        RecyclerView.ViewHolder header = adapter.createViewHolder(rv, adapter.getItemViewType(0));
        adapter.bindViewHolder(header, 0);
        ArrayList<View> found = new ArrayList<>();
        // found.get(0) throws if no view in the header carries the label.
        header.itemView.findViewsWithText(found, cell, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        // The matched view is usually a label without its own listener, so the loop climbs to the
        // nearest ancestor that has a click listener; it relies on one existing.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void artisanTabListsTheCollectedArtisanAndProductTabTheProduct() throws Exception {
        BalanceActivityTest.signIn();
        Intent started = openFromMinePage("关注店铺");
        MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class, started).setup().get();
        View root = a.findViewById(R.id.fragments);

        // The screen opens on the artisan tab, so the first list found is the artisan list.
        RecyclerView artisans = awaitRows(root);
        // one artisan row and the footer
        assertEquals(2, artisans.getAdapter().getItemCount());
        // The row is created and bound by hand, so the adapter's binding runs without depending on
        // layout passes.
        RecyclerView.ViewHolder row = artisans.getAdapter().createViewHolder(artisans, artisans.getAdapter().getItemViewType(0));
        artisans.getAdapter().bindViewHolder(row, 0);
        assertEquals("小林", ((TextView) row.itemView.findViewById(R.id.txtName)).getText().toString());

        ((RadioButton) a.findViewById(R.id.radio_left)).setChecked(true);
        // Once the left radio button is checked, the product list becomes the shown one; the
        // identity check proves that awaitRows did not return the artisan list again.
        RecyclerView products = awaitRows(root);
        assertTrue(products != artisans);
        row = products.getAdapter().createViewHolder(products, products.getAdapter().getItemViewType(0));
        products.getAdapter().bindViewHolder(row, 0);
        assertEquals("上门美甲·经典纯色", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
    }

    /** A product collected on the older product page is listed with its likes under it. */
    @Test
    public void productCollectedOnItsPageShowsItsLikes() throws Exception {
        BalanceActivityTest.signIn();
        Intent product = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", "P1003");
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, product).setup().get();
        TextView title = page.findViewById(R.id.product_title);
        // A non-empty title shows the product has loaded; the wait allows up to 20 seconds, with
        // 50 ms pauses.
        long deadline = System.currentTimeMillis() + 20000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // After the like area is clicked, the loop waits until the server's collections hold an
        // entry keyed P1003.
        page.findViewById(R.id.rl_like_pro).performClick();
        deadline = System.currentTimeMillis() + 10000;
        while (StubServer.store().findFirst("collections", "key", "P1003") == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class, openFromMinePage("关注店铺")).setup().get();
        ((RadioButton) a.findViewById(R.id.radio_left)).setChecked(true);
        RecyclerView products = awaitRows(a.findViewById(R.id.fragments));
        String uses = null;
        // The loop stops one short of the item count to skip the footer row. The row whose name
        // equals the detail page's title supplies the like text, and uses stays null if no row
        // matches, which fails the assert.
        for (int i = 0; i < products.getAdapter().getItemCount() - 1; i++) {
            RecyclerView.ViewHolder row = products.getAdapter().createViewHolder(products, products.getAdapter().getItemViewType(i));
            products.getAdapter().bindViewHolder(row, i);
            if (title.getText().toString().equals(((TextView) row.itemView.findViewById(R.id.name)).getText().toString())) {
                uses = ((TextView) row.itemView.findViewById(R.id.product_use_number)).getText().toString();
            }
        }
        assertEquals("1人喜欢", uses);
    }
}
