package cn.cyrilin.address.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.cyrilin.base.utils.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/**
 * The district check of the pick screens (PickAddressActivity.checkInDistrict): a place in no open
 * city has no business area; going on anyway answers an empty area list.
 */
@RunWith(RobolectricTestRunner.class)
public class PickAddressActivityTest {

    @Before
    public void setUp() {
        Settings.getPrefs().edit().clear().commit();
        cn.cyrilin.base.ExpandSettings.saveCityList("");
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

    @Test
    public void goingOnOutsideTheAreasAnswersNoAreas() throws Exception {
        // no open-city list cached: the place's city has no code, the server knows no areas for it
        AddressPickerActivity activity = AddressPickerActivityTest.pickFirst();
        AddressListActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        AddressListActivityTest.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, ((Object[]) shadowOf(activity).getResultIntent().getSerializableExtra("distinctIds")).length);
    }
}
