/*
 * Implements the order-flow service. Most methods hand their arguments and subscriber to one
 * OrderRepository and return the Subscription or Observable it produces. Two methods do their own
 * work. Loading reschedulable times builds a parameter map from a service item and an optional
 * address, then wraps a callback-based router action in an Observable. The scenes order list takes
 * a raw JSON string from the repository, parses it with Gson and a custom widget deserializer, and
 * delivers the widgets on the Android main thread.
 */
package com.renvazo.order.service.impl;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.model.Bonus;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.OrderCommentListData;
import com.renvazo.base.order.model.OrderCountEntry;
import com.renvazo.base.order.model.OrderListCommentModel;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.callback.HApiCallback;
import com.renvazo.net.WidgetJsonDeserializer;
import com.renvazo.net.model.BaseResp;
import com.renvazo.order.data.protocol.ArtisanShowEntry;
import com.renvazo.order.data.protocol.CheckCancelReservationData;
import com.renvazo.order.data.protocol.ExtraFeeData;
import com.renvazo.order.data.protocol.OrderDelayTimeData;
import com.renvazo.order.data.protocol.OrderDetailData;
import com.renvazo.order.data.protocol.OrderRemainPayTimeData;
import com.renvazo.order.data.protocol.ServiceReservePostData;
import com.renvazo.order.data.repository.OrderRepository;
import com.renvazo.order.service.OrderService;
import com.renvazo.pay.data.protocol.HbfqConfig;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.model.HomePageData;
import com.renvazo.widget.model.HomePageWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述: 订单流程相关接口实现
 */

public class OrderServiceImpl implements OrderService{

    /**
     * The single repository shared by every delegating method; each OrderServiceImpl gets its own
     * instance from the constructor.
     */
    private OrderRepository mServiceRepository;

    public OrderServiceImpl() {
        mServiceRepository = new OrderRepository();
    }

    @Override
    public Subscription loadRemainPayTime(String orderSeq, String parentOrder, RxSubscriber<OrderRemainPayTimeData> subscriber) {
        return mServiceRepository.loadRemainPayTime(orderSeq, parentOrder, subscriber);
    }

    @Override
    public Subscription checkServiceExtraFeeNotice(ServiceItem serviceItem, RxSubscriber<ExtraFeeData> subscriber) {
        return mServiceRepository.checkServiceExtraFeeNotice(serviceItem, subscriber);
    }

    @Override
    public Subscription shareRedEnvelope(String orderSeq, RxSubscriber<Bonus> subscriber) {
        return mServiceRepository.shareRedEnvelope(orderSeq, subscriber);
    }

    @Override
    public Subscription delayOrderTime(ServiceItem serviceItem, RxSubscriber<OrderDelayTimeData> subscriber) {
        return mServiceRepository.delayOrderTime(serviceItem, subscriber);
    }

    @Override
    public Subscription orderList(String orderType, int page, int range, RxSubscriber<List<NewOrderListModel>> subscriber) {
        return mServiceRepository.orderList(orderType, page, range, subscriber);
    }

    /**
     * Not part of the overridden interface; the repository's Observable is returned unsubscribed,
     * so the caller decides when to subscribe.
     */
    public Observable<OrderListCommentModel> requestSingleServiceItemData(Map params, String serviceUrl) {
        return mServiceRepository.requestSingleServiceItemData(params, serviceUrl);
    }

    public Observable<BaseResp> requestConfirmTakeOver(Map map) {
        return mServiceRepository.requestConfirmTakeOver(map);
    }

    @Override
    public Subscription requestDelay(String serviceSeq, RxSubscriber<BaseResp> subscriber) {
        return mServiceRepository.requestDelay(serviceSeq, subscriber);
    }

    @Override
    public Subscription showHbfqPopWin(RxSubscriber<List<HbfqConfig>> subscriber) {
        return mServiceRepository.showHbfqPopWin(subscriber);
    }

