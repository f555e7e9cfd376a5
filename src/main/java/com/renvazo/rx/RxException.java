/*
 * Carries an API error code and message alongside the normal exception message, built from one of
 * the server response wrappers or from a plain message, code or cause. Each wrapper constructor
 * copies that wrapper's code and message into apiCode and apiMessage and also uses the message as
 * the exception message. A null wrapper leaves an empty message. The getters fill in empty values,
 * and getReportMessage assembles a log line from url, code and message.
 */
package com.renvazo.rx;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;
import com.renvazo.net.model.BaseResponseV1;
import com.renvazo.net.model.BaseResponseV3;

/**
 * 自定义异常
 */
public class RxException extends Exception {
    /**
     * Starts as an empty string, so exceptions built from a message or cause report no code;
     * getApiCode also maps any code that StringUtil.isEmpty rejects to an empty string.
     */
    private String apiCode = "";
    private String apiMessage;

    private String url;

    public <T> RxException(BaseResp<T> baseResp) {
        super(baseResp != null ? baseResp.apiMessage : "");
        if (baseResp != null) {
            this.apiCode = baseResp.apiCode;
            this.apiMessage = baseResp.apiMessage;
        }
    }

    public <T> RxException(BaseRespRet<T> baseRespRet) {
        super(baseRespRet != null ? baseRespRet.getErrorMessage() : "");
        if (baseRespRet != null) {
            this.apiCode = baseRespRet.getCode() + "";
            this.apiMessage = baseRespRet.getErrorMessage();
        }
    }

    public RxException(BaseResponseV1 baseResponse) {
        super(baseResponse != null ? baseResponse.getMsg() : "");
        if (baseResponse != null) {
            this.apiCode = baseResponse.error_code;
            this.apiMessage = baseResponse.getMsg();
        }
    }

    public RxException(BaseResponseV3 baseResponseV3) {
        super(baseResponseV3 != null ? baseResponseV3.apiMessage : "");
        if (baseResponseV3 != null) {
            this.apiCode = baseResponseV3.apiCode;
            this.apiMessage = baseResponseV3.apiMessage;
        }
    }

    public RxException(String message) {
        super(message);
        this.apiMessage = message;
    }

    public RxException(String apiCode, String message) {
        super(message);
        this.apiCode = apiCode;
        this.apiMessage = message;
    }

    public RxException(String message, Throwable cause, String url) {
        super(message, cause);
        this.apiMessage = message;
        this.url = url;
    }

    public RxException(String message, Throwable cause) {
        super(message, cause);
        this.apiMessage = message;
    }

    /**
     * apiMessage stays null here, so getApiMessage falls back to getMessage, which Java sets to
     * cause.toString() for a non-null cause.
     */
    public RxException(Throwable cause) {
        super(cause);
    }

    public String getApiCode() {
        return StringUtil.isEmpty(apiCode) ? "" : apiCode;
    }

    public String getApiMessage() {
        return StringUtil.isNotEmpty(apiMessage) ? apiMessage : getMessage();
    }

    /**
     * Example: url "u", code "500" and message "fail" give "url:u apiCode:500 apiMessage:fail ",
     * then a newline and "fail" again; any part that is empty is skipped.
     */
    public String getReportMessage(){
        StringBuffer buffer = new StringBuffer();
        if(StringUtil.isNotEmpty(url)){
            buffer.append("url:").append(url).append(" ");
        }
        if(StringUtil.isNotEmpty(getApiCode())){
            buffer.append("apiCode:").append(getApiCode()).append(" ");
        }
        if(StringUtil.isNotEmpty(getMessage())){
            buffer.append("apiMessage:").append(getMessage()).append(" ");
        }
        return buffer.append("\n").append(getMessage()).toString();
    }
}
