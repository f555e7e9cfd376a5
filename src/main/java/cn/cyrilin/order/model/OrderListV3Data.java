/*
 * Payload holding the list of OrderItemData entries for an order list.
 */
package cn.cyrilin.order.model;

import java.util.List;

public class OrderListV3Data {
    public List<OrderItemData> orderInfoList;
}
