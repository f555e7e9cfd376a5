/*
 * V3 response with an order price and a trade price, both doubles in the nested OrderPrice.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

/**
 * 获取新的订单价格返回的response
 */
public class GetOrderPriceResponseV3 extends BaseResponseV3 {

    public OrderPrice data;

    public class OrderPrice{
        public double orderPrice;
        public double tradePrice;
    }
}
