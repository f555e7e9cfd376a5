// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The kit's HTTP channel: downloads files, telling the callback the progress in percent. */
public class HttpChannel {
    private static final HttpChannel INSTANCE = new HttpChannel();

    public static HttpChannel getInstance() {
        return INSTANCE;
    }

    /** Downloads url into the file at path; true when the whole file arrived. */
    public boolean downloadBigFileForISV(Object context, String url, String path, String type, IWxCallback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                if (callback != null) {
                    callback.onError(connection.getResponseCode(), "http " + connection.getResponseCode());
                }
                return false;
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            File file = new File(path);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (callback != null && total > 0) {
                        callback.onProgress((int) (done * 100 / total));
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess(path);
            }
            return true;
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(-1, String.valueOf(e.getMessage()));
            }
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
