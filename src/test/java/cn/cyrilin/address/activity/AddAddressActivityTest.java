/*
 * Exercises AddAddressActivity against StubServer, with a token and user id set for user 10001.
 * The save test inserts a default address through the content provider and opens the picker from
 * the rough-address view. It hands a picked Address back through receiveResult, types the detail
 * and presses the function view. It then checks the server record, the activity's result and that
 * the old row is still the default. The city test opens CitySelectActivity from the form, waits
 * for its list, taps a row and returns that screen's result to the form. Both tests poll with
 * AddressListActivityTest.waitFor.
 */
package cn.cyrilin.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.provider.Cyrilin;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The older add-address screen: the place comes from the picker it opens, the save reaches the server; its city is picked in the city list. */
@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    @Before
    public void setUp() {
        // Preferences are cleared first, so the token and user id set next are the only account
        // values present when the screen sends its requests.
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
    public void savesANewAddress() throws Exception {
        // The default address saved on the device before stays the default one.
        ContentValues before = new ContentValues();
        before.put("address_id", "old-default");
        before.put("is_default", 1);
        // The row is inserted with is_default=1, so that after the save the test can check whether
        // the flag was left alone.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Cyrilin.AddressColumns.CONTENT_URI, before);
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class)).setup().get();
        activity.findViewById(R.id.rough_address).performClick();
        // The captured intent is reused in receiveResult, which matches the result to this
        // request.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressPickerActivity.class.getName(), picker.getComponent().getClassName());

        Address place = new Address();
        place.location = "国贸商城 建国门外大街1号";
        place.city = "110100";
        place.cityName = "北京市";
        place.latitude = 39909000;
        place.longitude = 116460000;
        // This delivers the place to the activity's result handling, as if the picker had finished
        // with RESULT_OK.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", place));
        ((EditText) activity.findViewById(R.id.detailed_address)).setText("B座1203");
        // The save request goes to StubServer, and the activity finishes once the save completes;
        // waitFor polls for that finish.
        activity.findViewById(R.id.function).performClick();

        AddressListActivityTest.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The server record is found by the location string the picker supplied, and the detail
        // typed above must be stored in its address field.
        Map<String, Object> saved = StubServer.store().findFirst("addresses", "location", "国贸商城 建国门外大街1号");
        assertEquals("B座1203", saved.get("address"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("B座1203", ((Address) shadowOf(activity).getResultIntent().getSerializableExtra("address")).address);
        // The cursor is closed by try-with-resources; the query selects only the old row by
        // address_id.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(Cyrilin.AddressColumns.CONTENT_URI,
                new String[] {"is_default"}, "address_id=?", new String[] {"old-default"}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
        }
    }

    @Test
    public void theCityPickedInTheCityListIsTheFormsCity() throws Exception {
        // The last assertion checks this code is unchanged: picking a city for the form must not
        // switch the app's current city.
        Settings.setCurrentCityCode("110100");
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class)).setup().get();
        activity.findViewById(R.id.cityly).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(CitySelectActivity.class.getName(), pick.getComponent().getClassName());
        // Building the city screen from the captured intent gives it the extras the form passed.
        CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        ExpandableListView list = cities.findViewById(R.id.city_list);
        // Group 1 must hold more than one child before the tap, since flat position 4 is its
        // second city.
        AddressListActivityTest.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(1) > 1);
        // flat rows: located header, its row, service header, 北京市, 上海市, ...
        list.performItemClick(null, 4, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        // The city screen's own result intent is passed back to the form, linking the two
        // activities as the system would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("上海市", ((TextView) activity.findViewById(R.id.city)).getText().toString());
        assertEquals("110100", Settings.getCurrentCityCode());
    }
}
