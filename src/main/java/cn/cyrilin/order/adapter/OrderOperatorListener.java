/*
 * Callbacks for order rows: one receives an OrderItemData, and the other two receive a list
 * position.
 */
package cn.cyrilin.order.adapter;

import cn.cyrilin.order.model.OrderItemData;

public interface OrderOperatorListener {

    public void onDeleted(OrderItemData orderItem);

    public void onSubmitReserveTime(int position);

    public void finishOrder(int position);
}
