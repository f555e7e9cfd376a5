/*
 * Opens the "where to" screen through app/address/reset as user 10001 and waits for the saved
 * addresses to load. It lays out the list, clicks the first row and waits for the screen to
 * finish. The result must return address "1" with RESULT_OK. Picking the address must also store
 * its business-area ids and its city code as the current ones.
 */
package com.renvazo.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.R;
import com.renvazo.address.settings.CitySettings;
import com.renvazo.analytics.sdk.HAnalytics;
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

/** "Where to" (app/address/reset): a saved address picked there becomes the current one with its business areas. */
@RunWith(RobolectricTestRunner.class)
public class AddressResetActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        HAnalytics.init(RuntimeEnvironment.getApplication(), "cyrilin", false, false);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void picksASavedAddress() throws Exception {
        // The router only records the start request; the intent is read back and checked before
        // the activity is built from it.
        HRouter.open(RuntimeEnvironment.getApplication(), "app/address/reset");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddressResetActivity.class.getName(), intent.getComponent().getClassName());
        AddressResetActivity activity = Robolectric.buildActivity(AddressResetActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mAddressRecyclerView);
        long deadline = System.currentTimeMillis() + 10000;
        // Polls until the saved-address list is non-empty, up to 10 seconds, pumping the main
        // looper so the response is delivered.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The list is laid out so row views exist for the click; the first row is the seeded
        // address "1".
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        deadline = System.currentTimeMillis() + 10000;
        // Picking a row triggers further work before the screen finishes, so this waits for that
        // rather than checking straight after the click.
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address picked = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals("1", picked.addressId);
        // the business areas the server gives for the address's city (110100)
        assertEquals("11,12", CitySettings.getAreaId());
        // The picked address's city also becomes the current city code in Settings.
        assertEquals("110100", Settings.getCurrentCityCode());
    }
}
