/*
 * Exception carrying an API error code and message. It is built from one of several response
 * envelope types or from a message and cause. Envelope constructors accept null, in which case the
 * exception message is "" and apiCode keeps its "" default. getApiCode and getReportMessage format
 * these fields for error reporting.
 */
package com.renvazo.net.utils;

import com.renvazo.net.model.BaseRespRet;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.net.model.BaseResponseV3;

public  class RxException extends Exception {

    /**
     * Starts as "" but an envelope constructor can overwrite it with null, which getApiCode turns
     * back into "".
     */
    private String apiCode = "";
    private String apiMessage;
    private String url;
    public RxException(String detailMessage) {
        super(detailMessage);
        // Only this constructor and the envelope ones set apiMessage; the cause-based constructors
        // leave it null.
        this.apiMessage = detailMessage;

    }



    public RxException(BaseResponseV3 baseResp){
        super(baseResp != null ? baseResp.apiMessage : "");
        if(baseResp != null){
            this.apiCode = baseResp.apiCode;
            this.apiMessage = baseResp.apiMessage;
        }
    }

    public <T> RxException(BaseResp<T> baseResp){
        super(baseResp != null ? baseResp.apiMessage : "");
        if(baseResp != null){
            this.apiCode = baseResp.apiCode;
            this.apiMessage = baseResp.apiMessage;
        }
    }

    public <T> RxException(BaseRespRet<T> baseResp){
        super(baseResp != null ? baseResp.getErrorMessage() : "");
        if(baseResp != null){
            // The code is turned into text by concatenation, so a code of 500 becomes "500".
            this.apiCode = baseResp.getCode() + "";
            this.apiMessage = baseResp.getErrorMessage();
        }
    }

    /**
     * The only constructor that records a URL; RxSubscriber uses it for Retrofit errors.
     */
    public RxException(String detailMessage, Throwable throwable, String url) {
        super(detailMessage, throwable);
        this.url = url;
    }

    public RxException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * With only a cause, getMessage() returns the cause's toString(), which is what
     * getReportMessage then shows.
     */
    public RxException(Throwable throwable) {
        super(throwable);
    }

    public RxException(BaseResponseV1 baseResponse){
        super(baseResponse != null ? baseResponse.getMsg() : "");
        if(baseResponse != null){
            this.apiCode = baseResponse.error_code;
            this.apiMessage = baseResponse.getMsg();
        }
    }

    public String getApiCode() {
        if (StringUtil.isEmpty(apiCode)) {
            return "";
        }
        return apiCode;
    }

    /**
     * Builds tab-separated parts, each only when non-empty, then appends toString(). For example,
     * url "u", code "E1" and message "m" give "url:u\tapiCode:E1\tapiMessage:m\t" followed by the
     * class name and message.
     */
    public String getReportMessage() {
        StringBuffer sb = new StringBuffer();
        if (StringUtil.isNotEmpty(url)) {
            sb.append("url:").append(url).append("\t");
        }
        if (StringUtil.isNotEmpty(getApiCode())) {
            sb.append("apiCode:").append(getApiCode()).append("\t");
        }
        if (StringUtil.isNotEmpty(getMessage())) {
            sb.append("apiMessage:").append(getMessage()).append("\t");
        }
        sb.append(this.toString());
        return sb.toString();
    }
}
