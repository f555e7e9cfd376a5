/*
 * Wraps the list of orders returned for an order list.
 */
package com.renvazo.base.order.model;

import java.util.List;

public class NewOrderListData {
    public List<NewOrderListModel> orderInfoList;
}
