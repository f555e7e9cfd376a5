/*
 * Checks the singleton LiveFloatWindow through a plain Activity that asks for the window. show
 * must first start FloatWindowPermissionActivity, and the result depends on whether ShadowSettings
 * reports overlay permission. With permission the window shows, and it closes when
 * LiveActivityLifeCycle sees another activity pause. Without permission, the refusal in a dialog
 * ends the request instead. Each close reaches the callback given to show, which records its
 * byUser flag in closes, so a test can check that it ran exactly once and how.
 */
package com.renvazo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renvazo.commons.core.CommonsCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The live float window: asked for by a screen, shown after the overlay check, closed on leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveFloatWindowTest {

    /**
     * Holds one entry per close callback, in call order; JUnit builds a new test instance for each
     * test, so every test starts with an empty list.
     */
    private final List<Boolean> closes = new ArrayList<>();

    @Before
    public void setUp() {
        CommonsCore.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The window is a singleton, so it is closed after each test to keep its state out of the
        // next one.
        LiveFloatWindow.INSTANCE.exit();
    }

    /**
     * Opens a plain screen, asks it for the window and returns the permission screen built from
     * the intent show started.
     */
    private FloatWindowPermissionActivity askForWindow() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
        LiveFloatWindow.INSTANCE.show(screen, false, "R100", "S1", "http://127.0.0.1:18080/live/R100.m3u8", true,
                byUser -> { closes.add(byUser); return Unit.INSTANCE; });
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FloatWindowPermissionActivity.class.getName(), next.getComponent().getClassName());
        // The permission screen is built from the recorded intent, so it runs with the extras show
        // gave it.
        return Robolectric.buildActivity(FloatWindowPermissionActivity.class, next).setup().get();
    }

    @Test
    public void showsAfterPermissionAndClosesWhenTheScreenPauses() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowPermissionActivity permission = askForWindow();

        assertTrue(permission.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());
        assertTrue(LiveFloatWindow.INSTANCE.showing());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Pausing an unrelated activity closes the window, and the callback gets false because the
        // user did not close it.
        new LiveActivityLifeCycle().onActivityPaused(other);
        assertFalse(LiveFloatWindow.INSTANCE.showing());
        assertEquals(1, closes.size());
        assertFalse(closes.get(0));
    }

    @Test
    public void refusedPermissionTellsTheCallerAsClosedByUser() {
        ShadowSettings.setCanDrawOverlays(false);
        FloatWindowPermissionActivity permission = askForWindow();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Tapping the dialog's negative button is the refusal; the main looper is then idled so
        // the work it posted runs before the checks.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(permission.isFinishing());
        assertFalse(LiveFloatWindow.INSTANCE.showing());
        assertEquals(1, closes.size());
        assertTrue(closes.get(0));
    }
}
