/*
 * Builds the message box screen against the stub server and checks its presenter's link to the
 * view across the lifecycle. After setup the presenter, read from mPresenter and cast to
 * RxPresenter, returns the activity itself as its view. After pause, stop and destroy it returns
 * null.
 */
package com.renvazo.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.renvazo.message.ui.MessageBoxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** The older presenter base (message box): the screen's presenter drives it while it lives and is let go on destroy. */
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
    public void presenterIsAttachedWhileTheScreenLives() {
        ActivityController<MessageBoxActivity> c = Robolectric.buildActivity(MessageBoxActivity.class).setup();
        RxPresenter<?> presenter = (RxPresenter<?>) c.get().mPresenter;
        // assertSame checks identity: the presenter must hold this very activity.
        assertSame(c.get(), presenter.getView());

        c.pause().stop().destroy();
        // The same presenter object is checked after destroy, so the assertion sees the detach on
        // it.
        assertNull(presenter.getView());
    }
}
