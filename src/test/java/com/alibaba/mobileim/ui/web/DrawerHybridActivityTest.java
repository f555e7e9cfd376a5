/*
 * Follows the showdrawer action from UiWidget to the screen it opens. showdrawer gets the params
 * map and must report success and start DrawerHybridActivity. The activity is then built from the
 * very intent that was started, so every extra reaches it unchanged. The title param must appear
 * in the title bar, and with type html the url param is loaded as page data.
 */
package com.alibaba.mobileim.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.mobileim.extra.action.UiWidget;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.sdk.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The kit's showdrawer action opens the drawer page with its title and the HTML it was given. */
@RunWith(RobolectricTestRunner.class)
public class DrawerHybridActivityTest {

    @Test
    public void showdrawerOpensTheDrawerWithItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("type", "html");
        // With type html, url carries percent-encoded markup rather than an address; the last
        // assertion expects it decoded before it is loaded.
        params.put("url", "<p>%E6%B4%BB%E5%8A%A8</p>");
        params.put("title", "活动说明");
        params.put("longuserid", "cnhhupan10001");
        assertTrue(new UiWidget().showdrawer(app, params).isSuccess());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DrawerHybridActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities, so the captured intent is replayed by
        // hand.
        DrawerHybridActivity drawer = Robolectric.buildActivity(DrawerHybridActivity.class, started).setup().get();
        assertEquals("活动说明", ((TextView) drawer.findViewById(R.id.title_text)).getText().toString());
        XBHybridWebView web = drawer.findViewById(R.id.webview);
        // Reads, through the web view's shadow, the data last passed to loadDataWithBaseURL.
        assertEquals("<p>活动</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
