/*
 * Drives three small screens in Robolectric, with preferences cleared before each test. The
 * service-range test stores a current city code and a preference keyed by that code, then reads
 * the title and text views. The city-dialog tests start ShowDialogActivity with a city name in the
 * "city" extra and press the dialog's negative or positive button. The positive case first loads
 * the city list from StubServer, so that CitySettings can map 上海市 to a code. The share test starts
 * WBSharedActivity through its static start method and answers it with an empty intent.
 */
package cn.cyrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.github.welbetec.android.router.HRouter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renvazo.address.settings.CitySettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The app module's small screens: service range, the change-city dialog and the Weibo share. */
@RunWith(RobolectricTestRunner.class)
public class TopLevelScreensTest {

    @Before
    public void freshInstall() {
        // A synchronous clear, so no city code or range left by an earlier test survives.
        Settings.getPrefs().edit().clear().commit();
    }

    @Test
    public void serviceRangeShowsTheCurrentCitysRange() {
        Settings.setCurrentCityCode("110100");
        // What the start's config step keeps per city code (service_range).
        Settings.getPrefs().edit().putString("110100", "北京市：东城区、西城区").commit();
        Activity a = Robolectric.buildActivity(ServiceRangeActivity.class).setup().get();
        // The title view is looked up inside the action bar, so the lookup is scoped to that view
        // and not to any other view with the same id.
        assertEquals("服务范围", ((TextView) a.findViewById(R.id.action_bar).findViewById(R.id.title)).getText().toString());
        assertEquals("北京市：东城区、西城区", ((TextView) a.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void cancellingTheCityDialogLeavesTheCityAndCloses() {
        Settings.setCurrentCityCode("110100");
        // The city is given by its display name, not its code, and the dialog title embeds that
        // name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDialogActivity.class).putExtra("city", "上海市");
        Activity a = Robolectric.buildActivity(ShowDialogActivity.class, intent).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("定位到您在上海市，是否切换？", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        // Idling runs the dismiss and finish callbacks posted by the click; the checks that follow
        // need them to have run.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        assertEquals("110100", Settings.getCurrentCityCode());
    }

    @Test
    public void confirmingTheCityDialogSwitchesToThatCity() throws Exception {
        Settings.setCurrentCityCode("110100");
        // The server must be up before the route fires; the finally block stops it even when an
        // assertion fails.
        StubServer.start(18080);
        try {
            // The cities the start keeps (action/city/list).
            HRouter.action("haction://action/city/list");
            // The loop polls until CitySettings knows 310100, idling the main looper on each pass
            // so posted callbacks run. After ten seconds it gives up, and the later assertion
            // reports the failure.
            long deadline = System.currentTimeMillis() + 10_000;
            while (CitySettings.getCityNameByCityCode("310100").isEmpty() && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDialogActivity.class).putExtra("city", "上海市");
            Robolectric.buildActivity(ShowDialogActivity.class, intent).setup();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // 310100 is the code the list just loaded maps 上海市 to.
            assertEquals("310100", Settings.getCurrentCityCode());
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void weiboShareWithoutTheClientFailsAndCloses() {
        // A share panel's screen starts it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches through the caller, so the intent is read back from the caller's shadow
        // and used to build the share activity.
        WBSharedActivity.start(caller, "http://127.0.0.1:18080/h5/p", "标题", false, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        WBSharedActivity a = Robolectric.buildActivity(WBSharedActivity.class, started).setup().get();
        // The Weibo client answers through onNewIntent; the stand-in has no client: the share fails.
        a.onNewIntent(new Intent());
        // Idling runs the posted toast and finish before the two checks.
        ShadowLooper.idleMainLooper();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
