/*
 * Plain public fields with no logic, serializable so a response travels with its record to the
 * detail screen.
 */
package com.common.okhttp.dumper.bean;

import java.util.Map;

/**
 * The response side of an HttpRecord.
 */
public class HttpResponse implements java.io.Serializable {
    public int statusCode;
    public String contentType;
    public String raw;
    public String cookies;
    public String responseBody;
    public long contentLength;
    public Map<String, String> headers;
}
