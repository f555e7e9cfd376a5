/*
 * Checks KeepAliveService's job entry point in two passes. With no running services listed,
 * onStartJob returns false and starts TCMSService. The ActivityManager shadow is then told that
 * TCMSService runs in the package's :TcmsService process, and a second onStartJob must start
 * nothing. The started-services queue is shared across the whole test, so it is cleared first.
 */
package com.alibaba.tcms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push channel's keep-alive job: it starts the channel service unless that already runs in :TcmsService. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {

    @Test
    public void startsTheChannelServiceOnlyWhenItIsNotRunning() {
        Application app = RuntimeEnvironment.getApplication();
        // The services the app's start asked for (the config load) are not this test's.
        shadowOf(app).clearStartedServices();
        KeepAliveService job = Robolectric.setupService(KeepAliveService.class);

        // onStartJob is handed null parameters here, so the job must not read them. Returning
        // false tells the job scheduler that no work is left running.
        assertFalse(job.onStartJob(null));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TCMSService.class.getName(), started.getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app.getPackageName(), TCMSService.class.getName());
        // Both the component and the process name are filled in, since the test does not show
        // which of them the service's check compares.
        running.process = app.getPackageName() + ":TcmsService";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        job.onStartJob(null);
        // getNextStartedService consumes entries, so the first pass's entry is already gone and
        // null means the second pass started nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
