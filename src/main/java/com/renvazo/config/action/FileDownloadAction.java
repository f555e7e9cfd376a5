/*
 * Router action that downloads the URL of a DownloadFileData into an apk folder under the app's
 * external files directory and reports through an HApiCallback. fileDownload deletes any existing
 * file with that name, records the destination path on the data, and enqueues an OkHttp request. A
 * network interceptor wraps the response body in a ProgressResponseBody whose listener drives
 * progress updates and the final apiOk. The body is copied to disk in onResponse on an OkHttp
 * background thread, so callbacks are not delivered on the main thread.
 */
package com.renvazo.config.action;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.callback.HApiCallback;
import com.renvazo.common.factory.data.DownloadFileData;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载
 */
public class FileDownloadAction extends HAbstractAction<DownloadFileData> {

    /**
     * Path ends with a separator and is fixed when the instance is created; the directory itself
     * is created on demand in fileDownload.
     */
    private String apkPath = BaseApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + File.separator + "hlj" + File.separator + "apk" + File.separator;

    @Override
    public void action(Object data, HCallback<DownloadFileData> callback) {
        super.action(data, callback);
        if (null != data && data instanceof DownloadFileData) {
            final DownloadFileData downloadFileData = (DownloadFileData) data;
            // The callback must be an HApiCallback, since progress and apiOk exist only on that
            // type; a plain HCallback or a null callback means nothing is downloaded.
            if (null != callback && callback instanceof HApiCallback) {
                fileDownload(downloadFileData, (HApiCallback) callback);
            }
        }
    }


    private void fileDownload(final DownloadFileData data, final HApiCallback callback) {

        final File fileDir = new File(apkPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        final File targetFile = new File(fileDir, data.getFileName());
        // The old file is removed before the request, so a failed request leaves no earlier file
        // under this name.
        if (targetFile.exists() && targetFile.isFile()) {
            targetFile.delete();
        }
        final String targetFilePath = targetFile.getAbsolutePath();

        // Set before the request starts, so the data later passed to apiOk already carries the
        // path.
        data.setDstFilePath(targetFilePath);

        final ProgressResponseBody.ProgressListener progressListener = new ProgressResponseBody.ProgressListener() {

            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                if (null != callback) {

                    // Completion comes from the body's done flag, which the listener receives
                    // while writeIsToFile reads the stream, not when writeIsToFile returns.
                    if (done) {
                        callback.apiOk(data);
                    } else {
                        callback.updateProgress(bytesRead, contentLength);
                    }
                }
            }
        };

        // Wrapping the body in a network interceptor means every read of the stream in
        // writeIsToFile passes through ProgressResponseBody and reports progress.
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressResponseBody(response.body(), progressListener)).build();
            }
        }).build();

        Request request = new Request.Builder().url(data.getUrl()).build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callback) {
                    callback.failure(e);
                }
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any code outside 200 to 299 closes the response and fails with the status code;
                // for example, a 404 gives "Unexpected code 404".
                if (response.isSuccessful()) {
                    InputStream is = response.body().byteStream();

                    //write is to file
                    try {
                        writeIsToFile(is, targetFilePath);
                    } catch (Exception e) {
                        if (null != callback) {
                            callback.failure(e);
                        }
                    }

                } else {
                    response.close();
                    if (null != callback) {
                        callback.failure(new IOException("Unexpected code " + response.code()));
                    }
                }
            }
        });
    }


    /**
     * 写入文件
     */
    private void writeIsToFile(InputStream in, String file) throws Exception {
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try {
            fos = new FileOutputStream(file);
            bis = new BufferedInputStream(in);
            // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[2048];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            throw e;
        } finally {
            // Both streams are closed even when copying fails; closing bis also closes the
            // response stream it wraps.
            closeQuietly(fos);
            closeQuietly(bis);
        }
    }

    /**
     * Closes 'closeable', logging any IOException. Does nothing
     * if 'closeable' is null.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        }
    }
}
