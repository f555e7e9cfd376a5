/*
 * An OkHttp interceptor that captures each call as an HttpRecord and keeps those records in a
 * bounded, newest-first list for an optional ArrayAdapter to display. intercept reads the level
 * once; at NONE it passes the call straight through. At other levels it fills the request side
 * first: method, path, and, by level, headers, cookies, query and form parameters and body text.
 * It then posts the record to the main thread and times chain.proceed, setting status, timing and
 * sizes in finally. Afterwards, depending on the level, it parses response headers, cookies and
 * the body. The record list and the adapter are changed and notified only through runnables posted
 * to mainHandler.
 */
package com.common.okhttp.dumper.interceptor;

import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.common.logger.HLogerUtils;
import com.common.okhttp.dumper.bean.HttpRecord;
import com.common.okhttp.dumper.bean.HttpRequest;
import com.common.okhttp.dumper.bean.HttpResponse;
import com.common.okhttp.dumper.util.HttpParseUtil;
import com.common.okhttp.dumper.util.MultiValueMap;
import com.common.okhttp.dumper.util.StringUtil;
import com.squareup.okhttp.Connection;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;

/**
 * <p>描述：拦截OKHTTP并记录参数的拦截器</p>
 * 1. 记录HTTP请求参数,类似浏览器的F12<br>
 */
public class OkHttpDumpLoggingInterceptor implements Interceptor {
    /**
     * The constructors are private and this is the only place one is created, so this instance
     * owns the record list and the adapter reference.
     */
    public final static OkHttpDumpLoggingInterceptor INSTANCE = new OkHttpDumpLoggingInterceptor();

    /**
     * Only the final HLogerUtils dump of the text summary depends on this; records are collected
     * either way.
     */
    public static boolean enableLogger = false;

    private final static Charset UTF8 = Charset.forName("UTF-8");

    /**
     * In milliseconds, and it never cancels the call; a call measured longer than this is only
     * flagged, e.g. 30001 ms sets timeout but 30000 ms does not.
     */
    public static int TIMEOUT = 30000;
    /**
     * Each insert adds one record at the head and removes at most one from the tail, which keeps
     * the list at this size once it is full.
     */
    public static int MAX_REQUEST_HISTORY = 50;

    public interface Logger {
        void log(String message);

        /**
         * Forwards messages to HLogerUtils.i.
         */
        Logger DEFAULT = new Logger() {
            @Override
            public void log(String message) {
                HLogerUtils.i(message);
            }
        };
    }

    /**
     * 请求记录
     */
    private ArrayAdapter<HttpRecord> arrayAdapter;
    /**
     * Copy-on-write lets callers of getHttpRecords iterate while posted runnables insert and
     * remove entries.
     */
    private CopyOnWriteArrayList<HttpRecord> httpRecords = new CopyOnWriteArrayList<HttpRecord>();
    /**
     * Bound to the main looper so list changes and adapter notifications run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Levels are cumulative: BASIC records method, path, timing and status; HEADERS adds header,
     * cookie and parameter maps; BODY also decodes request and response bodies.
     */
    public static enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private OkHttpDumpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    private OkHttpDumpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    private final Logger logger;

    /**
     * Volatile so a setLevel call from another thread is seen by later calls.
     */
    private volatile Level level = Level.BODY;

    /**
     * Change the level at which this interceptor logs.
     *
     * @param level 日志打印的level
     */
    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Copied once so a single call uses one level from start to finish.
        Level level = this.level;

        Request request = chain.request();
        // At NONE no record is created or added to the history.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        HttpRecord httpRecord = new HttpRecord();

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();

        // With no connection on the chain, the protocol text falls back to HTTP/1.1.
        Protocol protocol = connection != null ? connection.getProtocol() : Protocol.HTTP_1_1;

        // For GET the full URL becomes the retry URL; a logged body with a content type overwrites
        // it later as url?body.
        if ("GET".equals(request.method())) {
            httpRecord.retryUrlGet = request.url().toString();
        }
        httpRecord.protocol = protocol(protocol);
        httpRecord.method = request.method();
        httpRecord.path = requestPath(request.httpUrl());
        httpRecord.url = request.httpUrl().toString();

        StringBuffer buf_http_log = new StringBuffer();

        httpRecord.status = "开始请求";
        HttpRequest httpRequestRecord = new HttpRequest();
        HttpResponse httpResponseRecord = new HttpResponse();

        httpRecord.request = httpRequestRecord;
        httpRecord.response = httpResponseRecord;

        StringBuffer rawRequest = new StringBuffer();
        StringBuffer rawResponse = new StringBuffer();
        if (hasRequestBody) {
            // contentLength can be -1 when unknown, and that value flows into requestContentLength
            // and the summed contentLength.
            httpRequestRecord.contentLength = requestBody.contentLength();
        }

