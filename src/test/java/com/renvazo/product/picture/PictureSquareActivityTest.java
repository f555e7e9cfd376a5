/*
 * Opens the product page for P1001 against the stub server, taps the cover's view-all link and
 * checks the gallery activity that the tap starts. Robolectric records each started intent, and
 * the test builds the next activity from it by hand. Once the gallery's tabs fill from the server,
 * the test picks a poster and reads back the sku text and both prices. Each wait goes through
 * waitFor, which runs the main looper's queued tasks so posted responses and layouts take effect.
 */
package com.renvazo.product.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.google.android.material.tabs.TabLayout;
import com.renvazo.product.activity.ProductDetailNewActivity;
import com.renvazo.product.widget.nirvana.ProductNirvanaCoverView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import stubs.server.StubServer;

/**
 * The product page's "view all posters" opens the picture gallery (ProductPictureSquarePresenter):
 * one tab a project of the server's posters; a picked poster shows its sku with its prices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PictureSquareActivityTest {

    @Before
    public void startServer() {
        // Clears saved settings so that no sign-in or cached value left by an earlier test changes
        // what the page asks for.
        Settings.getPrefs().edit().clear().commit();
        // Starts the stub server on port 18080 before each test.
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        // Stops the server after each test so the next test can start it again on the same port.
        StubServer.stop();
    }

    /**
     * Polls the supplier until it returns non-null or 20 seconds pass, running main-looper tasks
     * and sleeping 100 ms between tries. Before returning it idles the looper once more, so work
     * posted by the found state also runs. On timeout it returns null, and the caller's assertion
     * then fails.
     */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        T value = found.get();
        while (value == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            value = found.get();
        }
        ShadowLooper.idleMainLooper();
        return value;
    }

    @Test
    public void viewAllPostersShowsTheProjectsAndTheFirstPostersSku() throws Exception {
        Bundle args = new Bundle();
        args.putString("productId", "P1001");
        // The router records the activity it starts instead of launching it; the next line takes
        // that intent so the detail activity can be built with its extras.
        HRouter.open(RuntimeEnvironment.getApplication(), Utils.open("app/product/detail"), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so its views exist from
        // here on.
        Activity product = Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get();
        ProductNirvanaCoverView cover = waitFor(() -> {
            RecyclerView rv = product.findViewById(R.id.mProductDetailRv);
            // The check stays null while the recycler is missing. Only laid-out children are
            // searched, so the cover must be among the rows currently in view.
            for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
                if (rv.getChildAt(i) instanceof ProductNirvanaCoverView) {
                    return (ProductNirvanaCoverView) rv.getChildAt(i);
                }
            }
            return null;
        });
        assertNotNull("the page shows its cover", cover);
        View viewAll = cover.findViewById(R.id.viewAllPoster);
        assertEquals(View.VISIBLE, cover.findViewById(R.id.posterPreviewLayout).getVisibility());
        viewAll.performClick();
        // The click's intent is recorded on the product activity, not on the application.
        Intent gallery = shadowOf(product).getNextStartedActivity();
        assertEquals(PictureSquareActivity.class.getName(), gallery.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(PictureSquareActivity.class, gallery).setup().get();
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        // Returns once any tab exists; the count is then checked exactly, so extra tabs fail the
        // test.
        waitFor(() -> tabs.getTabCount() > 0 ? tabs : null);
        assertEquals(2, tabs.getTabCount());
        assertEquals("经典纯色", tabs.getTabAt(0).getText().toString());
        assertEquals("法式美甲", tabs.getTabAt(1).getText().toString());
        // the list (not the gallery) opens: picking the first poster shows its sku
        RecyclerView list = page.findViewById(R.id.recycler);
        // Child 1 is the one tapped, so at least two rows must be laid out first.
        waitFor(() -> list.getChildCount() > 1 ? list : null);
        list.getChildAt(1).findViewById(R.id.checked).performClick();
        TextView sku = page.findViewById(R.id.skuDesc);
        assertEquals("已选：经典纯色+裸粉", sku.getText().toString());
        assertEquals("¥ 99", ((TextView) page.findViewById(R.id.salePrice)).getText().toString());
        // the sku's market price, once the server's sku info is in
        TextView market = page.findViewById(R.id.marketPrice);
        // waitFor yields the text only once it is non-empty, so a timeout gives null and the
        // comparison fails.
        assertEquals("¥168", waitFor(() -> market.getText().length() > 0 ? market.getText().toString() : null));
    }
}
