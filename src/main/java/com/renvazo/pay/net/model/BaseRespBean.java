/*
 * Pay response with pay type, result text and server time. It keeps params as an unparsed Gson
 * JsonElement and adds an error string.
 */
package com.renvazo.pay.net.model;

import com.google.gson.JsonElement;

public class BaseRespBean {

    /**
     * 支付方式
     */
    public String pay_type;

    /**
     * 支付成功/异常提示
     */
    public String result;
    /**
     * 服务器时间戳
     */
    public String server_time;
    public JsonElement params;

    public String error;
}
