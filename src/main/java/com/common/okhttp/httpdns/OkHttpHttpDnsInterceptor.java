package com.common.okhttp.httpdns;

import android.content.Context;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * HTTPDNS interceptor of the shared OkHttp client: while enabled, a request's host is replaced by
 * the address getIpByHost gives (the Host header keeps the name); without an address the request
 * goes out unchanged and the system resolver is used.
 */
public class OkHttpHttpDnsInterceptor implements Interceptor {
    public static boolean enableHttpDns = false;

    protected Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The address to use for host, or null for the system resolver. */
    protected String getIpByHost(String host) {
        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!enableHttpDns) {
            return chain.proceed(request);
        }
        HttpUrl url = request.httpUrl();
        String ip = getIpByHost(url.host());
        if (ip == null || ip.length() == 0 || ip.equals(url.host())) {
            return chain.proceed(request);
        }
        Request direct = request.newBuilder()
                .url(url.newBuilder().host(ip).build())
                .header("Host", url.host())
                .build();
        return chain.proceed(direct);
    }
}
