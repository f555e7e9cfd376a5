/*
 * Opens the product page for P1001 and waits for the service-type row to be bound with its store
 * count, then taps the row's stores entry. The store list activity is built from the recorded
 * intent. Its rows and header title are checked against the server's two stores. Tapping a store
 * row must then start a product detail activity. All waits run the main looper through waitFor.
 */
package com.renvazo.product.store;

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
import com.renvazo.product.activity.ProductDetailNewActivity;
import com.renvazo.product.widget.nirvana.ProductNirvanaServiceTypeView;
import com.renvazo.widget.AppHeaderView;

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

/** The product page's "stores selling it" row opens the store list with the server's stores. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreListActivityTest {

    @Before
    public void startServer() {
        // Clears saved settings so no earlier sign-in or cache affects the page.
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        // Stops the server so the next test can start it again on the same port.
        StubServer.stop();
    }

    /**
     * Polls for up to 20 seconds, idling the main looper and sleeping 100 ms between tries, then
     * idles once more. It returns null on timeout.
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
    public void storesRowOpensTheListOfTheServersStores() throws Exception {
        Bundle args = new Bundle();
        args.putString("productId", "P1001");
        HRouter.open(RuntimeEnvironment.getApplication(), Utils.open("app/product/detail"), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity product = Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get();
        ProductNirvanaServiceTypeView serviceType = waitFor(() -> {
            RecyclerView rv = product.findViewById(R.id.mProductDetailRv);
            // There is nothing to scan until the adapter has items; returning null keeps waitFor
            // polling.
            if (rv == null || rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) {
                return null;
            }
            // A RecyclerView holds views only for laid-out positions. Scrolling to the last item
            // brings lower rows, such as the service-type row, into the scan.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            // Runs the layout the scroll requested before the children are read.
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < rv.getChildCount(); i++) {
                // once bound with the detail (its stores row titled)
                if (rv.getChildAt(i) instanceof ProductNirvanaServiceTypeView
                        && ((TextView) rv.getChildAt(i).findViewById(R.id.relativeShopTitle)).length() > 0) {
                    return (ProductNirvanaServiceTypeView) rv.getChildAt(i);
                }
            }
            return null;
        });
        assertNotNull("the page shows its service type row", serviceType);
        View stores = serviceType.findViewById(R.id.relativeShopLayout);
        assertEquals(View.VISIBLE, stores.getVisibility());
        // The count in the title must match the two stores the server returns; the list header
        // repeats the same title later.
        assertEquals("在售门店(2)", ((TextView) serviceType.findViewById(R.id.relativeShopTitle)).getText().toString());
        stores.performClick();
        // This intent is recorded on the product activity, which started it.
        Intent next = shadowOf(product).getNextStartedActivity();
        assertEquals(StoreListActivity.class.getName(), next.getComponent().getClassName());

        // Builds the list from that intent so it carries the extras the product page set.
        Activity list = Robolectric.buildActivity(StoreListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // the header row and the two stores
        waitFor(() -> rows.getAdapter().getItemCount() >= 3 ? rows : null);
        // The wait accepts three or more items; checking for exactly three catches extra rows.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("在售门店(2)", ((AppHeaderView) list.findViewById(R.id.appHeaderView)).titleView().getText().toString());

        // a store row opens that store's product page (the row's own click)
        rows.getChildAt(1).performClick();
        // This intent is recorded on the list activity, where the row's click started it.
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailNewActivity.class.getName(), store.getComponent().getClassName());
    }
}
