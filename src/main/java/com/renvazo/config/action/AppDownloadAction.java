/*
 * Router action that takes a VersionUpdateBean and obtains the new APK. Without a callback it
 * hands apk_url to ABUpdateUtil. If apk_url is empty, it opens update_url, or a fixed download
 * page when update_url is also empty, with an ACTION_VIEW intent. With a callback it instead sends
 * a DownloadFileData for apk_url through the file download router action and relays failure and
 * completion to the caller; an empty apk_url then does nothing and the callback is never called.
 * Data of any other type is ignored.
 */
package com.renvazo.config.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.utils.ABUpdateUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.google.gson.Gson;
import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.callback.HApiCallback;
import com.renvazo.common.factory.data.DownloadFileData;
import com.renvazo.rx.RxException;

public class AppDownloadAction extends HAbstractAction<DownloadFileData> {


    @Override
    public DownloadFileData action(Object data) {
        if (null != data && data instanceof VersionUpdateBean) {
            downloadApk((VersionUpdateBean) data);
        }
        // Always returns null, whichever branch ran.
        return null;
    }

    @Override
    public void action(Object data, HCallback callback) {
        super.action(data, callback);

        if (null != data && data instanceof VersionUpdateBean) {
            downloadApk2((VersionUpdateBean) data, callback);
        }
    }


    private void downloadApk2(VersionUpdateBean data, final HCallback callback) {

        if (StringUtil.isNotEmpty(data.apk_url)) {
            DownloadFileData downloadFileData = new DownloadFileData();
            downloadFileData.setUrl(data.apk_url);
            // Fixed file name, so every update download is saved under the same name.
            downloadFileData.setFileName("sample-app.apk");
            HRouter.action(Utils.action("action/file/download"), downloadFileData, new HApiCallback<DownloadFileData>() {

                @Override
                public void updateProgress(long currentBytes, long currentTotalBytes) {
                    // Percent is currentBytes * 100 / total as a float; for example, 512 of 2048
                    // bytes logs 25.0 %.
                    LogUtils.e("current " + currentBytes + " total " + currentTotalBytes + " percent:" + currentBytes * 100.0f / currentTotalBytes + " %");
                }

                @Override
                public void apiFailure(RxException e) {
                    if (null != callback) {
                        callback.failure(e);
                    }
                    LogUtils.e(e.getApiMessage());
                }

                @Override
                public void apiOk(DownloadFileData o) {
                    if (null != callback) {
                        callback.ok(o, null);
                    }
                    LogUtils.e(new Gson().toJson(o));
                }
            });
        }
    }

    private void downloadApk(VersionUpdateBean data) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        if (data != null && !TextUtils.isEmpty(data.apk_url)) {
            ABUpdateUtil.download(data.apk_url, "示例应用", data.update_desc, BaseApplication.getInstance());
        } else {
            // An empty update_url is overwritten on the passed bean itself with a fixed download
            // page, so the caller's object is changed before the intent is built.
            if (data == null || TextUtils.isEmpty(data.update_url))
                data.update_url = "https://www.appvendor.example/app/down.html";
            i.setData(Uri.parse(data.update_url));
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(i);
        }
    }
}
