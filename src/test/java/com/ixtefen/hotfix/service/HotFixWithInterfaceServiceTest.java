/*
 * Starts HotFixWithInterfaceService with a patchUrl extra and checks the side effects. It must
 * create a directory named after the package under com.ixtefen.hotfix in the external cache dir
 * and enqueue exactly one DownloadManager request. The request's id must be kept in HotFixSp.
 * Looking the request up by that stored id ties the saved id to the enqueued URL.
 */
package com.ixtefen.hotfix.service;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.ixtefen.hotfix.util.HotFixSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The patch download: starting the service with a patch URL queues the download and keeps its id. */
@RunWith(RobolectricTestRunner.class)
// The service needs nothing of the app's start, so a plain Application hosts it.
@Config(application = Application.class)
public class HotFixWithInterfaceServiceTest {

    @Test
    public void queuesPatchDownload() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, HotFixWithInterfaceService.class);
        intent.putExtra("patchUrl", "http://127.0.0.1:18080/static/patch_signed_7zip.apk");

        // The checks follow at once, so the service's handling must complete within startCommand.
        Robolectric.buildService(HotFixWithInterfaceService.class, intent).create().startCommand(0, 1);

        assertTrue(new File(app.getExternalCacheDir(), "com.ixtefen.hotfix/" + app.getPackageName()).isDirectory());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is read back from HotFixSp rather than from the download manager, which tests
        // that the service saved it.
        long id = HotFixSp.getInstance(app).getDownloadId();
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The request's URI must equal the patchUrl passed in, unchanged.
        assertEquals("http://127.0.0.1:18080/static/patch_signed_7zip.apk",
                shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
    }
}
