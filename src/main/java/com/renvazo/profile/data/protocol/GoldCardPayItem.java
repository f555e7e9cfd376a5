/*
 * Holds one gold-card purchase option: a code and name, a duration and three prices as doubles, an
 * int type and a sign string.
 */
package com.renvazo.profile.data.protocol;

public class GoldCardPayItem {
    public String code;
    public String name;
    public double duration;
    public double savingMoney;
    public double originalPrice;
    public double discountPrice;
    public int type;
    public String sign;
}
