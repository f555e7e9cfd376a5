/*
 * Response body of orderList, holding the order items as one public list.
 */
package com.renvazo.order.domain;

import com.renvazo.base.model.OrderItemData;

import java.util.List;

public class OrderListData {

    public List<OrderItemData> orderInfoList;

}
