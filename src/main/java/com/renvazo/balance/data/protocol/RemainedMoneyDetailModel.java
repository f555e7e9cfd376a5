/*
 * One row of RemainedMoneyDetail.balance_list as read from the response.
 */
package com.renvazo.balance.data.protocol;

public class RemainedMoneyDetailModel {
    //时间
    public String time;
    //名字
    public String title;
    //金额变化
    public double money;
    //总金额
    public double balance;
    public String order_id;
}
