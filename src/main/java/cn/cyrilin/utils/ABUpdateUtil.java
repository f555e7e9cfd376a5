/*
 * Queues an APK download with the system DownloadManager and stores the returned download id in
 * shared preferences, where it can be read back under the key update_download_id.
 */
package cn.cyrilin.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.orhanobut.logger.Logger;

public class ABUpdateUtil {


    public static void download(String downloadUrl, String appName, String desc, Context parentActivity) {
        DownloadManager downloadManager = (DownloadManager) parentActivity.getSystemService
                (Context.DOWNLOAD_SERVICE);

        DownloadManager.Request req = new DownloadManager.Request(
                Uri.parse(downloadUrl));
        req.allowScanningByMediaScanner();

        String fileName = "shop.apk";
        // Every call uses the same file name in the app-specific external Downloads directory, so
        // successive downloads target one path.
        req.setDestinationInExternalFilesDir(parentActivity, Environment.DIRECTORY_DOWNLOADS, fileName);
        req.setTitle(appName);
        req.setDescription(desc);
        // The package MIME type marks the result as an installable Android app for the
        // notification and downloads list.
        req.setMimeType("application/vnd.android.package-archive");
        req.setNotificationVisibility(DownloadManager.Request
                .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        req.allowScanningByMediaScanner();
        req.setVisibleInDownloadsUi(true);

        try {
            // Any failure in enqueue or in the preference write is only logged, so the caller gets
            // no signal that nothing was queued or recorded.
            long downloadId = downloadManager.enqueue(req);
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sPreferences = parentActivity.getSharedPreferences("update_download_complete", 0);
            sPreferences.edit().putLong("update_download_id", downloadId)
                    .apply();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

}
