/*
 * Generic response envelope with API status fields and a typed data payload.
 */
package com.renvazo.net.model;

public class BaseResp<T> {
    public String apiCode;
    public String apiMessage;
    public String requestId;
    public boolean success;

    public T data;
}
