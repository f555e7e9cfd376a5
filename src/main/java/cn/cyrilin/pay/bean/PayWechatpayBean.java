/*
 * Seven public string fields set from outside; the class adds no checks or logic.
 */
package cn.cyrilin.pay.bean;

/**
 * 微信支付实体类
 */
public class PayWechatpayBean {
    public String app_id;
    public String partner;
    public String out_trade_no;
    public String time_stamp;
    public String nonce;
    public String package_value;
    public String sign;
}
