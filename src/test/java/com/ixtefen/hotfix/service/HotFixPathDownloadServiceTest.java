package com.ixtefen.hotfix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The patch-file service starts from its own start method and is in the manifest. Its download
 * step is empty as written (the patch download runs in HotFixWithInterfaceService), so handling
 * the request queues nothing and the service stops itself.
 */
@RunWith(RobolectricTestRunner.class)
public class HotFixPathDownloadServiceTest {

    @Test
    public void startedWithAPatchUrlHandlesItAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The services the app's start asked for (the config load) are not this test's.
        shadowOf(app).clearStartedServices();
        HotFixPathDownloadService.startActionDownloadPathFile(app, "http://127.0.0.1:18080/patch/files/1");
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertNotNull(app.getPackageManager().resolveService(started, 0));
        assertEquals("http://127.0.0.1:18080/patch/files/1",
                started.getStringExtra("com.ixtefen.hotfix.service.extra.EXTRA_PARAM_PATCH_DOWNLOAD_URL"));

        ServiceController<HotFixPathDownloadService> service =
                Robolectric.buildService(HotFixPathDownloadService.class, started).create().startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 5000;
        while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
    }
}