    @Override
    public Subscription modifyServiceReserveAddress(String serviceSeq, String addressId, String type, RxSubscriber<Boolean> subscriber) {
        return mServiceRepository.modifyServiceReserveAddress(serviceSeq, addressId, type, subscriber);
    }

    @Override
    public Subscription serviceFinish(Map<String, String> params, RxSubscriber<BaseResp> subscriber) {
        return mServiceRepository.serviceFinish(params, subscriber);
    }

    @Override
    public Subscription orderUserFinish(String serviceSeq, RxSubscriber<BaseResp> subscriber) {
        return mServiceRepository.orderUserFinish(serviceSeq, subscriber);
    }

    @Override
    public Subscription orderDetail(String parentOrderSeq, RxSubscriber<OrderDetailData> subscriber) {
        return mServiceRepository.orderDetail(parentOrderSeq, subscriber);
    }

    @Override
    public Subscription orderDelete(String orderSeq, String parentOrderSeq, RxSubscriber<BaseResp> subscriber) {
        return mServiceRepository.orderDelete(orderSeq, parentOrderSeq, subscriber);
    }

    /**
     * Artisan and product identifiers are read through getArtisan() and getProduct(), so both must
     * be non-null on serviceItem or a NullPointerException is thrown before any request is made.
     */
    @Override
    public Subscription loadModifyServiceReserveTime(ServiceItem serviceItem, Address address, RxSubscriber<ArtisanScheduleDateData> subscriber) {


        Map<String, String> map = new HashMap<>();
        map.put("artisanId", serviceItem.getArtisan().getArtisanId());
        map.put("productId", serviceItem.getProduct().getProductId());
        map.put("orderSeq", serviceItem.getOrderSeq());
        map.put("serviceSeq", serviceItem.getServiceSeq());

        // A non-null address overrides the service item's stored address id and type; with a null
        // address the item's current address values are sent instead.
        if (address != null) {
            map.put("serviceAddressId", address.addressId);
            map.put("serviceAddressType", address.serviceAddressType);
        } else {
            map.put("serviceAddressId", serviceItem.getServiceAddressId());
            map.put("serviceAddressType", serviceItem.getServiceAddressType());
        }

        // Delegates to the map-based overload, so both entry points share one request path;
        // subscribing here starts the router call.
        return loadModifyServiceReserveTime(map).subscribe(subscriber);
    }

