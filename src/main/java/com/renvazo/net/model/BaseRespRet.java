package com.renvazo.net.model;

import java.io.Serializable;

/**
 * Response envelope {"ret":true,"code":0,"msg":"","message":"","data":...}: data is passed on
 * when ret is true, else code and the error message describe the failure.
 */
public class BaseRespRet<T> implements Serializable {
    private boolean ret;
    private int code;
    private String msg;
    private String message;
    private T data;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The server fills either message or msg; message wins when both are set. */
    public String getErrorMessage() {
        if (message != null && message.length() > 0) {
            return message;
        }
        return msg;
    }
}
