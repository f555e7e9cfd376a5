/*
 * Holds the single url used for a web-based Alipay payment.
 */
package com.renvazo.pay.domain;

public class PayAlipayWebBean {
    public String url;
}
