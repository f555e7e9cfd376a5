// Stand-in for the NetEase IM SDK (com.netease.nimlib): the IM service it talks to. The real SDK keeps
// a connection to NetEase's servers; this one makes plain HTTP calls to the app's stand-in server
// (http://127.0.0.1:18080 unless the "nim.server" system property names another), whose /nim/...
// endpoints keep the accounts' messages.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

public final class NimServer {
    private NimServer() {
    }

    static String base() {
        return System.getProperty("nim.server", "http://127.0.0.1:18080");
    }

    /** GET (form == null means no parameters) or POST of a form; the answer as JSON. */
    public static JSONObject call(String method, String path, Map<String, String> params) throws IOException {
        String query = encode(params);
        boolean get = "GET".equals(method);
        URL url = new URL(base() + path + (get && !query.isEmpty() ? "?" + query : ""));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setRequestMethod(method);
        if (!get) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(query.getBytes("UTF-8"));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
        }
        try {
            return new JSONObject(buf.toString("UTF-8"));
        } catch (org.json.JSONException e) {
            throw new IOException("IM server answered " + status);
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /** A call whose answer is a code: 200 when the IM server accepted it. */
    public interface Call<T> {
        T run(int[] code) throws Exception;
    }

    /** Runs the call off the main thread; the future hands its answer to the callback on the main thread. */
    public static <T> InvocationFuture<T> async(final Call<T> call) {
        final InvocationFuture<T> future = new InvocationFuture<>();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                int[] code = {200};
                Throwable error = null;
                try {
                    result = call.run(code);
                } catch (Throwable t) {
                    error = t;
                }
                final T r = result;
                final int c = code[0];
                final Throwable e = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        future.complete(r, c, e);
                    }
                });
            }
        }, "nim-call").start();
        return future;
    }

    /** Runs the call on another thread and waits for it (the SDK's cached reads, such as unread counts). */
    public static <T> T blocking(final Callable<T> call, T fallback) {
        final Object[] box = {fallback};
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    box[0] = call.call();
                } catch (Exception ignored) {
                }
            }
        }, "nim-read");
        t.start();
        try {
            t.join(6000);
        } catch (InterruptedException ignored) {
        }
        @SuppressWarnings("unchecked") T r = (T) box[0];
        return r;
    }
}
