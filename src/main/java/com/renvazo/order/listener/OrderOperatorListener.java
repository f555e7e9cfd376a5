/*
 * Callbacks for order actions. Deletion passes the order item, while finishing and reserve-time
 * submission pass a list position.
 */
package com.renvazo.order.listener;

import com.renvazo.base.model.OrderItemData;

public interface OrderOperatorListener {

    void onDeleted(OrderItemData orderItem);

    void finishOrder(int position);

    void onSubmitReserveTime(int position);

}
