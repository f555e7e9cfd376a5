/*
 * Builds the older web screen straight from an intent and checks two things. The URL it loads must
 * gain the signed-in user's id and token as query parameters. The page's JavaScript bridge must
 * update the saved token only while the web view is on the app's own host. setUp clears
 * preferences and then signs in as user 10001, and the local server runs for each test.
 */
package cn.cyrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import cn.cyrilin.base.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** The older web screen (cn.cyrilin.WebViewNavbarActivity): the page with the signed-in user's token added. */
@RunWith(RobolectricTestRunner.class)
public class OlderWebViewNavbarActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Settings.getPrefs().edit().clear().commit();
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void loadsThePageWithTheSignedInUsersToken() {
        Intent intent = new Intent(app, WebViewNavbarActivity.class)
                .putExtra("url", "http://127.0.0.1:18080/static/promo/member-day.html")
                .putExtra("title", "会员日")
                .putExtra("webviewtype", WebViewNavbarActivity.CANSEARCH);
        WebViewNavbarActivity web = Robolectric.buildActivity(WebViewNavbarActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        String loaded = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The "?" right after the path shows the user parameters start a new query on a URL that
        // had none.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:18080/static/promo/member-day.html?"));
        assertTrue(loaded, loaded.contains("user_id=10001") && loaded.contains("token=token-10001"));
    }

    @Test
    public void theBridgeSignsInOnlyFromAPageOnTheAppsOwnHost() {
        Intent intent = new Intent(app, WebViewNavbarActivity.class)
                .putExtra("url", "http://127.0.0.1:18080/static/promo/member-day.html")
                .putExtra("title", "会员日");
        WebViewNavbarActivity web = Robolectric.buildActivity(WebViewNavbarActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.webview);
        // The bridge is the object registered under "HLJBindJavaScript", fetched from the web
        // view's shadow and called directly, as page script would call it.
        WebViewNavbarActivity.WebInterface bridge =
                (WebViewNavbarActivity.WebInterface) shadowOf(webView).getJavascriptInterface("HLJBindJavaScript");
        bridge.loginJsCallNative("{\"userId\":\"20002\",\"token\":\"token-20002\"}");
        assertEquals("token-20002", Settings.getToken());

        // Reporting a page start on another host changes what the bridge accepts, so the second
        // login leaves the token at token-20002.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://www.example.com/", null);
        bridge.loginJsCallNative("{\"userId\":\"30003\",\"token\":\"token-30003\"}");
        assertEquals("token-20002", Settings.getToken());
    }
}
