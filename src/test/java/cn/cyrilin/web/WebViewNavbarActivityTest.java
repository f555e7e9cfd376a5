/*
 * Opens the web screen on a page under the H5 root URL and takes the two JavaScript interfaces,
 * the web client and the chrome client from its shadow WebView. The tests then call these as a
 * page would. They cover closing on request, ignoring an unknown handler, and ignoring both
 * bridges once a page on another host starts. They also cover granting location only to the root
 * host and adding the app's query parameters only to links on that host. The stub server runs on
 * port 18080 for each test.
 */
package cn.cyrilin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.web.js.IHljJavaScriptBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/** The web screen loads its page from the H5 host (the stand-in server) and answers the page's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class WebViewNavbarActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void loadsThePageAndClosesWhenThePageAsks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewNavbarActivity.class);
        intent.putExtra("url", Config.ROOT_H5_M_URL + "vip.html");
        intent.putExtra("title", "会员");
        WebViewNavbarActivity activity = Robolectric.buildActivity(WebViewNavbarActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("http://127.0.0.1:18080/vip.html"));

        // what the page's script does: HLJJSBridge.postMessage(...)
        IHljJavaScriptBridge bridge = (IHljJavaScriptBridge) shadow.getJavascriptInterface("HLJJSBridge");
        assertFalse(activity.isFinishing());
        // The message is JSON with a handler, an action, parameters as a JSON string, and a
        // callback id. The Common handler with closeJsCallNative asks the screen to close.
        bridge.postMessage("{\"handler\":\"Common\",\"action\":\"closeJsCallNative\",\"parameters\":\"{}\",\"callbackId\":\"1\"}");
        // The close may be posted, so the loop keeps idling the main looper for up to 5 s until
        // the activity is finishing.
        long deadline = System.currentTimeMillis() + 5000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCallToAnUnknownHandlerDoesNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewNavbarActivity.class);
        intent.putExtra("url", Config.ROOT_H5_M_URL + "vip.html");
        WebViewNavbarActivity activity = Robolectric.buildActivity(WebViewNavbarActivity.class, intent).setup().get();
        IHljJavaScriptBridge bridge = (IHljJavaScriptBridge) shadowOf((WebView) activity.findViewById(R.id.webview))
                .getJavascriptInterface("HLJJSBridge");
        // An unknown handler gets an empty string back at once, and the screen is still open after
        // the looper idles.
        assertEquals("", bridge.postMessage("{\"handler\":\"Nothing\",\"action\":\"closeJsCallNative\"}"));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePageBridgesDoNothingForAPageOnAnOutsideHost() {
        WebViewNavbarActivity activity = openVip();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        // Starting a page on an outside URL must make both calls below leave the screen open: the
        // bridge message and the direct closeJsCallNative.
        shadow.getWebViewClient().onPageStarted(webView, "https://www.example.com/", null);

        ((IHljJavaScriptBridge) shadow.getJavascriptInterface("HLJJSBridge"))
                .postMessage("{\"handler\":\"Common\",\"action\":\"closeJsCallNative\",\"parameters\":\"{}\",\"callbackId\":\"1\"}");
        ((WebViewNavbarActivity.WebInterface) shadow.getJavascriptInterface("HLJBindJavaScript")).closeJsCallNative();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void grantsTheLocationOnlyToTheAppsOwnPages() {
        ShadowWebView shadow = shadowOf((WebView) openVip().findViewById(R.id.webview));
        Map<String, Boolean> granted = new HashMap<>();
        // The callback records each origin's allow answer, so both prompts can be checked
        // afterwards.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> granted.put(origin, allow);
        shadow.getWebChromeClient().onGeolocationPermissionsShowPrompt(Config.ROOT_H5_M_URL, callback);
        shadow.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.com/", callback);
        // Comparing with Boolean values also fails if a prompt never answered, because get then
        // returns null.
        assertEquals(true, granted.get(Config.ROOT_H5_M_URL));
        assertEquals(false, granted.get("https://www.example.com/"));
    }

    @Test
    public void aLinkToAnOutsideHostLoadsWithoutTheAppsParameters() {
        WebView webView = openVip().findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, Config.ROOT_H5_M_URL + "group.html");
        // A link on the root host is reloaded with the app's parameters, platform=android among
        // them.
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("platform=android"));
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.example.com/page");
        // An outside link loads exactly as given, with nothing appended.
        assertEquals("https://www.example.com/page", shadow.getLastLoadedUrl());
    }

    /**
     * Builds and sets up the web screen on the vip page with a title, for the tests that act on
     * its clients and bridges after load.
     */
    private WebViewNavbarActivity openVip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewNavbarActivity.class);
        intent.putExtra("url", Config.ROOT_H5_M_URL + "vip.html");
        intent.putExtra("title", "会员");
        return Robolectric.buildActivity(WebViewNavbarActivity.class, intent).setup().get();
    }
}
