/*
 * Opens the artisan shop route through HRouter with an artisan id, checks that it resolves to
 * ArtisanDetailActivity, then builds that activity from the started intent and reads the URL its
 * web view last loaded. Preferences are cleared and the local server on port 18080 is started
 * before each test, and the server is stopped after it, so saved state does not carry between
 * runs.
 */
package cn.cyrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The shop page (route app/artisan/detail) loads the artisan's signed H5 home page. */
@RunWith(RobolectricTestRunner.class)
public class ArtisanDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void routeLoadsTheArtisansSignedHomePage() {
        Bundle args = new Bundle();
        args.putString("artisanId", "A01");
        assertTrue(HRouter.open(app, Utils.open("app/artisan/detail"), args));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ArtisanDetailActivity.class.getName(), started.getComponent().getClassName());

        ArtisanDetailActivity page = Robolectric.buildActivity(ArtisanDetailActivity.class, started).setup().get();
        // Running the main looper's pending tasks lets any posted load reach the web view before
        // its last loaded URL is read.
        ShadowLooper.idleMainLooper();
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertNotNull(loaded);
        // The URL must point at the local server's port and carry the artisan id and a sign
        // parameter; the signature's value itself is not checked.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:18080/"));
        assertTrue(loaded, loaded.contains("artisan.html?") && loaded.contains("artisan=A01") && loaded.contains("sign="));
    }
}