        httpRequestRecord.method = request.method();
        // rawRequest starts like an HTTP request line, e.g. "POST /api/login?x=1\n", and later
        // receives headers and body.
        rawRequest.append(httpRequestRecord.method).append(" ")
                .append(httpRecord.path).append("\n");
        httpRecord.requestContentLength = httpRequestRecord.contentLength;

        buf_http_log.append(request.method()).append("\n");
        buf_http_log.append(request.url());

        if (logHeaders) {
            StringBuffer headerBuffer = new StringBuffer();
            // The map keeps one value per name, so a repeated header keeps its last value;
            // rawRequest gets every header through Headers.toString.
            Map<String, String> headers = new HashMap<String, String>();
            Headers rhs = request.headers();
            for (int i = 0, count = rhs.size(); i < count; i++) {
                headers.put(rhs.name(i), rhs.value(i));
                headerBuffer.append(rhs.name(i) + ": " + rhs.value(i));
                headerBuffer.append("\n");
            }

            // 请求头
            rawRequest.append(rhs).append("\n");

            // cook 信息
            String cookie = rhs.get("Cookie");
            if (!StringUtil.isEmpty(cookie)) {
                httpRequestRecord.cookies = cookie;
            }

            // 处理url 后面带参数
            if (request.httpUrl().query() != null) {
                // Query parameters are parsed into a MultiValueMap; for url-encoded bodies this
                // map is merged into the body's form below.
                httpRequestRecord.form = HttpParseUtil.getQueryMap(request
                        .httpUrl().query());
            }
            httpRequestRecord.headers = headers;

            if (logBody && hasRequestBody) {
                Buffer buffer = new Buffer();
                // The body is written into a local Buffer just for display; the request passed to
                // proceed is unchanged.
                requestBody.writeTo(buffer);
                Charset requestCharset = UTF8;
                MediaType bodyContentType = requestBody.contentType();
                if (bodyContentType != null) {
                    // Uses the charset the media type names, or UTF-8 when it names none, e.g.
                    // "application/json" decodes as UTF-8.
                    requestCharset = bodyContentType.charset(UTF8);
                    String bodyStr = buffer.readString(requestCharset);

                    rawRequest.append(bodyStr);
                    httpRecord.retryUrlGet = request.url() + "?" + bodyStr;

                    String formDataStr = "";

                    // 表单特殊处理
                    if ("x-www-form-urlencoded"
                            .equalsIgnoreCase(bodyContentType.subtype())) {
                        formDataStr = "?" + bodyStr;
                        MultiValueMap<String, String> form = HttpParseUtil
                                .getQueryMap(bodyStr);
                        if (httpRequestRecord.form != null) {
                            Map<String, String> _formMap = httpRequestRecord.form
                                    .toSingleValueMap();
                            form.setAll(_formMap);
                        }
                        httpRequestRecord.form = form;
                    }
                    buf_http_log.append(formDataStr).append("\n");
                    buf_http_log.append("\n");
                    // The request header lines join the text summary only when a typed body was
                    // decoded.
                    buf_http_log.append(headerBuffer.toString());
                }
            }
        }
        httpRequestRecord.raw = rawRequest.toString();
        // ------Request End----------

        // ------Response Start----------
        httpRecord.status = "请求中";
        // Newest record goes first; once the list passes MAX_REQUEST_HISTORY the oldest (last)
        // entry is dropped. The list change and the adapter notify run together on the main
        // thread, so a shown list never holds a record its adapter was not told of.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                httpRecords.add(0, httpRecord);
                if (httpRecords.size() > MAX_REQUEST_HISTORY) {
                    try {
                        httpRecords.remove(httpRecords.size() - 1);
                    } catch (Exception e) {
                    }
                }

