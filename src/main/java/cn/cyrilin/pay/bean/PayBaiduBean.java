/*
 * Holds the orderInfo and callback strings and adds no behaviour.
 */
package cn.cyrilin.pay.bean;

/**
 * 百度钱包支付实体类
 */
public class PayBaiduBean {
    public String orderInfo;
    public String callback;
}
