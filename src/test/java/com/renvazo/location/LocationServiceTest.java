/*
 * Sets a fix for LocationClient to report, starts LocationService through
 * LocationServiceStartAction and checks three results. These are the fix the service holds, the
 * last location saved in Settings, and a local broadcast. The start action only asks for the
 * service, so the test takes the service intent recorded by the shadow application and runs the
 * service itself through Robolectric.
 */
package com.renvazo.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import cn.cyrilin.base.utils.Settings;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.renvazo.location.action.LocationServiceStartAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start action starts the location service, which takes the device's fix, keeps it (scaled by
 * 1E6, as the app stores it), saves it for the next start and broadcasts it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @After
    public void tearDown() {
        // The device fix is static, so it is cleared to keep it out of later tests.
        LocationClient.setDeviceLocation(null);
    }

    @Test
    public void startActionLocatesSavesAndBroadcastsTheFix() {
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAddress("上海市", "上海市", "289", "黄浦区", "南京东路", "1号");
        LocationClient.setDeviceLocation(fix);

        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver store the intent it gets.
        final Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("new_location_intent"));

        // The services the app's start asked for (the config load) are not this test's.
        shadowOf(app).clearStartedServices();
        new LocationServiceStartAction().action();
        // After the clear above, the next recorded service is the one the start action asked for.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // Creating the service and calling startCommand with flags 0 and start id 1 delivers the
        // intent. Idling the main looper then runs posted work, including local broadcast
        // delivery.
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        BDLocation current = LocationService.getCurrentLocation();
        assertNotNull(current);
        assertEquals("上海市", current.getCity());
        // 31.2304 scaled by 1E6 is 31230400.0; the tolerance of 1.0 absorbs floating-point error.
        assertEquals(31230400.0, current.getLatitude(), 1.0);
        assertTrue(Settings.getLastLocation().contains("黄浦区"));
        assertNotNull(received[0]);
        BDLocation sent = received[0].getParcelableExtra("location");
        // The expected address string is the city, district, street and number given to
        // setAddress, joined without separators.
        assertEquals("上海市黄浦区南京东路1号", sent.getAddrStr());
    }
}