                if (arrayAdapter != null) {
                    arrayAdapter.notifyDataSetChanged();
                }
            }
        });

        // Wall-clock times are stored for display; duration comes from nanoTime, which is
        // monotonic.
        httpRecord.startTime = System.currentTimeMillis();

        long startNs = System.nanoTime();
        ResponseBody responseBody = null;
        Response response = null;
        try {
            // The record was already posted as "请求中", so the list can show the call while it is in
            // flight.
            response = chain.proceed(request);
            httpRecord.status = "完成";
        } catch (IOException e) {
            // Failure fields are set before the rethrow, and the finally block still records
            // timing and a failure line.
            httpRecord.status = "失败";
            httpRecord.errorMessage = e.getMessage();
            httpRecord.hasError = true;
            throw e;
        } finally {
            long endNs = System.nanoTime();
            long tookMs = TimeUnit.NANOSECONDS.toMillis(endNs - startNs);
            httpRecord.endTime = System.currentTimeMillis();
            httpRecord.duration = tookMs;

            if (httpRecord.duration > TIMEOUT) {
                httpRecord.timeout = true;
            }

            if (response != null) {
                responseBody = response.body();
                if (responseBody == null) {
                    // With no response body this returns from finally, skipping all header and
                    // body capture and the logger dump.
                    return response;
                }

                buf_http_log
                        .append("<-- " + "发送"
                                + protocol(response.protocol()) + ' '
                                + response.code() + ' ' + response.message()
                                + ' ' + '(' + tookMs + "ms"
                                + (!logHeaders ? (", " + responseBody.contentLength() + "-byte body")
                                : "") + ')' + httpRecord.status);
                buf_http_log.append("\n");
                rawResponse.append(protocol(response.protocol())).append(
                        " " + response.code() + " " + response.message());
                rawResponse.append("\n");

                httpRecord.statusCode = response.code();
                httpResponseRecord.statusCode = response.code();
                httpRecord.responseContentLength = responseBody.contentLength();
                if (responseBody.contentType() != null) {
                    MediaType _mediaType = responseBody.contentType();
                    httpResponseRecord.contentType = _mediaType.toString();
                    httpRecord.contentType = httpResponseRecord.contentType;
                }
            } else {
                buf_http_log.append("<-- 发送耗时 (" + tookMs + "ms" + ')'
                        + httpRecord.status + httpRecord.errorMessage);
                buf_http_log.append("\n");
            }

            // Total of both sides, e.g. 120 + 2048 = 2168; an unknown length of -1 on either side
            // enters the sum as is.
            httpRecord.contentLength = httpRecord.requestContentLength
                    + httpRecord.responseContentLength;
            httpResponseRecord.contentLength = httpRecord.responseContentLength;

            // The second notify lets the view pick up the status, timing and sizes set on this
            // worker thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (arrayAdapter != null) {
                        arrayAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        if (logHeaders && response != null) {
            Headers headers = response.headers();
            rawResponse.append(headers);

            rawResponse.append("\n");
            Map<String, String> _responseHeaders = new HashMap<String, String>();
            for (int i = 0, count = headers.size(); i < count; i++) {
                _responseHeaders.put(headers.name(i), headers.value(i));
                buf_http_log.append(headers.name(i) + ": " + headers.value(i));
                buf_http_log.append("\n");
            }

            httpResponseRecord.headers = _responseHeaders;

            // Multiple Set-Cookie values are joined with ";", e.g. "a=1" and "b=2" give "a=1;b=2";
            // empty values are skipped.
            List<String> cookies = headers.values("Set-Cookie");
            if (cookies != null) {
                for (String cookie : cookies) {
                    if (!StringUtil.isEmpty(cookie)) {
                        if (httpResponseRecord.cookies != null) {
                            httpResponseRecord.cookies = httpResponseRecord.cookies + ";" + cookie;
                        } else {
                            httpResponseRecord.cookies = cookie;
                        }
                    }
                }
            }

            if (logBody && responseBody != null) {
                BufferedSource source = responseBody.source();
                // The whole body is pulled into the source's buffer, and reading a clone leaves
                // those bytes in place for whoever reads the returned response.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Charset responseCharset = UTF8;
                MediaType contentType = responseBody.contentType();

                if (contentType != null) {
                    responseCharset = contentType.charset(UTF8);
                }

                // A declared length of 0 skips decoding, while -1 (unknown) still decodes whatever
                // was buffered.
                if (responseBody.contentLength() != 0) {
                    String bodyStr = buffer.clone().readString(responseCharset);
                    rawResponse.append(bodyStr);

                    httpResponseRecord.responseBody = bodyStr;
                }
            }
            // The raw response text is stored only at HEADERS and BODY levels.
            httpResponseRecord.raw = rawResponse.toString();
        }

        // The summary includes response header lines only at HEADERS and BODY levels.
        if (enableLogger) {
            HLogerUtils.i(buf_http_log.toString());
        }
        return response;
    }

    private static String protocol(Protocol protocol) {
        // Every protocol other than HTTP/1.0, including HTTP/2 or SPDY, is rendered as HTTP/1.1.
        return protocol == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1";
    }

    private static String requestPath(HttpUrl url) {
        String encodedPath = url.encodedPath();
        String encodedQuery = url.encodedQuery();
        // Keeps the encoded forms, e.g. path /a/b with query x=1 gives "/a/b?x=1".
        return encodedQuery != null ? (encodedPath + '?' + encodedQuery)
                : encodedPath;
    }

    /**
     * The adapter is notified after each insert and each completed or failed call; null turns
     * notifications off.
     */
    public void setArrayAdapter(ArrayAdapter<HttpRecord> arrayAdapter) {
        this.arrayAdapter = arrayAdapter;
    }

    /**
     * Returns the live list, not a copy, so entries can appear and disappear between reads.
     */
    public CopyOnWriteArrayList<HttpRecord> getHttpRecords() {
        return httpRecords;
    }
}
