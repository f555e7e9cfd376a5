package com.renvazo.live.common.model;

import java.io.Serializable;

/**
 * The live gateway's answer: success, apiCode and apiMessage, and the payload of the subclass's
 * type in data (null on failure).
 */
public class BaseDTO<T> implements Serializable {
    public boolean success;
    public String apiCode;
    public String apiMessage;
    public T data;
}
