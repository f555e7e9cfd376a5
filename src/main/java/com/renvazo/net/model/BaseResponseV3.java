/*
 * Response status model with success flag, request id and API code and message.
 */
package com.renvazo.net.model;

public class BaseResponseV3 {
    public boolean success;

    public String requestId;

    public String apiCode;

    public String apiMessage;
}
