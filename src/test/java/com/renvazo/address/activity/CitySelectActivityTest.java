package com.renvazo.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.R;
import com.renvazo.address.SettingsCity;
import com.renvazo.address.settings.CitySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The city picker of the address list: it lists the service cities the app fetched and answers the one picked. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void picksAServiceCity() throws Exception {
        // the city list the app fetches at its start
        HRouter.action("haction://action/city/list");
        long deadline = System.currentTimeMillis() + 10000;
        while ((SettingsCity.getCityList() == null || CitySettings.getCityCodeByCityName("上海市").isEmpty())
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class);
        intent.putExtra("selec_city", "北京市");
        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class, intent).setup().get();
        ExpandableListView cities = activity.findViewById(R.id.city_list);
        // the located-city group (one row, nothing located) and the service cities of the server
        assertEquals(2, cities.getExpandableListAdapter().getGroupCount());
        assertEquals("定位城市", cities.getExpandableListAdapter().getGroup(0));
        assertEquals(StubServer.store().list("cities").size(), cities.getExpandableListAdapter().getChildrenCount(1));

        // flat rows: located header, its row, service header, 北京市, 上海市, ...
        cities.performItemClick(null, 4, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("310100", shadowOf(activity).getResultIntent().getStringExtra("selec_city"));
    }
}
