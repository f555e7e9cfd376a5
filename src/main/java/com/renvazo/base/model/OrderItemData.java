/*
 * An order as listed, adding its service items, price, coupon and promotions to the common order
 * fields. type tells multi-service orders from single-service ones.
 */
package com.renvazo.base.model;

import cn.cyrilin.base.domain.CouponData;

import java.util.List;

public class OrderItemData extends BaseOrderEntity {
    public List<ServiceItem> serviceInfos;
    public double orderPrice;
    public String type;  //1:多项，2:单项
    public String address;
    public int finishCount;
    public CouponData coupon;
    /**
     * Defaults to true, so the time counts as shown unless it is set otherwise.
     */
    public boolean showTime =  true;
    public int serviceInfoTag = 0;//1:表示取消状态的多项内容
    public List<PromotionEntity> promotionInfos;//这个只有在详情接口获取的时候才会有有数据


    public class PromotionEntity{
        public String id;
        public String name;
        public String desc;
        public double price;
    }
}
