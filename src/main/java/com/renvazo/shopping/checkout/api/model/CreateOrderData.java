/*
 * Holds the result of creating an order: the total payable, a result code, the payments to start
 * and a message.
 */
package com.renvazo.shopping.checkout.api.model;

import java.util.List;

/*
    创建订单 返回结果
 */
public class CreateOrderData {

    // 创建订单后该笔订单应支付的总费用
    public String totalPayableFee;
    // 创建订单返回的结果码
    public int resultType;
    // 需要调起的支付信息
    public List<OrderPayInfo> applyPayList;
    public String message;
}
