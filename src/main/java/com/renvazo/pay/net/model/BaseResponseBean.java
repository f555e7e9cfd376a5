/*
 * Common status fields for pay responses. Each subclass adds its own typed params field.
 */
package com.renvazo.pay.net.model;

public class BaseResponseBean {

    /**
     * 支付方式
     */
    public String pay_type;

    /**
     * 支付成功/异常提示
     */
    public String result;

    public String server_time;

    public String error;
}
