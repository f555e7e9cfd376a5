/*
 * Checks that the city picker, with LOCATION_RANGE_STYLE 1, fills its hot-city row from the stub
 * server. It also checks that tapping a city finishes the picker with RESULT_OK and the chosen
 * city as a JSON string in CITY_DATA_PROFILE. The activity class is resolved from the route and
 * built directly, so no router extras are involved. No sign-in happens before the picker loads.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.profile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * The city picker (route app/profile/selectLocationCity, opened as the address picker opens it, mainland
 * only): the server's hot cities show, and a tapped one comes back as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoSelectLocationActivityTest {

    @Before
    public void setUp() {
        // Each test starts a stub server on port 18080, and tearDown stops it.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void tappedHotCityComesBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("app/profile/selectLocationCity")));
        intent.putExtra("LOCATION_RANGE_STYLE", 1);
        ProfileInfoSelectLocationActivity a =
                Robolectric.buildActivity(ProfileInfoSelectLocationActivity.class, intent).setup().get();
        ViewGroup hot = a.findViewById(R.id.hot_city_view);
        long deadline = System.currentTimeMillis() + 15000;
        // The container starts empty, and its first child ends the wait. The count is asserted as
        // exactly 2 right afterwards, so both cities must be present by then.
        while (hot.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, hot.getChildCount());
        // The all-city list names cities without their suffix, as the lookups by name read them.
        assertEquals("北京", ((TextView) hot.getChildAt(0).findViewById(R.id.city_name)).getText().toString());

        // The result and the finish are read straight after the click, with no idling, so the tap
        // must set them synchronously.
        hot.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String city = shadowOf(a).getResultIntent().getStringExtra("CITY_DATA_PROFILE");
        // Only the code field is matched, as a substring, so field order and the other fields do
        // not matter. The message argument prints the whole JSON string if the check fails.
        assertTrue(city, city.contains("\"code\":\"110100\""));
    }
}
