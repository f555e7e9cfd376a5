package com.common.okhttp.dumper.bean;

import com.common.okhttp.dumper.util.MultiValueMap;

import java.util.Map;

/**
 * The request side of an HttpRecord.
 */
public class HttpRequest implements java.io.Serializable {
    public String method;
    public String raw;
    public String cookies;
    public long contentLength;
    public Map<String, String> headers;
    /** Query and form parameters. */
    public MultiValueMap<String, String> form;
}
