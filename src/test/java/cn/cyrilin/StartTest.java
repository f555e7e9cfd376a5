/*
 * Resolves the manifest's launcher, runs it in Robolectric and advances the main looper by
 * SplashActivity.SHOW_MILLIS, so that the splash's delayed start fires; startLauncher returns the
 * intent that start produced. Preferences are cleared before each test, so a first launch goes to
 * the guide. A second launch within the same test then goes to the main page. The ad tests store
 * loading-ad JSON whose time window either contains now or lies wholly in the past, and that
 * decides whether the advertisement screen opens.
 */
package cn.cyrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher from the manifest leads to the guide, the main page or the advertisement. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** A fresh install: nothing stored yet. */
    @Before
    public void freshInstall() {
        // commit() writes synchronously, so the cleared state is in place before the launcher
        // reads it.
        Settings.getPrefs().edit().clear().commit();
    }

    /** Starts the manifest's launcher activity and returns the screen it opens after its delay. */
    @SuppressWarnings("unchecked")
    static Intent startLauncher() throws Exception {
        // The launcher is taken from the package manager rather than named, so the test follows
        // whatever activity the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        // The class is loaded by name; this unchecked cast is why the method suppresses warnings.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Passing the launch intent gives the activity the same action and category it would get
        // from the home screen.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // With less idle time than SHOW_MILLIS, the delayed start would not have run yet and
        // getNextStartedActivity would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SHOW_MILLIS));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheGuideAndTheNextStartTheMainPage() throws Exception {
        assertEquals(GuideActivity.class.getName(), startLauncher().getComponent().getClassName());
        // Nothing is cleared between the two calls, so the second launch sees what the first one
        // stored.
        assertEquals(MainActivity.class.getName(), startLauncher().getComponent().getClassName());
    }

    @Test
    public void loadingAdInItsTimeWindowShowsTheAdvertisement() throws Exception {
        long now = System.currentTimeMillis();
        // Begin is one hour before now and end one hour after; for example, now=10,000,000 gives
        // 6,400,000 and 13,600,000, so now falls inside the window.
        Settings.saveLoadingInfo("{\"contents\":{\"begin\":\"" + (now - 3600_000) + "\",\"end\":\"" + (now + 3600_000)
                + "\",\"url\":\"http://127.0.0.1:18080/static/img/ad.png?w=750&h=1334\",\"remainingTime\":\"3\"}}");
        assertEquals(AdvertisementActivity.class.getName(), startLauncher().getComponent().getClassName());
    }

    @Test
    public void backDuringTheAdCountdownOpensNoPageLater() throws Exception {
        long now = System.currentTimeMillis();
        Settings.saveLoadingInfo("{\"contents\":{\"begin\":\"" + (now - 3600_000) + "\",\"end\":\"" + (now + 3600_000)
                + "\",\"url\":\"http://127.0.0.1:18080/static/img/ad.png?w=750&h=1334\",\"remainingTime\":\"3\"}}");
        ActivityController<AdvertisementActivity> ad =
                Robolectric.buildActivity(AdvertisementActivity.class, startLauncher()).setup();
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        // Five seconds of idling lets any task still posted by the countdown run, so a null result
        // means no pending task opened a page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(ad.get()).getNextStartedActivity());
    }

    @Test
    public void loadingAdOutOfItsTimeWindowIsSkipped() throws Exception {
        long now = System.currentTimeMillis();
        // Both begin and end lie before now, here two hours and one hour back, and no
        // remainingTime is given.
        Settings.saveLoadingInfo("{\"contents\":{\"begin\":\"" + (now - 7200_000) + "\",\"end\":\"" + (now - 3600_000)
                + "\",\"url\":\"http://127.0.0.1:18080/static/img/ad.png?w=750&h=1334\"}}");
        assertEquals(GuideActivity.class.getName(), startLauncher().getComponent().getClassName());
    }
}
