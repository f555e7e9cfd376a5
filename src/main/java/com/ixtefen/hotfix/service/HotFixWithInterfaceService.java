/*
 * Downloads a patch file through Android's DownloadManager and hands it to Tinker once the system
 * reports the download complete. startActionCheckVersion starts the service with a URL.
 * onStartCommand builds a cache directory path, then checks the download id saved in HotFixSp: it
 * either enqueues a new download or adopts the saved job. The receiver registered in onCreate
 * matches each completion broadcast against downloadId and then calls applyPatchApk. The download
 * path and downloadId are set in onStartCommand and read later by the receiver and applyPatchApk.
 */
package com.ixtefen.hotfix.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.ixtefen.hotfix.util.HotFixSp;
import com.ixtefen.hotfix.util.MyFileUtils;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

public class HotFixWithInterfaceService extends Service {
    private static final String TAG = "HotFixWithInterfaceService";
    /**
     * The file name is appended to the download directory in three places: the delete and the
     * destination in startDownloadManager, and the existence check in applyPatchApk. All three
     * must build the same path.
     */
    private static final String APK_PATCH_FILE_NAME = "/patch_signed_7zip.apk";
    // 下载地址
    private String DOWNLOAD_PATCH_URL = "";
    // 下载用的变量
    private String LOCAL_DIR ;
    /**
     * This stays null until onStartCommand runs with a non-null intent. It is the cache directory
     * followed by "/com.ixtefen.hotfix/" and the package name.
     */
    private String DOWNLOAD_FILE_ABSOLUTE_PATH;

    /**
     * This is the DownloadManager job this instance waits for. The default of zero means no job
     * has been enqueued or adopted yet.
     */
    private long downloadId;

    public static void startActionCheckVersion(Context context, String patchDownloadUrl) {
        Intent intent = new Intent(context, HotFixWithInterfaceService.class);
        intent.putExtra("patchUrl", patchDownloadUrl);
        context.startService(intent);

    }

    /**
     * This installs a patch that is already on disk, with no download. It only checks that the
     * file exists and logs the path if it does not.
     */
    public static void startActionInstallPatch(Context context, String patchFilePath) {
        if (MyFileUtils.isFileExists(patchFilePath)) {
            TinkerInstaller.onReceiveUpgradePatch(context, patchFilePath);
        } else {
            TinkerLog.e(TAG, "Patch file not exists:\t", patchFilePath);
        }
    }


    /**
     * The receiver is registered here and unregistered in onDestroy, so it only hears broadcasts
     * while this service instance is alive.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 下载初始化
        completeReceiver = new CompleteReceiver();
        /** register download success broadcast **/
        registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(completeReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            DOWNLOAD_PATCH_URL = intent.getStringExtra("patchUrl");
            LOCAL_DIR = "/com.ixtefen.hotfix/"+this.getPackageName();
            // getExternalCacheDir returns null when external storage is unavailable, so the
            // internal cache directory is used instead.
            File baseDir = this.getExternalCacheDir() != null ? this.getExternalCacheDir() : this.getCacheDir();
            DOWNLOAD_FILE_ABSOLUTE_PATH = baseDir.getAbsolutePath()+LOCAL_DIR;
            // 创建路径。确定路径存在
            MyFileUtils.createFile(DOWNLOAD_FILE_ABSOLUTE_PATH);
            // A true result means there is no usable job (no saved id, or a finished or failed
            // one), so a fresh download starts. Otherwise the saved id is adopted so the receiver
            // still matches its broadcast. For example, saved id 42 with STATUS_RUNNING gives
            // false, so downloadId becomes 42 and no new request is made.
            if (queryDownloadStatus(HotFixSp.getInstance(getApplicationContext()).getDownloadId())) {
                startDownloadManager();
            } else {
                downloadId = HotFixSp.getInstance(getApplicationContext()).getDownloadId();
            }
            return super.onStartCommand(intent, Service.START_STICKY, startId);
        }
        return super.onStartCommand(intent, 0, startId);
    }

    private void startDownloadManager() {

        // An old patch file is deleted first, so a stale file is not found at the path
        // applyPatchApk checks.
        MyFileUtils.removeFile(new File(DOWNLOAD_FILE_ABSOLUTE_PATH + APK_PATCH_FILE_NAME));

        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(DOWNLOAD_PATCH_URL));
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        try {
            //如果当前branch超过11，隐藏通知栏下的下载进度
            if (Build.VERSION.SDK_INT >= 11) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.
                        VISIBILITY_HIDDEN);
            }

            request.setDestinationUri(Uri.fromFile(new File(DOWNLOAD_FILE_ABSOLUTE_PATH + APK_PATCH_FILE_NAME)));
            try {
                // The id is saved in HotFixSp so a later start of the service can find this job
                // through queryDownloadStatus.
                downloadId = dm.enqueue(request);
                HotFixSp.getInstance(getApplicationContext()).setDownloadId(downloadId);
            } catch (SecurityException e) {
                TinkerLog.e(TAG, "Enqueue patch download failed: %s", e.toString());
            }
        } catch (Exception e) {
            TinkerLog.e(TAG, "Start patch download failed: %s", e.toString());
        }
    }

    /**
     * The receiver is an inner class, so it reads the enclosing service's current downloadId. It
     * receives completion broadcasts for every download and keeps only the matching one.
     */
    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The value -1 is used when the broadcast carries no id extra.
            long reference = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == reference) {
                applyPatchApk();
            }
        }
    }

    /**
     * This checks only that the file exists, not the download's final status, before passing it to
     * Tinker.
     */
    public void applyPatchApk(){
        if (MyFileUtils.isFileExists(DOWNLOAD_FILE_ABSOLUTE_PATH + APK_PATCH_FILE_NAME)) {
            //get the patch file
            String patchFileString = DOWNLOAD_FILE_ABSOLUTE_PATH + APK_PATCH_FILE_NAME;
            TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), patchFileString);
        }
    }

    private CompleteReceiver completeReceiver;

    /**
     * 下载前检查查询下载状态,因为我们这里做的是，下载地址一样，所以，下载任务的信息是从shareprefrence读取。如果读不出来，说明，表示第一次，查询下载任务，就直接返回true。
     * 比如我们后续做多文件下载了，地址不同，就可以用地址当做key了。
     * @return 是否需要重新下载
     */
    private boolean queryDownloadStatus(long downloadId) {
        // The default of true makes an id of zero, or an id with no matching row, lead to a new
        // download.
        boolean needReDownload = true;
        if(downloadId!=0){
            DownloadManager downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        needReDownload = false;
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                    case DownloadManager.STATUS_FAILED:
                        needReDownload = true;
                        // DownloadManager.remove also deletes the file of a completed download. A
                        // new request follows because the method returns true.
                        downloadManager.remove(downloadId);
                        break;
                }
            }
            // The cursor is closed even when it has no rows.
            if (c != null) {
                c.close();
            }
        }
        return  needReDownload;
    }

    /**
     * The service is only started and never bound, so onBind returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
