/*
 * Opens the red envelope screen for a paid order, with the StubServer on 18080 and user 10001's
 * token and id in Settings. The test builds a Bonus and lets startForBouns make the intent from
 * it, the order number and a true flag. It checks the title and that the WebView was given the
 * bonus url with the order number added. It then presses back and expects a WebViewNavbarActivity
 * whose url extra names the same order.
 */
package cn.cyrilin.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.model.Bonus;
import cn.cyrilin.WebViewNavbarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The red envelope page of a paid order: it loads the order's envelope page and, leaving it, opens the order. */
@RunWith(RobolectricTestRunner.class)
public class DividendActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void showsTheOrdersEnvelopePageAndLeavingOpensTheOrder() {
        Bonus bonus = new Bonus();
        bonus.title = "分享得红包";
        bonus.content = "好友下单各得10元";
        bonus.url = "http://127.0.0.1:18080/zmw/red/share.html";
        bonus.price = 10;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DividendActivity.startForBouns(host, bonus, "O20261201001", true);
        Intent intent = shadowOf(host).getNextStartedActivity();

        DividendActivity page = Robolectric.buildActivity(DividendActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.dividend_title), ((TextView) page.findViewById(R.id.title)).getText().toString());
        // Robolectric's WebView shadow records the last url passed to the view, which is read
        // here.
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // Both the page path and the order must appear. The envelope page takes the order as
        // order_seq, while the order url below uses orderSeq.
        assertTrue(loaded, loaded.contains("/zmw/red/share.html") && loaded.contains("order_seq=O20261201001"));

        // Back does more than close the screen: it also starts the order page, which is read from
        // the recorded intents.
        page.onBackPressed();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewNavbarActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("url").contains("orderSeq=O20261201001"));
    }
}