    /**
     * Adapts the callback-style router action to an Observable: every subscription issues a new
     * router call. A success callback emits the single ArtisanScheduleDateData value and
     * completes; a failure callback emits the RxException as an error.
     */
    @Override
    public Observable<ArtisanScheduleDateData> loadModifyServiceReserveTime(final Map<String, String> map) {
        // 获取时间列表的统一接口
        return Observable.unsafeCreate(new Observable.OnSubscribe<ArtisanScheduleDateData>() {

            @Override
            public void call(final Subscriber<? super ArtisanScheduleDateData> subscriber) {
                // No subscribeOn or observeOn is applied in this method, so emissions happen on
                // whichever thread invokes the HApiCallback.
                HRouter.action(Utils.action("action/artisan/stockDate/modifyServiceTime"), map, new HApiCallback<ArtisanScheduleDateData>() {
                    @Override
                    public void apiFailure(RxException e) {
                        subscriber.onError(e);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void apiOk(ArtisanScheduleDateData data) {
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Forwards to the repository's orderCommentList, even though this method is named serviceList.
     */
    @Override
    public Subscription serviceList(Map<String, String> params, RxSubscriber<OrderCommentListData> subscriber) {
        return mServiceRepository.orderCommentList(params, subscriber);
    }

    @Override
    public Subscription payExtraFeeByBalance(Map<String, String> params, RxSubscriber<BaseResp> subscriber) {
        return mServiceRepository.payExtraFeeByBalance(params, subscriber);
    }

    @Override
    public Subscription payOrderByBalance(Map<String, String> map, RxSubscriber<BaseResp> subscriber) {
        return mServiceRepository.payOrderByBalance(map, subscriber);
    }

    @Override
    public Subscription scenesOrderList(RxSubscriber<List<HomePageWidget>> subscriber) {

        // The repository yields the response as a raw JSON string, which the map step turns into
        // the widget list. The chain subscribes on the io scheduler and hands results to the
        // subscriber on the Android main thread.
        return mServiceRepository.scenesOrderList()
                .map(new Func1<String, List<HomePageWidget>>() {
                    @Override
                    public List<HomePageWidget> call(String jsonObject) {
                        // An empty or null body, as judged by StringUtil.isEmpty, maps to a null
                        // list rather than an error, so the subscriber receives onNext(null).
                        if (StringUtil.isEmpty(jsonObject)) {
                            return null;
                        } else {
                            try {
                                // A fresh Gson is built for each emission. The registered
                                // WidgetJsonDeserializer decides how every HomePageWidget inside
                                // the payload is constructed.
                                final GsonBuilder gsonbuilder = new GsonBuilder();
                                gsonbuilder.registerTypeAdapter(HomePageWidget.class, new WidgetJsonDeserializer());
                                gsonbuilder.serializeNulls();
                                final Gson gson = gsonbuilder.create();

                                // The anonymous TypeToken preserves the full generic type
                                // BaseResp<HomePageData>, so data is parsed as HomePageData rather
                                // than as a generic map.
                                BaseResp<HomePageData> baseResp = gson.fromJson(jsonObject, new TypeToken<BaseResp<HomePageData>>() {
                                }.getType());
                                // A missing envelope or a missing data field falls through to the
                                // null return below.
                                if (baseResp != null && baseResp.data != null) {
                                    HomePageData data = baseResp.data;
                                    return data.widgets;
                                }
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is logged and swallowed, so the subscriber gets a
                                // null list instead of onError. Other runtime exceptions thrown
                                // inside map still reach the subscriber as errors.
                                LogUtils.e(jsonObject);
                                LogUtils.e(jsonObject + e.getMessage());
                                return null;
                            }
                            // Reached when parsing succeeded but the envelope or its data was
                            // null.
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public Subscription checkCancelReservation(String orderSeq, RxSubscriber<CheckCancelReservationData> subscriber) {
        return mServiceRepository.checkCancelReservation(orderSeq, subscriber);
    }

    @Override
    public Subscription cancelServiceExtraFee(String orderSeq, RxSubscriber<BaseResp> subscriber) {
        return mServiceRepository.cancelServiceExtraFee(orderSeq, subscriber);
    }

    @Override
    public Subscription showArtisanGroupon(RxSubscriber<ArtisanShowEntry> subscriber) {
        return mServiceRepository.showArtisanGroupon(subscriber);
    }

    @Override
    public Subscription orderCount(RxSubscriber<List<OrderCountEntry>> subscriber) {
        return mServiceRepository.orderCount(subscriber);
    }

    @Override
    public Subscription cancelReservation(String orderSeq, RxSubscriber<BaseResp> subscriber) {
        return mServiceRepository.cancelReservation(orderSeq, subscriber);
    }

    /**
     * Returns the repository's Observable without subscribing, leaving subscription to the caller.
     */
    @Override
    public Observable<BaseResp<?>> submitReserveData(ServiceReservePostData reserveData) {
        return mServiceRepository.submitReserveData(reserveData);
    }

    /**
     * Like requestSingleServiceItemData, this is not an interface override; it returns the
     * repository's Observable unsubscribed.
     */
    public Observable<NewOrderListModel> requestSingleOrderItemData(Map<String, String> params, String orderUrl) {
        return mServiceRepository.requestSingleOrderItemData(params, orderUrl);
    }

    @Override
    public Subscription orderComboList(String pageId, RxSubscriber<List<NewOrderListModel>> subscriber) {
        // The repository returns an Observable here, which is subscribed directly with no extra
        // operators added in this class.
        return mServiceRepository.orderComboList(pageId).subscribe(subscriber);
    }
}
