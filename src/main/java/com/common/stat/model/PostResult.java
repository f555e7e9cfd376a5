package com.common.stat.model;

/**
 * Outcome of one statistics upload (OkNetWorkHelper.post): false with no message until a 200
 * answer was read.
 */
public class PostResult {
    private boolean success;
    private String responseMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
