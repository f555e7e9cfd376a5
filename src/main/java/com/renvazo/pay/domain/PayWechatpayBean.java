/*
 * WeChat Pay fields received from the server: app id, partner, trade number, nonce, package value,
 * timestamp and signature.
 */
package com.renvazo.pay.domain;

public class PayWechatpayBean {

    public String app_id;
    public String partner;
    public String out_trade_no;
    public String nonce;
    public String package_value;
    public String time_stamp;
    public String sign;
}
