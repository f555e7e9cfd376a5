/*
 * Starts the update download through ABUpdateUtil, reads the download id it saved in shared
 * preferences, and writes a small file where the DownloadManager request points. It then sends the
 * completion broadcast twice. For a different id nothing starts. For the saved id the receiver
 * starts a view intent on the APK's file Uri with the package-archive MIME type.
 */
package cn.cyrilin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.cyrilin.utils.ABUpdateUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The update download (ABUpdateUtil, as the upgrade screen starts it) finishing: the system's
 * DOWNLOAD_COMPLETE broadcast for its id opens the installer on the downloaded APK; another
 * download's completion opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCompleteBroadcastReceiverTest {

    @Test
    public void finishedUpdateDownloadOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ABUpdateUtil.download("http://127.0.0.1:18080/static/app/shop.apk", "示例应用", "新版本", app);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is kept in the preferences named UPDATE_DOWNLOAD_COMPLETE under the key
        // UPDATE_DOWNLOAD_ID, and -1 is the fallback if nothing was saved.
        long id = app.getSharedPreferences(UpdateCompleteBroadcastReceiver.UPDATE_DOWNLOAD_COMPLETE, 0)
                .getLong(UpdateCompleteBroadcastReceiver.UPDATE_DOWNLOAD_ID, -1);
        // what the system's downloader would write at the request's destination
        File apk = new File(shadowOf(shadowOf(dm).getRequest(id)).getDestination().getPath());
        // Robolectric's DownloadManager fetches nothing, so the folder and a three-byte file are
        // created here for the installer intent to point at.
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {1, 2, 3});

        // id + 1 stands for any download other than the saved one, and the receiver must ignore
        // it.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer is given a file Uri for the APK's path itself.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
