/*
 * Edits the street address of the stub server's address "1" through the add-address screen and
 * checks that the change reaches the server. The test rebuilds the address from the store row,
 * passes it in the intent, replaces the address text and presses the function button. It then
 * polls the server's store, not the UI, until the new text appears.
 */
package com.renvazo.address.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.address.model.Address;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** Editing a saved address ("app/address/update" with the address): the change is stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    /**
     * Every test starts a stub server on port 18080 and signs in as user 10001 with a matching
     * token. Address requests therefore run against that user's rows in the stub store.
     */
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
    public void savesTheEditedAddress() throws Exception {
        // the address as the list gave it
        Map<String, Object> row = StubServer.store().get("addresses", "1");
        // Each field is copied from the stored row, so every field except the edited one matches
        // the server. That way the checks after the save only see the intended change.
        Address address = new Address();
        address.addressId = "1";
        address.buyerName = (String) row.get("buyerName");
        address.buyerMobile = (String) row.get("buyerMobile");
        address.location = (String) row.get("location");
        address.addressAoi = (String) row.get("addressAoi");
        address.address = (String) row.get("address");
        address.serviceAddressType = (String) row.get("serviceAddressType");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class);
        intent.putExtra("address", address);
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_address)).setText("朝阳区建国路99号");
        activity.findViewById(R.id.function).performClick();

        // Polls for up to 10 seconds, pumping the main looper so the network response can be
        // handled, until the stored address equals the new text.
        long deadline = System.currentTimeMillis() + 10000;
        while (!"朝阳区建国路99号".equals(StubServer.store().get("addresses", "1").get("address"))
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("朝阳区建国路99号", StubServer.store().get("addresses", "1").get("address"));
        // The unchanged buyer name shows the save sent the other fields through as they were,
        // rather than blanking them.
        assertEquals("林小姐", StubServer.store().get("addresses", "1").get("buyerName"));
    }
}
