/*
 * One installment option: the number of periods and its fee rate.
 */
package com.renvazo.pay.domain;

public class HbfqConfig {

    //分期期数
    public int fqNum;
    //手续费率
    public float rate;

}
