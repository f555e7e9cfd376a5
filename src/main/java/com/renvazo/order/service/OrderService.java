/*
 * Declares the order-related backend calls. Most methods start a request, deliver the typed result
 * or error to the given RxSubscriber, and return a Subscription the caller can unsubscribe from
 * when its screen goes away. Two methods return an Observable instead, leaving subscription and
 * its lifetime to the caller. Ids are passed as Strings, and several calls take a request map or a
 * ServiceItem instead of separate fields.
 */
package com.renvazo.order.service;

import com.renvazo.base.address.model.Address;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.model.Bonus;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.OrderCommentListData;
import com.renvazo.base.order.model.OrderCountEntry;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.net.model.BaseResp;
import com.renvazo.order.data.protocol.ArtisanShowEntry;
import com.renvazo.order.data.protocol.CheckCancelReservationData;
import com.renvazo.order.data.protocol.ExtraFeeData;
import com.renvazo.order.data.protocol.OrderDelayTimeData;
import com.renvazo.order.data.protocol.OrderDetailData;
import com.renvazo.order.data.protocol.OrderRemainPayTimeData;
import com.renvazo.order.data.protocol.ServiceReservePostData;
import com.renvazo.pay.data.protocol.HbfqConfig;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.model.HomePageWidget;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public interface OrderService {

    /**
     * Paged by page and range; orderComboList takes only an order type and no paging.
     */
    Subscription orderList(String orderType, int page, int range, RxSubscriber<List<NewOrderListModel>> rxSubscriber);

    Subscription orderComboList(String orderType, RxSubscriber<List<NewOrderListModel>> rxSubscriber);

    Subscription orderUserFinish(String orderId, RxSubscriber<BaseResp> rxSubscriber);

    Subscription payOrderByBalance(Map<String, String> request, RxSubscriber<BaseResp> rxSubscriber);

    Subscription payExtraFeeByBalance(Map<String, String> request, RxSubscriber<BaseResp> rxSubscriber);

    Subscription orderDetail(String orderId, RxSubscriber<OrderDetailData> rxSubscriber);

    /**
     * category travels with the orderId, so the same id may be deleted under different categories.
     */
    Subscription orderDelete(String orderId, String category, RxSubscriber<BaseResp> rxSubscriber);

    Subscription showArtisanGroupon(RxSubscriber<ArtisanShowEntry> rxSubscriber);

    Subscription serviceFinish(Map<String, String> request, RxSubscriber<BaseResp> rxSubscriber);

    Subscription showHbfqPopWin(RxSubscriber<List<HbfqConfig>> rxSubscriber);

    Subscription cancelReservation(String orderId, RxSubscriber<BaseResp> rxSubscriber);

    Subscription cancelServiceExtraFee(String pfId, RxSubscriber<BaseResp> rxSubscriber);

    Subscription requestDelay(String orderId, RxSubscriber<BaseResp> rxSubscriber);

    Subscription orderCount(RxSubscriber<List<OrderCountEntry>> rxSubscriber);

    Subscription shareRedEnvelope(String orderId, RxSubscriber<Bonus> rxSubscriber);

    Subscription loadRemainPayTime(String orderId, String productId, RxSubscriber<OrderRemainPayTimeData> rxSubscriber);

    Subscription delayOrderTime(ServiceItem serviceItem, RxSubscriber<OrderDelayTimeData> rxSubscriber);

    Subscription checkCancelReservation(String orderId, RxSubscriber<CheckCancelReservationData> rxSubscriber);

    Subscription checkServiceExtraFeeNotice(ServiceItem serviceItem, RxSubscriber<ExtraFeeData> rxSubscriber);

    /**
     * Result is a plain Boolean rather than a BaseResp.
     */
    Subscription modifyServiceReserveAddress(String orderId, String submitType, String addressId, RxSubscriber<Boolean> rxSubscriber);

    /**
     * Subscriber form built from a ServiceItem and Address; the overload below takes a raw request
     * map and returns an Observable.
     */
    Subscription loadModifyServiceReserveTime(ServiceItem serviceItem, Address address, RxSubscriber<ArtisanScheduleDateData> rxSubscriber);

    /**
     * Returns an Observable, so the caller subscribes and must manage the resulting Subscription
     * itself.
     */
    Observable<ArtisanScheduleDateData> loadModifyServiceReserveTime(Map<String, String> request);

    Subscription serviceList(Map<String, String> request, RxSubscriber<OrderCommentListData> rxSubscriber);

    /**
     * BaseResp<?> leaves the payload type unspecified; callers can only rely on the BaseResp
     * fields.
     */
    Observable<BaseResp<?>> submitReserveData(ServiceReservePostData postData);

    Subscription scenesOrderList(RxSubscriber<List<HomePageWidget>> rxSubscriber);

}
