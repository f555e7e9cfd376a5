/*
 * Holds one process-wide OkHttpClient with 20-second connect, read and write timeouts and an SSL
 * socket factory from HTTPSTrustManager, created once through double-checked locking. If the call
 * that creates the instance has a context, a CookieManager backed by a PersistentCookieStore is
 * attached. Later calls ignore their context, so cookies stay off until setCookie runs. The
 * interceptor setters edit the shared client's interceptor list and flip static enable flags, so
 * every request through the client is affected.
 */
package common.retrofit;

import android.content.Context;

import com.common.okhttp.dumper.interceptor.OkHttpDumpLoggingInterceptor;
import com.common.okhttp.httpdns.OkHttpHttpDnsInterceptor;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;


public class OkHttpSingleton {
    /**
     * volatile, so the double-checked locking in getOkHttpInstance publishes the constructed
     * object to other threads.
     */
    private static volatile OkHttpSingleton instance;
    private OkHttpClient okHttpClient = null;
    private CookieManager cookieManager = null;
    private PersistentCookieStore cookieStore;
    public static final int DEFAULT_WRITE_TIMEOUT=20;
    public static final int DEFAULT_READ_TIMEOUT=20;
    public static final int DEFAULT_CONNECT_TIMEOUT=20;
    public void setEnableDumpHttp(boolean enable) {

        if (enable) {
            OkHttpDumpLoggingInterceptor interceptor = OkHttpDumpLoggingInterceptor.INSTANCE;
            OkHttpDumpLoggingInterceptor.enableLogger = true;
            // The contains check keeps repeated enable calls from adding the shared interceptor
            // instance twice.
            if (!okHttpClient.interceptors().contains(interceptor)) {
                okHttpClient.interceptors().add(interceptor);
            }
        } else {
            OkHttpDumpLoggingInterceptor interceptor = OkHttpDumpLoggingInterceptor.INSTANCE;
            OkHttpDumpLoggingInterceptor.enableLogger = false;
            // Uses the List.remove(Object) overload, so nothing happens when the interceptor was
            // never added.
            okHttpClient.interceptors().remove(interceptor);
        }

    }

    public void setHttpDnsInterceptor(boolean enable, OkHttpHttpDnsInterceptor interceptor) {

        // A null interceptor passed with enable true falls into the disable branch and turns HTTP
        // DNS off.
        if (enable && interceptor != null) {
            OkHttpHttpDnsInterceptor.enableHttpDns = true;
            if (!okHttpClient.interceptors().contains(interceptor)) {
                okHttpClient.interceptors().add(interceptor);
            }
        } else {
            OkHttpHttpDnsInterceptor.enableHttpDns = false;
            // Walks backwards so that removing by index does not shift entries not yet visited;
            // every HTTP DNS interceptor is removed, not only the one passed in.
            for (int i = okHttpClient.interceptors().size() - 1; i >= 0; i--) {
                Interceptor in = okHttpClient.interceptors().get(i);
                if (in instanceof OkHttpHttpDnsInterceptor) {
                    okHttpClient.interceptors().remove(i);
                }
            }
        }

    }


    private OkHttpSingleton() {
        okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.setSslSocketFactory(HTTPSTrustManager.getSSLsocketFactory());
    }

    public static OkHttpSingleton getOkHttpInstance(Context context) {

        if (null == instance) {
            synchronized (OkHttpSingleton.class) {
                if (null == instance) {
                    instance = new OkHttpSingleton();
                    if (context != null) {
                        instance.setCookie(context);
                    }
                }
            }
        }

        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setCookie(Context context) {
        // The manager is built only once, and later calls reattach it. With a null context and no
        // manager yet, the client keeps no cookie handler.
        if (cookieManager == null) {
            if (context == null) {
                return;
            }
            cookieStore = new PersistentCookieStore(context);
            cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        }
        okHttpClient.setCookieHandler(cookieManager);
    }

    public PersistentCookieStore getCookieStore() {
        return cookieStore;
    }
}
