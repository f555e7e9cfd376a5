package com.common.okhttp.httpdns;

import java.util.Vector;

/**
 * HTTPDNS through the Tencent resolver. That service is an outside SDK that is not part of this
 * build, so no address is known: lookups give an empty list and callers keep the host name.
 */
public class OkHttpHttpDnsTencentInterceptor extends OkHttpHttpDnsInterceptor {

    /** Addresses for the host of url, best first; empty when none is known. */
    public static Vector<String> WGGetHostByName(String url) {
        return new Vector<>();
    }

    @Override
    protected String getIpByHost(String host) {
        Vector<String> ips = WGGetHostByName(host);
        return ips.isEmpty() ? null : ips.get(0);
    }
}
