/*
 * Exercises XPushMessageHandleService through two start commands. The intent from
 * getNotificationMessageClickIntent must make the service start cn.cyrilin.SplashActivity. An
 * intent with TYPE set to NOTIFICATION_CLEAR and an int array under EXTRA_CLEAR_ID must cancel the
 * notification ids listed, which leaves the manager empty.
 */
package com.alibaba.tcms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification opens the app from its launcher; a clear removes the notifications named. */
@RunWith(RobolectricTestRunner.class)
public class XPushMessageHandleServiceTest {

    @Test
    public void clickOpensTheLauncherAndClearRemovesTheNotification() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(XPushMessageHandleService.class,
                XPushMessageHandleService.getNotificationMessageClickIntent(app)).create().startCommand(0, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("cn.cyrilin.SplashActivity", started.getComponent().getClassName());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts id 7 so the clear has something to remove; the array below names the same id.
        nm.notify(7, new Notification());
        Intent clear = new Intent(app, XPushMessageHandleService.class);
        clear.putExtra(XPushMessageHandleService.TYPE, XPushMessageHandleService.NOTIFICATION_CLEAR);
        clear.putExtra(XPushMessageHandleService.EXTRA_CLEAR_ID, new int[]{7});
        // A fresh service instance handles the clear, so nothing from the click pass carries over.
        Robolectric.buildService(XPushMessageHandleService.class, clear).create().startCommand(0, 2);
        assertEquals(0, shadowOf(nm).size());
    }
}
