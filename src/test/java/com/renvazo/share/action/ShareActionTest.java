/*
 * Runs the share action through the router with a parameter map holding the host activity, the
 * view the panel anchors to, a title and a link. It then taps Weibo in the panel that shows and
 * polls up to 10 seconds for the start of the Weibo share activity from the host. No stub server
 * runs in this test; the link only has to reappear in the started intent.
 */
package com.renvazo.share.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import cn.cyrilin.WBSharedActivity;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.profile.ui.AboutRenvazoActivity;
import com.renvazo.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * The share action (action/share/do) opens the share panel; picking Weibo hands the text to the
 * Weibo share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActionTest {

    @Test
    public void weiboFromThePanelOpensTheWeiboShareScreen() throws Exception {
        AboutRenvazoActivity host = Robolectric.buildActivity(AboutRenvazoActivity.class).setup().get();
        Map<String, Object> share = new HashMap<>();
        // The host activity and its about_page view go into the map as objects, next to the text
        // values.
        share.put("activity", host);
        share.put("view", host.findViewById(R.id.about_page));
        share.put("title", "小鹿一下，马上变美");
        share.put("shareURL", "http://127.0.0.1:18080/share/app");
        HRouter.action(Utils.action("action/share/do"), share);
        // Idles so the panel the action posts is showing before ShadowDialog is read.
        ShadowLooper.idleMainLooper();

        Dialog panel = ShadowDialog.getLatestDialog();
        assertNotNull(panel);
        panel.findViewById(R.id.share_weibo).performClick();

        Intent next = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            // Each call removes the intent it returns, so the loop keeps the first non-null one
            // and stops.
            next = shadowOf(host).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(WBSharedActivity.class.getName(), next.getComponent().getClassName());
        // the link goes out with the share's tracking parameters added
        assertTrue(next.getStringExtra("mShareUrl").startsWith("http://127.0.0.1:18080/share/app?"));
        assertTrue(next.getStringExtra("mShareTitle").startsWith("小鹿一下，马上变美"));
    }
}
