// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** One HTTP call of the push channel (an icon, a report), made on the calling thread. */
public class BaseRequest {
    private final String url;
    private final Map<String, String> params;
    private final HttpMethod method;

    public BaseRequest(String url, Map<String, String> params, HttpMethod method) {
        this.url = url;
        this.params = params;
        this.method = method;
    }

    public Response execute() {
        try {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            boolean get = method != HttpMethod.POST;
            String target = get && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
            HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestMethod(get ? "GET" : "POST");
            if (!get) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(query.toString().getBytes("UTF-8"));
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            return new Response(code, buf.toByteArray());
        } catch (Exception e) {
            return new Response(-1, null);
        }
    }
}
