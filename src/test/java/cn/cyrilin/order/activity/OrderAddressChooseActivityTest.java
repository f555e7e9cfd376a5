/*
 * Checks the address chooser in two ways. Opened directly with a product id and type 2, it loads
 * the signed-in user's addresses into a RecyclerView and finishes with the tapped one as its
 * result. Opened from the submit screen for a product the customer visits, it lists as many rows
 * as the server's shops collection holds. Both tests poll the main looper against a deadline
 * because the lists fill asynchronously from the server.
 */
package cn.cyrilin.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.R;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.product.domain.ProductDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The older order address chooser (at-home mode, as startSelectSingleServiceAddress opens it): it lists the user's addresses and answers the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class OrderAddressChooseActivityTest {

    @Before
    public void setUp() {
        // Clearing the shared preferences first keeps values saved by an earlier test out of this
        // one, before the token and user id are set.
        Settings.getPrefs().edit().clear().commit();
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void answersTheTappedAddress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderAddressChooseActivity.class);
        intent.putExtra("productId", "1");
        intent.putExtra("type", 2);
        OrderAddressChooseActivity activity = Robolectric.buildActivity(OrderAddressChooseActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_address);
        long deadline = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds until the adapter has items and the RecyclerView has bound child
        // views, because the tap below needs a real child; each pass drains the work posted to the
        // main thread.
        while ((list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            // Robolectric does no layout on its own, so measuring and laying out inside a 1080 by
            // 1920 frame makes the RecyclerView create child views for its items.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping the rl_home area of the first row picks that address, so the activity finishes
        // with RESULT_OK and an Address extra whose address_id is "1".
        list.getChildAt(0).findViewById(R.id.rl_home).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", ((Address) shadowOf(activity).getResultIntent().getSerializableExtra("address")).address_id);
    }

    @Test
    public void storeVisitListsTheArtisansShops() throws Exception {
        // the older submit page's address row for a store-visit product with a time picked
        ProductDetail product = new ProductDetail();
        product.productId = "P1001";
        // customerVisit marks a product the customer goes to, which is what makes the address
        // row's tap lead to this chooser listing shops.
        product.customerVisit = true;
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class);
        buy.putExtra("product", product);
        // The submit page is started the same way it would be after a reservation time was picked.
        buy.putExtra("reserve_time", "2026-12-20 14:00");
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, buy).setup().get();
        submit.findViewById(R.id.odav_address).performClick();
        // The row's click is captured rather than run, and its intent, carrying the extras the
        // submit page chose, is reused to build the chooser.
        Intent intent = shadowOf(submit).getNextStartedActivity();
        assertEquals(OrderAddressChooseActivity.class.getName(), intent.getComponent().getClassName());

        OrderAddressChooseActivity activity = Robolectric.buildActivity(OrderAddressChooseActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_address);
        long deadline = System.currentTimeMillis() + 10000;
        // Only the item count is awaited here because no row is tapped, so no layout pass is
        // needed.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The expected count is read from the server's shops collection rather than written in, so
        // it follows whatever the store holds.
        assertEquals(StubServer.store().list("shops").size(), list.getAdapter().getItemCount());
    }
}
