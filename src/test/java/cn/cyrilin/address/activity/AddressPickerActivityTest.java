/*
 * Runs AddressPickerActivity with PlaceBook holding a single place, 国贸商城 in 北京市, so that a search
 * lists exactly that place. pickFirst types 国贸 into the action bar's search field, waits for the
 * one row and taps it. The place test first caches a one-city list so that 北京市 has the code
 * 110100. It then checks the finishing result: the joined location, the city code and the area ids
 * from StubServer. PlaceBook is cleared before and after each test, so no place carries over to
 * the next test.
 */
package cn.cyrilin.address.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.cyrilin.R;
import cn.cyrilin.SearchEditTextView;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.Settings;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The older address picker: a place searched in the city is answered with the server's business areas of its city. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerActivityTest {

    @Before
    public void setUp() {
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
        PlaceBook.clear();
        PoiInfo poi = new PoiInfo();
        poi.name = "国贸商城";
        poi.address = "建国门外大街1号";
        poi.city = "北京市";
        poi.location = new LatLng(39.909, 116.46);
        PlaceBook.add(poi);
    }

    @After
    public void tearDown() {
        PlaceBook.clear();
        StubServer.stop();
    }

    /** Searches "国贸" in 北京市 and taps the first place found. */
    static AddressPickerActivity pickFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressPickerActivity.class);
        // The city goes in by name under selec_city, the same key the city picker answers with.
        intent.putExtra("selec_city", "北京市");
        AddressPickerActivity activity = Robolectric.buildActivity(AddressPickerActivity.class, intent).setup().get();
        ((SearchEditTextView) activity.findViewById(R.id.action_bar)).getEdit().setText("国贸");
        ListView list = activity.findViewById(R.id.list);
        // Exactly one row is expected because PlaceBook holds one place.
        AddressListActivityTest.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        return activity;
    }

    @Test
    public void answersThePlaceWithItsAreas() throws Exception {
        // the open cities as the older city screen caches the server's reply
        ExpandSettings.saveCityList("{\"data\":[{\"cityCode\":\"110100\",\"cityName\":\"北京市\"}]}");
        AddressPickerActivity activity = pickFirst();

        AddressListActivityTest.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        Address address = (Address) result.getSerializableExtra("address");
        // The location joins the place's address and name with a space, address first.
        assertEquals("建国门外大街1号 国贸商城", address.location);
        assertEquals("110100", address.city);
        // The ids come back as a serialized Object[] of Integers; assertArrayEquals compares them
        // element by element, so the order 11, 12 matters.
        assertArrayEquals(new Object[]{11, 12}, (Object[]) result.getSerializableExtra("distinctIds"));
    }
}
