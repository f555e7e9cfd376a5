/*
 * Alipay order fields as sent by the server. getPayParams returns only the params string, and the
 * other fields are carried but not combined here.
 */
package com.renvazo.pay.domain;

public class PayAlipayBean {

    public String service;
    public String partner_id;
    public String _input_charset;
    public String payment_type;
    public String notify_url;
    public String return_url;
    public String seller_id;
    public String out_trade_no;
    public String subject;
    public String body;
    public String it_b_pay;
    public String total_fee;
    public String params;
    public String sign;
    public String sign_type;

    public String getPayParams() {
        return params;
    }
}
