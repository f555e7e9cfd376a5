/*
 * Covers the map pick page at app/address/map/pick. Setup registers two nearby places in the map
 * SDK's PlaceBook and starts the stub server. The test first runs the city-list action so the city
 * name used by the places can be mapped to a city code. It opens the page centred on an address
 * near the first place, waits for at least two rows, clicks the second and waits for the page to
 * finish. The answered Address must carry the place name, the city code and the business-district
 * ids.
 */
package com.renvazo.address.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.R;
import com.renvazo.address.settings.CitySettings;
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

/** The map pick page (app/address/map/pick): it lists the places around the address and answers the one picked. */
@RunWith(RobolectricTestRunner.class)
public class BaiDuPickAddressActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // The two places lie about 0.005 degrees of longitude apart, so both count as near the
        // address opened below.
        place("p1", "SOHO现代城", "建国路88号", 39.9087, 116.4601);
        place("p2", "华贸中心", "建国路89号", 39.9090, 116.4650);
    }

    @After
    public void tearDown() {
        // PlaceBook is cleared because its entries are static and would otherwise leak into later
        // tests.
        PlaceBook.clear();
        StubServer.stop();
    }

    /**
     * Every place gets the same province, city and district. Only uid, name, street, latitude and
     * longitude differ between them.
     */
    private static void place(String uid, String name, String address, double lat, double lng) {
        PoiInfo p = new PoiInfo();
        p.uid = uid;
        p.name = name;
        p.address = address;
        p.province = "北京市";
        p.city = "北京市";
        p.area = "朝阳区";
        p.location = new LatLng(lat, lng);
        PlaceBook.add(p);
    }

    /**
     * Pumps the main looper every 20 ms for up to 10 seconds and asserts nothing; callers check
     * again after it returns.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void picksAPlaceNearTheAddress() throws Exception {
        // the city list the app fetches at its start
        HRouter.action("haction://action/city/list");
        // Waits until the city name resolves to a non-empty code, since the pick result's city
        // depends on that lookup.
        waitFor(() -> !CitySettings.getCityCodeByCityName("北京市").isEmpty());

        Address address = new Address();
        // Address coordinates are integers scaled by one million: 39908700 is 39.9087, the
        // latitude of the first place.
        address.latitude = 39908700;
        address.longitude = 116460100;
        Bundle extras = new Bundle();
        extras.putSerializable("address", address);
        HRouter.open(RuntimeEnvironment.getApplication(), "app/address/map/pick", extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaiDuPickAddressActivity.class.getName(), intent.getComponent().getClassName());
        BaiDuPickAddressActivity activity = Robolectric.buildActivity(BaiDuPickAddressActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.content_recycler_view);
        // The check uses at least two rows rather than exactly two, because the page may list rows
        // beyond the two registered places.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        assertTrue(list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The row views exist only after layout. Row 1 is the one the assertions below expect to
        // be the second registered place.
        list.getChildAt(1).performClick();

        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address picked = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals("华贸中心", picked.addressAoi);
        // The city code and district ids come from the stub server for the picked place's city,
        // not from the PlaceBook entry.
        assertEquals("110100", picked.city);
        assertArrayEquals(new Integer[]{11, 12}, picked.businessDistrictIds);
    }
}
