/*
 * Covers the frequent-address list reached through app/address/list, run against the stub server
 * as user 10001. Setup adds a second, non-default address beside the seeded default one. openList
 * then opens the route, checks that the unused controls of the shared layout are hidden and waits
 * for both rows. It also lays out the RecyclerView so row views exist. One test deletes the second
 * row through its confirmation dialog. The other makes it the default, and both check the result
 * in the stub store.
 */
package com.renvazo.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.R;
import com.renvazo.analytics.sdk.HAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** "Frequent addresses" (app/address/list): the user's addresses from the server, deleted and made default there. */
@RunWith(RobolectricTestRunner.class)
public class AddressManageListActivityTest {

    /**
     * Id the stub store assigned to the extra address; tests use it to look that row up after
     * deleting it or making it the default.
     */
    private Object secondId;

    @Before
    public void setUp() {
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        // a second, not default address of user 10001 next to the seed's default one
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("userId", "10001");
        a.put("buyerName", "王先生");
        a.put("buyerMobile", "13800000002");
        a.put("city", "110100");
        a.put("address", "海淀区中关村大街1号");
        a.put("latitude", 39983400);
        a.put("longitude", 116316100);
        a.put("is_default", false);
        // The store's add returns the stored row, including the generated id. The row belongs to
        // user 10001, so it is listed beside the seeded default address.
        secondId = StubServer.store().add("addresses", a).get("id");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private RecyclerView openList() throws Exception {
        HRouter.open(RuntimeEnvironment.getApplication(), "app/address/list");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddressManageListActivity.class.getName(), intent.getComponent().getClassName());
        AddressManageListActivity activity = Robolectric.buildActivity(AddressManageListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcy_content);
        // the shared layout's controls this screen does not use stay hidden
        for (int id : new int[] {R.id.addressSelectedCity, R.id.tv_re_location_icon, R.id.tv_edit_my_address, R.id.addressLoginBtn}) {
            assertFalse(activity.findViewById(id).isShown());
        }
        // Waits for the seeded address plus the one added in setUp. Any other row of user 10001 in
        // the seed would keep this count from being met.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list at a phone-sized 1080×1920 makes the RecyclerView
        // create its row views. Without this, getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Polls with the main looper for up to 10 seconds but asserts nothing itself. Each caller
     * checks the condition again afterwards so a timeout fails there.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsTheAddressesAndDeletesOne() throws Exception {
        RecyclerView list = openList();
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row is the seeded default address; the name and the mobile are joined by three
        // spaces.
        assertEquals("林小姐   13800000001",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_buyer_info)).getText().toString());
        assertEquals("默认地址", ((TextView) list.getChildAt(0).findViewById(R.id.tv_default_address)).getText().toString());

        // Row 1 is the address added in setUp, since row 0 was just shown as the default. Its
        // delete action only runs after the confirmation dialog's positive button.
        list.getChildAt(1).findViewById(R.id.tv_address_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        // Both the server row and the adapter must change, so the test covers the request and the
        // list refresh after it.
        waitFor(() -> StubServer.store().get("addresses", String.valueOf(secondId)) == null
                && list.getAdapter().getItemCount() == 1);
        assertNull(StubServer.store().get("addresses", String.valueOf(secondId)));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void setsAnotherAddressAsDefault() throws Exception {
        RecyclerView list = openList();
        // The default label of the second row doubles as the control that makes that address the
        // default.
        list.getChildAt(1).findViewById(R.id.tv_default_address).performClick();
        waitFor(() -> Boolean.TRUE.equals(StubServer.store().get("addresses", String.valueOf(secondId)).get("is_default")));
        assertEquals(Boolean.TRUE, StubServer.store().get("addresses", String.valueOf(secondId)).get("is_default"));
        // Making one address the default must clear the mark on the seeded one, so only one
        // default remains.
        assertEquals(Boolean.FALSE, StubServer.store().get("addresses", "1").get("is_default"));
    }
}
