/*
 * Backend calls for the submit-order flow, each reporting through an RxSubscriber and returning a
 * Subscription that can be cancelled. They cover pre-submit, address lookup and check, pricing,
 * artisan suggestion and the final submission.
 */
package com.renvazo.order.service;

import com.renvazo.base.address.model.Address;
import com.renvazo.base.checkout.PreSubmitOrderData;
import com.renvazo.order.data.protocol.OrderSuggestArtsianData;
import com.renvazo.order.data.protocol.SubmitOrderData;
import com.renvazo.order.data.protocol.SubmitOrderPriceData;
import com.renvazo.rx.RxSubscriber;

import java.util.Map;

import rx.Subscription;

public interface SubmitOrderService {
    Subscription requestPreSubmitOrder(Map<String, Object> request, RxSubscriber<PreSubmitOrderData> rxSubscriber);

    Subscription loadUserOrderAddress(Map<String, String> request, RxSubscriber<Address> rxSubscriber);

    /**
     * Checks one address by productId and arriveAddressId and emits an Address back.
     */
    Subscription checkUserAddress(String productId, String arriveAddressId, RxSubscriber<Address> rxSubscriber);

    Subscription getOrderPrice(Map<String, Object> request, RxSubscriber<SubmitOrderPriceData> rxSubscriber);

    Subscription suggestArtisan(Map<String, String> request, RxSubscriber<OrderSuggestArtsianData> rxSubscriber);

    /**
     * reserveNo and utmStr are passed beside the request map instead of inside it.
     */
    Subscription requestSubmitOrder(Map<String, Object> request, String reserveNo, String utmStr, RxSubscriber<SubmitOrderData> rxSubscriber);
}
