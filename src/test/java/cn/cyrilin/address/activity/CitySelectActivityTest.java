/*
 * Starts CitySelectActivity with nothing cached and StubServer running. It counts the cities the
 * server stores and waits until group 1 of the expandable list shows that many children, which
 * shows the screen fetched the full list. Tapping flat position 4, the second city in that group,
 * must finish with RESULT_OK and the code 310100.
 */
package cn.cyrilin.address.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The older city picker: with nothing cached it fetches the open cities and answers the one picked. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

    @Before
    public void setUp() {
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void fetchesTheCitiesAndAnswersThePick() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class);
        intent.putExtra("selec_city", "北京市");
        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class, intent).setup().get();
        ExpandableListView cities = activity.findViewById(R.id.city_list);
        // The expected count is read from the server store, so the check follows whatever the
        // store holds rather than a fixed number.
        int open = StubServer.store().list("cities").size();
        AddressListActivityTest.waitFor(() -> cities.getExpandableListAdapter().getChildrenCount(1) == open);
        assertEquals(open, cities.getExpandableListAdapter().getChildrenCount(1));

        // flat rows: located header, its row, service header, 北京市, 上海市, ...
        cities.performItemClick(null, 4, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The answer is the city's code, while the same key carried the city's name on the way in.
        assertEquals("310100", shadowOf(activity).getResultIntent().getStringExtra("selec_city"));
    }
}
