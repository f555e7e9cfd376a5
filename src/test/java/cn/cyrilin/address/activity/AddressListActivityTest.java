/*
 * Opens AddressListActivity in mode 10 and waits for the one address StubServer holds for user
 * 10001. It checks that row's text and controls, then deletes it through the row's control and the
 * confirm dialog. Finally it waits until both the server record and the adapter are gone. waitFor,
 * which the other address tests share, polls a condition every 20 ms while idling the main looper,
 * for at most ten seconds.
 */
package cn.cyrilin.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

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

/** The older address list (manage mode): it lists the server's addresses and a delete reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Before
    public void setUp() {
        // Cleared synchronously first, so only this test's token and user id are stored when the
        // list requests the addresses.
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
    public void listsAndDeletesAnAddress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class);
        intent.putExtra("address_mode", 10);
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // getView inflates a fresh row from the adapter, so the check does not depend on the list
        // having been laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("[默认] SOHO现代城 朝阳区建国路88号", ((TextView) row.findViewById(R.id.line1)).getText().toString());
        // the row holds this list's edit and delete controls only, not the current list's
        assertNull(row.findViewById(R.id.tv_address_edit));
        assertNull(row.findViewById(R.id.tv_address_delete));
        // The delete control only opens a confirm dialog; the positive button pressed next is what
        // sends the request.
        row.findViewById(R.id.deladdress).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // Both conditions are awaited together, because the server record and the adapter's count
        // change at different moments.
        waitFor(() -> StubServer.store().get("addresses", "1") == null && list.getAdapter().getCount() == 0);
        assertNull(StubServer.store().get("addresses", "1"));
        assertEquals(0, list.getAdapter().getCount());
    }

    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The deadline ends the wait without throwing, so callers assert the condition themselves
        // afterwards.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A final idle runs any callbacks posted by the work that made the condition true, or by
        // the last pass before the deadline.
        ShadowLooper.idleMainLooper();
    }
}
