package com.common.okhttp.dumper.bean;

/**
 * One request and its answer as the dump interceptor saw them, for the network monitor screens
 * (the list hands a record to the detail screen as a Serializable extra).
 */
public class HttpRecord implements java.io.Serializable {
    public String url;
    public String path;
    public String method;
    public String protocol;
    public String status;
    public String contentType;
    public String errorMessage;
    /** For GET the URL as sent; with a body, the URL with the body as its query. */
    public String retryUrlGet;
    public int statusCode;
    public boolean hasError;
    public boolean timeout;
    public long startTime;
    public long endTime;
    public long duration;
    public long requestContentLength;
    public long responseContentLength;
    public long contentLength;
    public HttpRequest request;
    public HttpResponse response;

    @Override
    public String toString() {
        return method + " " + url + " " + status;
    }
}
