/*
 * Group-buy data for a product. It holds the prices for each kind of buyer, other open groups a
 * user can join, the activity id and required headcount, and descriptive texts.
 */
package com.renvazo.base.product.domain;

import java.io.Serializable;
import java.util.List;

public class GrouponProductResultModel implements Serializable {
    /**
     * 拼团价格
     */
    public double leaderPrice;
    /**
     * 会员价
     */
    public double memberPrice;
    /**
     * 注册用户价
     */
    public double zhimaPrice;
    public List<Othergroupons> otherGroupons;

    public int grouponActivityId;
    /**
     * 程序成功人数
     */
    public int number;
    public String switchDesc;
    /**
     * 新人可拼
     */
    public String newOnlyDesc;
}
