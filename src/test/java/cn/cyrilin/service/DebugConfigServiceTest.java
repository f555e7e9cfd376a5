/*
 * Turns on the debug flag, starts the config service, and drives a plain activity to the front and
 * then to the back. After each step it counts the floating panels held by the shadow window
 * manager. The flag must be set before the service is created. tearDown clears the flag so other
 * tests run as a release build.
 */
package cn.cyrilin.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.home.widget.SuspendConfigToolView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** In a debugging build the floating config panel is shown while the app is in front and taken off when it leaves. */
@RunWith(RobolectricTestRunner.class)
public class DebugConfigServiceTest {

    @After
    public void tearDown() {
        BaseApplication.IS_DEBUG = false;
    }

    /**
     * Counts only the views added to the window manager that are config panels; any other window
     * is ignored.
     */
    private static long panels() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        return views.stream().filter(v -> v instanceof SuspendConfigToolView).count();
    }

    @Test
    public void panelFollowsTheAppToFrontAndBack() {
        BaseApplication.IS_DEBUG = true;
        // startCommand(0, 1) delivers the start with no flags and start id 1.
        Robolectric.buildService(DebugConfigService.class).create().startCommand(0, 1);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(1, panels());

        // Pausing and stopping the only activity sends the app to the background, which must
        // remove the panel.
        screen.pause().stop();
        ShadowLooper.idleMainLooper();
        assertEquals(0, panels());
    }
}
