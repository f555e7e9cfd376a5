/*
 * One suggested artisan, held as an id and a nickname string.
 */
package com.renvazo.order.data.protocol;

/**
 * 推荐工匠查询结果项
 */
public class OrderSuggestArtsianInfo {
    public String id;
    public String nick;
}
