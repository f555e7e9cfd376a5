/*
 * Starts WeiboLoginActivity through its static login helper from a plain host and builds it from
 * the intent the helper started. It then runs the looper. With no Weibo client the sign-in fails,
 * so the screen must be finishing and the latest toast must be the failure message.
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

/** Weibo sign-in with no Weibo client (the stand-in answers not signed in): the screen says it failed and closes. */
@RunWith(RobolectricTestRunner.class)
public class WeiboLoginActivityTest {

    @Test
    public void signInWithoutWeiboClientFailsAndCloses() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WeiboLoginActivity.login(host);
        // The recorded intent is replayed into a real activity instance, because Robolectric only
        // records the start.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WeiboLoginActivity.class.getName(), started.getComponent().getClassName());

        WeiboLoginActivity a = Robolectric.buildActivity(WeiboLoginActivity.class, started).setup().get();
        // Unlike the sharing test, finishing is checked after the looper runs, so a failure
        // reported by posted work still counts.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        assertEquals("新浪微博登录失败!", ShadowToast.getTextOfLatestToast());
    }
}
