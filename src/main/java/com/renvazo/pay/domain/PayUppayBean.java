/*
 * UnionPay data from the server: a mode value and the trade number.
 */
package com.renvazo.pay.domain;

public class PayUppayBean {

    public String mode;
    public String out_trade_no;
}
