/*
 * Gives LocationClient a device fix and registers a receiver for the local location broadcast. It
 * then sends the service its start-locating message and runs the main looper once. Both the fix
 * the service keeps and the one it broadcasts must carry coordinates multiplied by 1E6. tearDown
 * clears the device fix so later tests start without one.
 */
package cn.cyrilin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The older location service, asked to start locating, takes the device's fix, keeps it scaled
 * by 1E6 and broadcasts it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @After
    public void tearDown() {
        LocationClient.setDeviceLocation(null);
    }

    @Test
    public void startMessageLocatesAndBroadcastsTheFix() {
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setAddress("北京市", "北京市", "131", "东城区", "东长安街", "1号");
        // From here on the client reports this fix as the device location.
        LocationClient.setDeviceLocation(fix);

        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver hand the intent back to the test method.
        final Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("new_location_intent"));

        Intent start = new Intent(app, LocationService.class);
        // The extra selects the service's action; MSG_START_LOCATION asks it to start locating.
        start.putExtra(LocationService.EXTRA_MESSAGE, LocationService.MSG_START_LOCATION);
        Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        // Runs the queued main-looper work, so the fix is delivered and broadcast before the
        // asserts.
        ShadowLooper.idleMainLooper();

        BDLocation current = LocationService.getCurrentLocation();
        assertNotNull(current);
        assertEquals("北京市", current.getCity());
        // 39.9042 times 1E6 is 39904200. The check allows a tolerance of 1.0 to absorb
        // floating-point rounding.
        assertEquals(39904200.0, current.getLatitude(), 1.0);
        assertNotNull(received[0]);
        BDLocation sent = received[0].getParcelableExtra("location");
        // 116.4074 times 1E6 is 116407400, so the broadcast carries the same scaled fix the
        // service keeps.
        assertEquals(116407400.0, sent.getLongitude(), 1.0);
    }
}
