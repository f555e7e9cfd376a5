/*
 * Both tests open the level pop-up through its router route and read its title. The first seeds
 * the user-centre data directly through SettingsUserCenter; the second starts the StubServer,
 * signs in and lets a router action fetch that data. HRouter.open only records a start intent on
 * the application's shadow, so each test builds the activity from that intent with Robolectric.
 * The first test also clicks the upgrade button and checks that it opens the web page and finishes
 * the pop-up.
 */
package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.WebViewNavbarActivity;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.profile.SettingsUserCenter;
import com.renvazo.profile.data.protocol.UserCenterData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The mine tab's route app/profile/initlevelactivity opens the level pop-up; its button leads to the VIP page. */
@RunWith(RobolectricTestRunner.class)
public class InitLevelActivityTest {

    @Test
    public void routeShowsTheStoredLevelAndOpensTheVipPage() {
        // A session is set, and the stored data has level 3 and integral 50, which the title must
        // show as V3 and 50.
        Settings.setToken("t-init");
        Settings.setUserId("10001");
        UserCenterData data = new UserCenterData();
        data.level = 3;
        data.integral = 50;
        SettingsUserCenter.saveUserCenterData(data);

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HRouter.open(app, Utils.open("app/profile/initlevelactivity")));
        // The started intent is read from the application's shadow because the application was the
        // context given to the router.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InitLevelActivity.class.getName(), started.getComponent().getClassName());

        InitLevelActivity a = Robolectric.buildActivity(InitLevelActivity.class, started).setup().get();
        String text = ((TextView) a.findViewById(R.id.tv_upgrade_title)).getText().toString();
        assertTrue(text, text.contains("V3") && text.contains("50"));

        // A single click must both start WebViewNavbarActivity and finish the pop-up, so both
        // effects are checked afterwards.
        a.findViewById(R.id.tv_btn_upgrade).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(WebViewNavbarActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void titleShowsTheBeansOfTheUserCentre() throws Exception {
        // Unlike the first test, this one runs the server itself, and stops it in finally so that
        // a failing assertion does not leave it running.
        StubServer.start(18080);
        try {
            BalanceActivityTest.signIn();
            // the user centre, as the start and the profile page load it
            HRouter.action(Utils.action("action/service/BgsUserCenterAction"));
            // The action completes asynchronously; the loop drains the main looper until
            // SettingsUserCenter holds data, or ten seconds pass, before the route is opened.
            long deadline = System.currentTimeMillis() + 10000;
            while (SettingsUserCenter.getUserCenterData() == null && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            Application app = RuntimeEnvironment.getApplication();
            assertTrue(HRouter.open(app, Utils.open("app/profile/initlevelactivity")));
            InitLevelActivity a = Robolectric.buildActivity(InitLevelActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            String text = ((TextView) a.findViewById(R.id.tv_upgrade_title)).getText().toString();
            // user 10001 holds 120 H beans on the server
            assertTrue(text, text.contains("120"));
        } finally {
            StubServer.stop();
        }
    }
}
