/*
 * Holds the mode and out_trade_no strings and has no behaviour.
 */
package cn.cyrilin.pay.bean;

/**
 * 银联支付实体类
 */
public class PayUppayBean {
    public String mode;
    public String out_trade_no;
}
