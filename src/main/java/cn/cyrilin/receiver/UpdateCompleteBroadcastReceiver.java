/*
 * Opens the system package installer for a finished APK download. It acts only when the
 * broadcast's download ID equals the ID saved under UPDATE_DOWNLOAD_ID in the
 * UPDATE_DOWNLOAD_COMPLETE preferences. queryDownloadedApk asks DownloadManager for that download,
 * limited to successful ones, and turns its local URI into a File. Any exception while handling is
 * logged and swallowed.
 */
package cn.cyrilin.receiver;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import cn.cyrilin.base.utils.StringUtil;

import com.orhanobut.logger.Logger;

import java.io.File;

public class UpdateCompleteBroadcastReceiver extends BroadcastReceiver {

    public static final String UPDATE_DOWNLOAD_COMPLETE = "update_download_complete";
    public static final String UPDATE_DOWNLOAD_ID = "update_download_id";

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // -1 marks a broadcast without an ID; it differs from the saved-ID default of 0 below,
            // so it never matches when nothing was saved.
            long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            SharedPreferences spUpdateDownload = context.getSharedPreferences(UPDATE_DOWNLOAD_COMPLETE, 0);
            long updateDownloadId = spUpdateDownload.getLong(UPDATE_DOWNLOAD_ID, 0);
            // Any other download ID is ignored.
            if (updateDownloadId == myDwonloadID) {
                //如果文件存在，则直接安装
                File targetApkFile = queryDownloadedApk(context, updateDownloadId);
                // Null means no successful download row was found; a missing file or a directory
                // path also starts nothing.
                if (targetApkFile != null && targetApkFile.exists() && targetApkFile.isFile()) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    Uri downloadFileUri = Uri.fromFile(targetApkFile);
                    install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                    // Required because a receiver's context is not an Activity; without it
                    // startActivity throws, and the catch below would only log that.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                }
            }
        } catch (Exception ex) {
            Logger.e(ex.toString());
        }

    }

    public static File queryDownloadedApk(Context context, long id) {
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // An ID of -1 skips the query and returns null.
        if (id != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            // A pending, running or failed download matches no row, so null is returned for it.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!StringUtil.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                // Closed whether or not a row was found.
                cur.close();
            }
        }
        return targetApkFile;
    }

}
