/*
 * Callback interface for service actions; five of its six methods receive a list position, and
 * three of those also receive a ServiceItem.
 */
package com.renvazo.order.impl;

import com.renvazo.base.order.model.OrderItemData;
import com.renvazo.base.order.model.ServiceItem;

public interface ServiceListener {
    void serviceList(OrderItemData item);

    void modifyServiceAddress(ServiceItem item, int position);

    void modifyReserveTime(int position);

    void requestDelay(ServiceItem item, int position);

    void payExtraFee(ServiceItem item, int position);

    void submitReserveTime(int position);
}
