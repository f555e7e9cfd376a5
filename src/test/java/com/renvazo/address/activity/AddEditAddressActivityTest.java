/*
 * Exercises the address edit page reached through the router path app/address/add/edit. The test
 * builds an Address from the stub store's row "1" and opens the route with it. It captures the
 * intent the router started and builds the activity from it. First it checks the form is prefilled
 * and that a submit with an empty name is refused with a toast. It then restores the name, changes
 * the house number, submits and confirms the dialog, and polls the store. The stored address must
 * change while the mobile and default mark stay as they were.
 */
package com.renvazo.address.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import cn.cyrilin.base.utils.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The address edit page (app/address/add/edit): an edited address is saved on the server, after a refused save too, and keeps its default mark. */
@RunWith(RobolectricTestRunner.class)
public class AddEditAddressActivityTest {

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
        Map<String, Object> row = StubServer.store().get("addresses", "1");
        Address address = new Address();
        address.addressId = "1";
        address.buyerName = (String) row.get("buyerName");
        address.buyerMobile = (String) row.get("buyerMobile");
        address.address = (String) row.get("address");
        address.location = (String) row.get("location");
        address.addressAoi = (String) row.get("addressAoi");
        address.city = (String) row.get("city");
        // Boolean.TRUE.equals maps a missing or non-Boolean value to false, so a row without the
        // key yields a non-default address.
        address.is_default = Boolean.TRUE.equals(row.get("is_default"));
        Bundle extras = new Bundle();
        extras.putSerializable("address", address);
        // The router only starts an activity, which Robolectric records. The recorded intent is
        // read back and checked to target this activity before the screen is built from it.
        HRouter.open(RuntimeEnvironment.getApplication(), "app/address/add/edit", extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddEditAddressActivity.class.getName(), intent.getComponent().getClassName());
        AddEditAddressActivity activity = Robolectric.buildActivity(AddEditAddressActivity.class, intent).setup().get();

        // the form shows the address; a save with an empty name is refused, then the name is put
        // back and the house number changed and saved
        EditText house = activity.findViewById(R.id.addressEditView);
        // The house-number field is prefilled from the passed address, so this value comes from
        // the stub seed row.
        assertEquals("朝阳区建国路88号", house.getText().toString());
        EditText name = activity.findViewById(R.id.nameEditView);
        name.setText("");
        activity.findViewById(R.id.submitButton).performClick();
        // The looper is idled so the refusal toast is posted before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入预约人", ShadowToast.getTextOfLatestToast());
        name.setText(address.buyerName);
        house.setText("朝阳区建国路100号");
        // A valid submit shows a confirmation dialog, and only its positive button starts the save
        // request. Without that click the poll below would time out.
        activity.findViewById(R.id.submitButton).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        long deadline = System.currentTimeMillis() + 10000;
        while (!"朝阳区建国路100号".equals(StubServer.store().get("addresses", "1").get("address"))
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("朝阳区建国路100号", StubServer.store().get("addresses", "1").get("address"));
        // The mobile and the default mark were only carried through the form, so they must come
        // back unchanged after the save.
        assertEquals("13800000001", StubServer.store().get("addresses", "1").get("buyerMobile"));
        assertEquals(Boolean.TRUE, StubServer.store().get("addresses", "1").get("is_default"));
    }
}
