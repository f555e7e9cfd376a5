/*
 * Checks that the push switch mirrors the system's notification state for the app. The switch
 * starts checked under the shadow NotificationManager's initial state. After the shadow reports
 * notifications disabled, a pause and resume must uncheck the same switch. No server or sign-in is
 * involved.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.Switch;

import com.renvazo.profile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push setting: the switch shows the system's notification state again on each return. */
@RunWith(RobolectricTestRunner.class)
public class NotificationConfigActivityTest {

    @Test
    public void switchFollowsTheSystemSetting() {
        ActivityController<NotificationConfigActivity> c = Robolectric.buildActivity(NotificationConfigActivity.class).setup();
        Switch switcher = c.get().findViewById(R.id.switcher);
        assertTrue(switcher.isChecked());
        assertEquals("接收消息推送", switcher.getText().toString());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Changing the shadow alone updates nothing on screen. The switch has to read the system
        // state again.
        shadowOf(nm).setNotificationsEnabled(false);
        // Pause then resume stands for leaving the screen and coming back. The activity is not
        // recreated, so the Switch captured above must be updated in place.
        c.pause().resume();
        assertFalse(switcher.isChecked());
    }
}
