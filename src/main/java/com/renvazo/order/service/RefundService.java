/*
 * Paged refund-order and after-sale list calls, each returning a cancellable Subscription.
 */
package com.renvazo.order.service;

import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.rx.RxSubscriber;

import java.util.List;

import rx.Subscription;

public interface RefundService {

    Subscription orderList(int page, RxSubscriber<List<NewOrderListModel>> rxSubscriber);

    /**
     * Emits ServiceItem rows, unlike orderList's NewOrderListModel.
     */
    Subscription afterSaleList(int page, RxSubscriber<List<ServiceItem>> rxSubscriber);

}
