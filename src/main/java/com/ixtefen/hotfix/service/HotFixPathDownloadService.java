package com.ixtefen.hotfix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class HotFixPathDownloadService extends IntentService {
    private static final String ACTION_PATCH_FILE_DOWNLOAD = "com.ixtefen.hotfix.service.action.FOO";
    private static final String EXTRA_PARAM_PATCH_DOWNLOAD_URL = "com.ixtefen.hotfix.service.extra.EXTRA_PARAM_PATCH_DOWNLOAD_URL";

    public HotFixPathDownloadService() {
        super("HotFixPathDownloadService");
    }

    public static void startActionDownloadPathFile(Context context, String param) {
        Intent intent = new Intent(context, HotFixPathDownloadService.class);
        intent.setAction(ACTION_PATCH_FILE_DOWNLOAD);
        intent.putExtra(EXTRA_PARAM_PATCH_DOWNLOAD_URL, param);
        context.startService(intent);
    }

    /**
     * In IntentService every intent is the start of the IntentService - regardless of if you are already running it.
     * 每一个intent都是服务的开始，不管服务是不是已经运行
     * @param intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PATCH_FILE_DOWNLOAD.equals(action)) {
                final String patchDownloadUrl = intent.getStringExtra(EXTRA_PARAM_PATCH_DOWNLOAD_URL);
                handleActionPatchFileDownload(patchDownloadUrl);
            }
        }
    }

    private void handleActionPatchFileDownload(String param) {

    }
}
