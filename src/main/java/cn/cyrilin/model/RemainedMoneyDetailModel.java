/*
 * One entry of a balance list with time, money, balance, title and order id.
 */
package cn.cyrilin.model;

public class RemainedMoneyDetailModel {
    public String time;
    public double balance;
    public double money;
    public String title;
    public String order_id;
}
