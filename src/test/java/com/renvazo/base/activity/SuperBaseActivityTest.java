/*
 * Uses the login screen, opened from its phone-login route against the stub server, to check
 * showError across the lifecycle. While the screen lives, the message becomes the latest toast.
 * After the lifecycle is run through destroy, the same call leaves no toast.
 */
package com.renvazo.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The presenter base's error toast: shown while the screen lives, dropped once it is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class SuperBaseActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void errorAfterTheScreenIsClosedShowsNoToast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRouter.getActivityName("hljclient://app/user/login/phone"));
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        c.get().showError("网络异常");
        // Idling runs anything posted to the main looper, so a toast shown that way is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        // Clearing the recorded toasts means the null check below sees only what happens after
        // destroy.
        ShadowToast.reset();
        c.pause().stop().destroy();
        // Called on the destroyed activity directly; the test needs it to return without throwing
        // and without a toast.
        c.get().showError("网络异常");
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
    }
}
