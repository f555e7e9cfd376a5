/*
 * Baidu payment data from the server: an order info string and a callback value.
 */
package com.renvazo.pay.domain;

public class PayBaiduBean {

    public String orderInfo;
    public String callback;
}
