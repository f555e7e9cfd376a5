/*
 * Builds the web page activity on a wiki URL and calls the page's JavaScript bridge object by
 * reflection, the way the page's script would. It then taps the share button, checks the QR-code
 * dialog and taps its Weibo channel. The Weibo step writes an image, so storage write permission
 * is granted first and the test runs in native graphics mode. The test then polls up to 15 seconds
 * for the start of the Weibo share activity.
 */
package com.renvazo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.WBSharedActivity;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.web.WebViewNavbarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * A wiki page that sets wiki share data (the page's setShare call): the share button shows the wiki's
 * QR-code card, and its Weibo channel saves the card as an image and hands it to the Weibo share.
 */
@RunWith(RobolectricTestRunner.class)
public class YimeiWikiQrCodeDialogTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the watermark decodes its drawable
    public void wikiShareCardSavesAndSharesTheImage() throws Exception {
        // Grants the storage write permission up front so that saving the card image is not
        // stopped at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewNavbarActivity.class);
        intent.putExtra("url", Config.ROOT_H5_M_URL + "wiki.html");
        WebViewNavbarActivity a = Robolectric.buildActivity(WebViewNavbarActivity.class, intent).setup().get();
        // Robolectric's WebView shadow keeps the objects added as JavaScript interfaces under
        // their names. The bridge's class is not referenced here, so its setShare method is found
        // and called by reflection.
        Object page = shadowOf((WebView) a.findViewById(R.id.webview)).getJavascriptInterface("HLJBindJavaScript");
        // The JSON gives a top-level title and shareURL, plus a wikiDetail object with code, title
        // and shareUrl. The dialog's name label is then expected to show that title.
        page.getClass().getMethod("setShare", String.class).invoke(page,
                "{\"title\":\"水光针\",\"shareURL\":\"http://127.0.0.1:18080/wiki/W1\","
                        + "\"wikiDetail\":{\"code\":\"W1\",\"title\":\"水光针\",\"shareUrl\":\"http://127.0.0.1:18080/wiki/W1\"}}");
        // Idles so that work posted by setShare runs before the share button is tapped.
        ShadowLooper.idleMainLooper();

        a.findViewById(R.id.imgShare).performClick();
        // Idles so the dialog the button posts is showing before ShadowDialog is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YimeiWikiQrCodeDialog);
        assertEquals("水光针", ((TextView) dialog.findViewById(R.id.wiki_name)).getText().toString());

        android.view.ViewGroup channels = dialog.findViewById(R.id.share_groups_layout);
        // The test relies on the fourth child of the channel row being Weibo; reordering the
        // channels breaks the test.
        channels.getChildAt(3).performClick(); // 微博
        Intent weibo = null;
        long deadline = System.currentTimeMillis() + 15000;
        while (weibo == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity removes the intent it returns, so it is polled inside the
            // loop, which stops at the first non-null intent.
            weibo = shadowOf(a).getNextStartedActivity();
            Thread.sleep(20);
        }
        // On timeout the failure message is the latest toast's text, which shows why the share did
        // not start.
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), weibo);
        assertEquals(WBSharedActivity.class.getName(), weibo.getComponent().getClassName());
        // imgAbsPath must be the saved card's path ending in .png, and the same path serves as the
        // failure message.
        assertTrue(weibo.getStringExtra("imgAbsPath"), weibo.getStringExtra("imgAbsPath").endsWith(".png"));
    }
}
