/*
 * One balance history entry: time, title, amount, resulting balance and order id.
 */
package com.renvazo.balance.model;

public class RemainedMoneyDetailModel {

    public String time;
    public String title;
    public double money;
    public double balance;
    public String order_id;



}
