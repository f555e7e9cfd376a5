/*
 * Generic JSON envelope: success flag, API code and message, typed payload, and request id.
 */
package com.renvazo.net.utils;

public class BaseResp<T> {
    public boolean success;
    public String apiMessage;
    public String apiCode;
    public T data;
    public String requestId;

}
