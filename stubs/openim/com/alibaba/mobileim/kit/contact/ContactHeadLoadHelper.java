// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.contact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads contact heads: fetches the picture of a head URL on a background thread and tells the
 * callback on the main thread, with the URL as the tag.
 */
public class ContactHeadLoadHelper {

    public interface ContactHeadLoadCallback {
        void onSuccess(ImageView headView, Bitmap bitmap, String tag);

        void onError(ImageView headView, String tag);
    }

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** threads: how many heads load at once. */
    public ContactHeadLoadHelper(int threads) {
        executor = Executors.newFixedThreadPool(Math.max(1, threads), r -> {
            Thread t = new Thread(r, "contact-head");
            t.setDaemon(true);
            return t;
        });
    }

    /** Loads the head at url without putting a default head in first (isLogin: the account is signed in). */
    public void setHeadWithoutDefault(final ImageView headView, final String url, boolean isLogin,
            final ContactHeadLoadCallback callback) {
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
                // told to the callback as an error below
            }
            final Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                if (callback == null) {
                    return;
                }
                if (loaded != null) {
                    callback.onSuccess(headView, loaded, url);
                } else {
                    callback.onError(headView, url);
                }
            });
        });
    }
}
