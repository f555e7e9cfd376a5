/*
 * Opens the onboarding route as a guest and checks the visible rows and the skip button. It then
 * waits for the activity's private favList to be filled from the server. Skipping must start the
 * favourite picker with those categories. The picker is never built; its result is handed straight
 * to this activity. That result must start the main screen, finish this activity and reach the
 * server's devices record.
 */
package com.renvazo.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.cyrilin.home.activity.MainActivity;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.profile.R;

import java.lang.reflect.Field;
import java.util.List;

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
 * New-customer onboarding (route app/user/addProfileInLauncher) for a guest: skipping goes to the
 * favourite picker with the server's categories; the picks are saved on the server for this device
 * and the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AddProfileNewCustomerActivityTest {

    @Before
    public void setUp() {
        // a guest: no sign-in left over from an earlier test
        Settings.getPrefs().edit().clear().commit();
        // Starts the stub server on port 18080 for the test.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        // Stops the server so the next test can start it again.
        StubServer.stop();
    }

    @Test
    public void skipPicksFavouritesThatReachTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The route must resolve; the activity it starts is recorded rather than launched.
        assertTrue(HRouter.open(app, Utils.open("app/user/addProfileInLauncher")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AddProfileNewCustomerActivity.class.getName(), started.getComponent().getClassName());
        AddProfileNewCustomerActivity a = Robolectric.buildActivity(AddProfileNewCustomerActivity.class, started).setup().get();
        // Runs the tasks the activity posted during startup.
        ShadowLooper.idleMainLooper();
        // the birthday and gender rows and the skip button are there to see and tap
        for (int id : new int[] {R.id.brith_layout, R.id.sex_layout, R.id.i_dont_like_this}) {
            // A positive width and height means each view was laid out with room, not just present
            // in the tree.
            assertTrue(a.findViewById(id).getWidth() > 0 && a.findViewById(id).getHeight() > 0);
        }
        assertEquals("跳过", ((TextView) a.findViewById(R.id.i_dont_like_this)).getText().toString());

        // waits for the profile check's categories to arrive
        Field favList = AddProfileNewCustomerActivity.class.getDeclaredField("favList");
        // favList is private, so it is read by reflection.
        favList.setAccessible(true);
        long deadline = System.currentTimeMillis() + 15000;
        // Waits up to 15 seconds. On timeout the test carries on, and the category count check
        // below fails.
        while (((List<?>) favList.get(a)).isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        a.findViewById(R.id.i_dont_like_this).performClick();
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectFavItemActivity.class.getName(), picker.getComponent().getClassName());
        // The server's two categories are passed whole to the picker.
        assertEquals(2, ((List<?>) picker.getSerializableExtra("FAV_ITEM_DATA")).size());

        // Hands back a picked id of 12, as the picker would, through the activity's result
        // handling.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_item", "12"));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(a.isFinishing());
        deadline = System.currentTimeMillis() + 15000;
        // The saved favourites arrive asynchronously, and a pick of 12 is expected to be stored as
        // [12]. This loop only sleeps and does not idle the main looper.
        while (StubServer.store().findFirst("devices", "favoriteItems", "[12]") == null
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Fails if 15 seconds passed without the record appearing.
        assertNotNull(StubServer.store().findFirst("devices", "favoriteItems", "[12]"));
    }
}
