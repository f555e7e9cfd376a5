/*
 * Drives the share flow from the settings screen. A plain host activity starts SettingsActivity,
 * whose about row starts WebViewNavbarActivity; that page's share button must be visible and must
 * open a popup share panel. Tapping Weibo in the panel closes it and starts WeiBoSharedActivity.
 * Each started intent is taken from the shadow of the activity that launched it and used to build
 * the next one, so the steps must run in this order.
 */
package cn.cyrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.my.activity.SettingsActivity;
import cn.cyrilin.wxapi.WeiBoSharedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * BaseShareActivity through the older web screen the settings' "about" row opens with sharing on:
 * its share button shows the share panel, and Weibo there opens the Weibo share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseShareActivityTest {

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
    public void shareButtonsPanelOpensTheWeiboShare() {
        // SettingsActivity.start needs an activity to launch from, and this plain one serves only
        // as that starter.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsActivity.start(host);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.about).performClick();
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewNavbarActivity.class.getName(), web.getComponent().getClassName());

        WebViewNavbarActivity page = Robolectric.buildActivity(WebViewNavbarActivity.class, web).setup().get();
        assertTrue(page.findViewById(R.id.imgShare).isShown());
        page.findViewById(R.id.imgShare).performClick();
        ShadowLooper.idleMainLooper();
        // The panel is looked up as the application's latest popup window, because the test holds
        // no reference to it.
        PopupWindow panel = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertNotNull("the share panel shows", panel);
        assertTrue(panel.isShowing());

        panel.getContentView().findViewById(R.id.share_weibo).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping a share target must close the panel before the next screen is checked.
        assertTrue(!panel.isShowing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WeiBoSharedActivity.class.getName(), next.getComponent().getClassName());
    }
}
