/*
 * Response model with status flag and code; getMsg prefers message, falling back to msg.
 */
package com.renvazo.net.model;

import cn.cyrilin.base.utils.StringUtil;

public class BaseResponse {
    public boolean ret;

    public int code;

    public String msg;

    public String message;

    public String getMsg(){
        if (StringUtil.isNotEmpty(message)) {
            return message;
        }
        return msg;
    }
}
