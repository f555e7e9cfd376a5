/*
 * Calls the static start helper from a plain host activity and takes the intent it started. It
 * builds WeiBoSharedActivity from that intent on a device with no Weibo client. The screen must
 * already be finishing after setup and then show the not-installed toast.
 */
package cn.cyrilin.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing to Weibo with no Weibo client on the device says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class WeiBoSharedActivityTest {

    @Test
    public void shareWithoutWeiboClientTellsAndCloses() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WeiBoSharedActivity.start(host, "http://127.0.0.1:18080/p/1", "好物", false);
        // The helper only records an activity start on the host, so the shared activity is built
        // next from that intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WeiBoSharedActivity.class.getName(), started.getComponent().getClassName());

        WeiBoSharedActivity a = Robolectric.buildActivity(WeiBoSharedActivity.class, started).setup().get();
        // Finishing is checked before the looper runs, so the screen decides to close during setup
        // itself; the toast is read after idling.
        assertTrue(a.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals("没有安装微博！", ShadowToast.getTextOfLatestToast());
    }
}
