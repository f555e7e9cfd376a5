/*
 * Client-side data access for orders, comments, reservations, extra fees and balance payments.
 * Most methods start from NetUtils.getCommonMap(), add their own keys, and call
 * RTHttpClient.create to build an OrderApi proxy for a host taken from Config. They then chain
 * RxUtil transformers: handleMyResult turns BaseResp<T> into T, while handleBaseResponseResult
 * keeps the BaseResp. Methods either subscribe the given RxSubscriber and return its Subscription,
 * or return a cold Observable for the caller to compose further. The private orderList(Map) and
 * orderCommentList(Map) feed both the paged list calls and the single-item lookups, which filter
 * by orderSeq.
 */
package com.renvazo.order.data.repository;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.model.Bonus;
import com.renvazo.base.order.model.NewOrderListData;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.OrderCommentListData;
import com.renvazo.base.order.model.OrderCountEntry;
import com.renvazo.base.order.model.OrderListCommentModel;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.callback.HApiCallback;
import com.renvazo.net.model.BaseResp;
import com.renvazo.order.data.api.OrderApi;
import com.renvazo.order.data.protocol.ArtisanShowEntry;
import com.renvazo.order.data.protocol.CheckCancelReservationData;
import com.renvazo.order.data.protocol.CommentListTipData;
import com.renvazo.order.data.protocol.ExtraFeeData;
import com.renvazo.order.data.protocol.OrderDelayTimeData;
import com.renvazo.order.data.protocol.OrderDetailData;
import com.renvazo.order.data.protocol.OrderRemainPayTimeData;
import com.renvazo.order.data.protocol.ServiceReservePostData;
import com.renvazo.pay.data.protocol.HbfqConfig;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.util.FraudMetrixUtil;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RequestInterceptor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Declares no fields. Each method works only from its arguments and static helpers, so calls do
 * not depend on one another.
 */
public class OrderRepository {


    /**
     * orderSeq is always put, even when null, but productType is sent only when non-empty, so an
     * empty type leaves the key out entirely.
     */
    public Subscription loadRemainPayTime(String orderSeq, String productType, RxSubscriber<OrderRemainPayTimeData> subscriber) {
        Map remainParams = NetUtils.getCommonMap();
        if (StringUtil.isNotEmpty(productType)) {
            remainParams.put("productType", productType);
        }
        remainParams.put("orderSeq", orderSeq);
        OrderApi orderApi = RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST);
        return orderApi.loadRemainPayTime(remainParams)
                .compose(RxUtil.<BaseResp<OrderRemainPayTimeData>>rxSchedulerHelper())
                .compose(RxUtil.<OrderRemainPayTimeData>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 检查服务项的额外费用
     *
     * @param serviceItem
     * @param subscriber
     * @return
     */
    public Subscription checkServiceExtraFeeNotice(ServiceItem serviceItem, RxSubscriber<ExtraFeeData> subscriber) {

        // serviceItem itself must be non-null. When it has no extra-fee info, the seq goes out as
        // null and the price as 0.00 instead of throwing.
        return RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST)
                .checkServiceExtraFeeNotice(NetUtils.getCommonMap(),
                        serviceItem.getExtraFeeInfo() != null ? serviceItem.getExtraFeeInfo().getExtraFeeSeq() : null,
                        serviceItem.getExtraFeeInfo() != null ? serviceItem.getExtraFeeInfo().getExtraFeePrice() : 0.00)
                .compose(RxUtil.<BaseResp<ExtraFeeData>>rxSchedulerHelper())
                .compose(RxUtil.<ExtraFeeData>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 取消服务项的额外费用
     * @param extraFeeSeq
     * @param subscriber
     * @return
     */
    public Subscription cancelServiceExtraFee(String extraFeeSeq, RxSubscriber<BaseResp> subscriber) {

        // Unlike the check call above, this one goes to MISC_API_HOST and uses
        // rxSchedulerHelperBack. Its result stays a BaseResp rather than being unwrapped.
        return RTHttpClient.create(OrderApi.class, Config.MISC_API_HOST)
                .cancelServiceExtraFee(NetUtils.getCommonMap(), extraFeeSeq)
                .compose(RxUtil.<BaseResp>rxSchedulerHelperBack())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(subscriber);
    }

    public Subscription shareRedEnvelope(String sign, RxSubscriber<Bonus> subscriber) {

        // The base URL here is ROOT_H5_M_URL rather than an API host. The sign value is passed
        // through unchanged.
        return RTHttpClient.create(OrderApi.class, Config.ROOT_H5_M_URL)
                .shareRedEnvelope(NetUtils.getCommonMap(), sign)
                .compose(RxUtil.<BaseResp<Bonus>>rxSchedulerHelper())
                .compose(RxUtil.<Bonus>handleMyResult())
                .subscribe(subscriber);
    }

    public Subscription delayOrderTime(ServiceItem serviceItem, RxSubscriber<OrderDelayTimeData> rxSubscriber) {
        // serviceItem must be non-null, because its serviceSeq is read before any request is made.
        Map delayParam = NetUtils.getCommonMap();
        delayParam.put("serviceSeq", serviceItem.getServiceSeq());
        return RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST).loadDelayTime(delayParam)
                .compose(RxUtil.<BaseResp<OrderDelayTimeData>>rxSchedulerHelper())
                .compose(RxUtil.<OrderDelayTimeData>handleMyResult())
                .subscribe(rxSubscriber);
    }

    /**
     * 获取新版订单列表
     * @param orderType
     * @param orderIndex
     * @param pageSize
     * @param rxSubscriber
     * @return
     */
    public Subscription orderList(String orderType, int orderIndex, int pageSize, RxSubscriber<List<NewOrderListModel>> rxSubscriber) {

        // The page size falls back to 20 when not positive. For example, orderList("x", 40, 0, s)
        // sends size=20 and offset=40, because offset is orderIndex unchanged.
        Map<String, String> pParams = NetUtils.getCommonMap();

        if (pageSize > 0) {
            pParams.put("size", String.valueOf(pageSize));
        } else {
            pParams.put("size", "20");
        }
        pParams.put("offset", Integer.toString(orderIndex));
        pParams.put("type", orderType);
        return orderList(pParams)
                .subscribe(rxSubscriber);
    }


    /**
     * 获取新版的订单列表实体
     * @param pParams
     * @return
     */
    private Observable<List<NewOrderListModel>> orderList(Map pParams) {

        // This writes into the caller's map, so maps passed in by requestSingleOrderItemData also
        // gain this key. The map is serialized to JSON at this point, so later changes to it do
        // not reach the request.
        pParams.put("orderFieldOption", "reserve");
        // Round-tripping through Gson and JsonParser turns the flat parameter map into a
        // JsonObject, which is sent as the request body instead of as form fields.
        String b = new Gson().toJson(pParams);
        //得到request的body格式
        JsonObject requestBody = new JsonParser().parse(b)
                .getAsJsonObject();

        // The interceptor runs for each request, so the token is read from Settings when the
        // request is built, not when this method is called.
        Observable listV2Observable = RTHttpClient.create(OrderApi.class, Config.NEW_ORDER_GATEWAY_HOST, new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("app-type", "android");
                request.addHeader("app-version", Utils.getVersionName());
                request.addHeader("Authorization", "token " + Settings.getToken());
            }
        })
                .orderList(requestBody)
                .compose(RxUtil.<BaseResp<NewOrderListData>>rxSchedulerHelper())
                .compose(RxUtil.<NewOrderListData>handleMyResult())
                .map(new Func1<NewOrderListData, List<NewOrderListModel>>() {
                    @Override
                    public List<NewOrderListModel> call(NewOrderListData orderListData) {
                        // A null payload maps to a null list rather than an empty one, so
                        // subscribers must handle both.
                        if (orderListData != null) {
                            return orderListData.orderInfoList;
                        }

                        return null;
                    }
                });

        return listV2Observable;
    }

    public Subscription requestDelay(String serviceSeq, RxSubscriber<BaseResp> subscriber) {

        // serviceSeq is put even when null. The BaseResp is passed on without its data being
        // unwrapped.
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("serviceSeq", serviceSeq);
        return RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST)
                .requestDelay(params)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(subscriber);
    }

    /**
     * 获取花呗分期配置
     * @param subscriber
     * @return
     */
    public Subscription showHbfqPopWin(RxSubscriber<List<HbfqConfig>> subscriber) {

        // Rate configs come from ROOT_V3_URL rather than the order host, and the list is unwrapped
        // from BaseResp.
        return RTHttpClient.create(OrderApi.class, Config.ROOT_V3_URL).getHbfqRateConfig(NetUtils.getCommonMap())
                .compose(RxUtil.<BaseResp<List<HbfqConfig>>>rxSchedulerHelper())
                .compose(RxUtil.<List<HbfqConfig>>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * 新订单列表下修改服务地址
     *
     * @param orderSeq
     * @param serviceSeq
     * @param addressId
     * @param rxSubscriber
     * @return
     */
    public Subscription modifyServiceReserveAddress(final String orderSeq,
                                                    final String serviceSeq,
                                                    final String addressId,
                                                    RxSubscriber<Boolean> rxSubscriber) {
        // Passes null for the address and the time, so only the IDs that are non-empty are sent.
        return modifyServiceReserveAddress(orderSeq, serviceSeq, addressId, null, null, rxSubscriber);
    }

    public Subscription modifyServiceReserveAddress(final String orderSeq,
                                                    final String serviceSeq,
                                                    final String addressId,
                                                    Address address,
                                                    String serviceTimeInfo,
                                                    RxSubscriber<Boolean> rxSubscriber) {

        Map<String, String> map = NetUtils.getCommonMap();

        if (StringUtil.isNotEmpty(orderSeq)) {
            map.put("orderSeq", orderSeq);
        }

        if (StringUtil.isNotEmpty(serviceSeq)) {
            map.put("serviceSeq", serviceSeq);
        }

        // An explicit addressId takes priority over the Address object. addressType is sent only
        // on the fallback path, and if both are empty no addressID key is sent at all.
        if (StringUtil.isNotEmpty(addressId)) {
            map.put("addressID", addressId);
        } else if (address != null && StringUtil.isNotEmpty(address.addressId)) {
            map.put("addressID", address.addressId);
            map.put("addressType", address.serviceAddressType);
        }

        // reserveTime is added only when non-empty, so an address-only change leaves the reserved
        // time out of the request.
        if (StringUtil.isNotEmpty(serviceTimeInfo)) {
            map.put("reserveTime", serviceTimeInfo);
        }

        Subscription s = RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST)
                .modifyServiceReserveAddress(map)
                .compose(RxUtil.<BaseResp<Boolean>>rxSchedulerHelper())
                .compose(RxUtil.<Boolean>handleMyResult())
                .subscribe(rxSubscriber);

        return s;
    }

    /**
     * 服务完成
     *
     * @param params
     * @param rxSubscriber
     * @return
     */
    public Subscription serviceFinish(Map<String, String> params, RxSubscriber<BaseResp> rxSubscriber) {

        // The caller's map is sent exactly as given. Common parameters are not merged here, so the
        // caller must include any it needs.
        return RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST)
                .serviceFinish(params)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(rxSubscriber);
    }

    /**
     * 用户确认完成订单
     *
     * @param orderSeq
     * @param rxSubscriber
     * @return
     */
    public Subscription orderUserFinish(String orderSeq, RxSubscriber<BaseResp> rxSubscriber) {

        // orderSeq is passed as a separate argument next to the common map, not put into it.
        return RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST)
                .orderUserFinish(NetUtils.getCommonMap(), orderSeq)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(rxSubscriber);
    }

    public Subscription orderDetail(String orderSeq, RxSubscriber<OrderDetailData> rxSubscriber) {
        return RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST)
                .orderDetail(NetUtils.getCommonMap(), orderSeq)
                .compose(RxUtil.<BaseResp<OrderDetailData>>rxSchedulerHelper())
                .compose(RxUtil.<OrderDetailData>handleMyResult())
                .subscribe(rxSubscriber);
    }

    public Subscription orderDelete(String orderSeq, String productType, RxSubscriber<BaseResp> rxSubscriber) {
        Map<String, String> params = NetUtils.getCommonMap();
        // orderSeq is always put, while productType is added only when non-empty, the same rule as
        // loadRemainPayTime.
        params.put("orderSeq", orderSeq);

        if (StringUtil.isNotEmpty(productType)) {
            params.put("productType", productType);
        }

        return RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST)
                .orderDelete(params)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(rxSubscriber);
    }

    /**
     * 获取评论列表页tip信息
     *
     * @param rxSubscriber
     */
    public void commentListTipInfo(RxSubscriber<CommentListTipData> rxSubscriber) {
        // Returns nothing, unlike its sibling methods, so the Subscription created here is
        // discarded.
        RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST).commentListTip(NetUtils.getCommonMap())
                .compose(RxUtil.<BaseResp<CommentListTipData>>rxSchedulerHelper())
                .compose(RxUtil.<CommentListTipData>handleMyResult())
                .subscribe(rxSubscriber);
    }

    public Subscription orderCommentList(Map<String, String> commentParams, RxSubscriber<OrderCommentListData> rxSubscriber) {
        // This edits the caller's map in place. A missing size becomes "20", and so does a size of
        // "0" or "-5". A non-numeric or null value throws inside the try, is only logged, and is
        // then sent unchanged.
        if (!commentParams.containsKey("size")) {
            commentParams.put("size", "20");
        } else {
            try {
                if (Integer.valueOf(commentParams.get("size")) <= 0) {
                    commentParams.put("size", "20");
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }

        return orderCommentList(commentParams)
                .subscribe(rxSubscriber);
    }

    private Observable<OrderCommentListData> orderCommentList(Map<String, String> commentParams) {

        // Shared by the public overload and requestSingleServiceItemData. The latter reaches it
        // without the size defaulting.
        return RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST).orderCommentList(commentParams)
                .compose(RxUtil.<BaseResp<OrderCommentListData>>rxSchedulerHelper())
                .compose(RxUtil.<OrderCommentListData>handleMyResult());
    }





    /**
     * 额外费用余额支付
     *
     * @param params
     */
    public Subscription payExtraFeeByBalance(Map<String, String> params, RxSubscriber<BaseResp> rxSubscriber) {

        // Extra fees and normal orders go through the same balance-pay path. They differ only in
        // the parameters the caller supplies.
        return payByBalance(params, rxSubscriber);
    }

    /**
     * 使用余额支付正常订单
     *
     * @param params
     * @param rxSubscriber
     * @return
     */
    public Subscription payOrderByBalance(Map<String, String> params, RxSubscriber<BaseResp> rxSubscriber) {

        return payByBalance(params, rxSubscriber);
    }

    private Subscription payByBalance(Map<String, String> params, RxSubscriber<BaseResp> rxSubscriber) {

        // Common parameters go in first, so caller keys with the same name overwrite them.
        Map<String, String> pays = NetUtils.getCommonMap();
        pays.putAll(params);

        try {
            // The signature covers only the common and caller parameters, because the fraud
            // parameters are added afterwards. If signing throws, the error is logged and the
            // request proceeds without a sign key.
            String sha = Utils.getSignature(pays);
            pays.put("sign", Utils.sha1Signature(sha));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        // Added after signing, so any fraud key that matches an existing key replaces it.
        pays.putAll(FraudMetrixUtil.getFraudParams());

        // The Observable is built with unsafeCreate, so every subscription runs the router action
        // again; re-subscribing repeats the payment request.
        return Observable.unsafeCreate(new Observable.OnSubscribe<BaseResp>() {
            @Override
            public void call(final Subscriber<? super BaseResp> observer) {
                // The router callback is bridged into Rx: apiOk emits the BaseResp and completes,
                // and apiFailure passes the RxException to onError.
                HRouter.action(Utils.action("action/user/balance/pay"), pays, new HApiCallback<BaseResp>() {

                    @Override
                    public void apiFailure(RxException exception) {
                        observer.onError(exception);
                        observer.onCompleted();
                    }

                    @Override
                    public void apiOk(BaseResp json) {
                        observer.onNext(json);
                        observer.onCompleted();
                    }
                });
            }
        })
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(rxSubscriber);
    }





    /**
     * 获取订单中展示的特卖，活动场景列表
     *
     * @return
     */
    public Observable<String> scenesOrderList() {
        // Returns the raw Observable<String> with no scheduler or result transformers. The caller
        // must choose threads and parse the body itself.
        Map<String, String> scenesParams = NetUtils.getCommonMap();

        // In preview mode the draft view is requested, so unpublished scenes can be shown.
        if (Config.IS_MAGIC_PREVIEW) {
            scenesParams.put("viewMode", "draft");
        }

        return RTHttpClient.create(OrderApi.class, Config.MAGIC_API_HOST)
                .scenesOrderList(scenesParams);
    }

    /**
     * 检查是否可以临时改约
     * @param serviceId
     * @return
     */
    public Subscription checkCancelReservation(String serviceId, RxSubscriber<CheckCancelReservationData> rxSubscriber){
        Map<String, String> checkCanParams = NetUtils.getCommonMap();
        // The argument is named serviceId, but it is sent under the serviceSeq key.
        checkCanParams.put("serviceSeq", serviceId);
        return RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST).checkCancelReservation(checkCanParams)
                .compose(RxUtil.<BaseResp<CheckCancelReservationData>>rxSchedulerHelper())
                .compose(RxUtil.<CheckCancelReservationData>handleMyResult())
                .subscribe(rxSubscriber);
    }

    /**
     * 临时改约
     * @param serviceSeq
     * @return
     */
    public Subscription cancelReservation(String serviceSeq, RxSubscriber<BaseResp> rxSubscriber) {
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("serviceSeq", serviceSeq);
        // Sends the same serviceSeq key as checkCancelReservation, and keeps the full BaseResp for
        // the subscriber.
        return RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST).cancelReservation(params)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(rxSubscriber);
    }

    /**
     * 展示团购的手艺人
     *
     * @param rxSubscriber
     * @return
     */
    public Subscription showArtisanGroupon(RxSubscriber<ArtisanShowEntry> rxSubscriber){

        // Uses GROUP_API_HOST and the rxSchedulerHelperBack variant, like cancelServiceExtraFee.
        return  RTHttpClient.create(OrderApi.class, Config.GROUP_API_HOST).showArtisanGroupon(NetUtils.getCommonMap())
                .compose(RxUtil.<BaseResp<ArtisanShowEntry>>rxSchedulerHelperBack())
                .compose(RxUtil.<ArtisanShowEntry>handleMyResult())
                .subscribe(rxSubscriber);
    }

    /***
     * 新订单各种订单数量统计
     *
     * @param rxSubscriber
     * @return
     */
    public Subscription orderCount(RxSubscriber<List<OrderCountEntry>> rxSubscriber) {

        // Goes to the same gateway as orderList but without its interceptor, so no app-type,
        // app-version or Authorization headers are added here.
        return RTHttpClient.create(OrderApi.class, Config.NEW_ORDER_GATEWAY_HOST).orderCount(NetUtils.getCommonMap())
                .compose(RxUtil.<BaseResp<List<OrderCountEntry>>>rxSchedulerHelper())
                .compose(RxUtil.<List<OrderCountEntry>>handleMyResult())
                .subscribe(rxSubscriber);
    }

    public Observable<BaseResp<?>> submitReserveData(ServiceReservePostData data) {
        // A null argument returns an error Observable at once, and no request is built.
        if (data == null) return Observable.error(new RxException("预约信息错误"));

        final Map<String, String> params = NetUtils.getCommonMap();
        // Every field is put even when its getter returns null, so the map can hold null values.
        params.put("reserveTime", data.getReserveTime());
        params.put("orderSeq", data.getOrderSeq());
        params.put("serviceSeq", data.getServiceSeq());
        params.put("productId", data.getProductId());
        params.put("addressID", data.getAddressID());
        params.put("addressType", data.getAddressType());
        params.put("customerName", data.getCustomerName());
        params.put("customerMobile", data.getCustomerMobile());

        // Cold Observable: nothing is sent until the caller subscribes.
        return RTHttpClient.create(OrderApi.class, Config.MISC_API_HOST)
                .submitReserveData(params)
                .compose(RxUtil.<BaseResp<?>>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp<?>>handleBaseResponseResult());

    }

    /**
     * Runs the comment request without size defaulting and keeps only the entry whose orderSeq
     * matches, ignoring case.
     */
    public Observable<OrderListCommentModel> requestSingleServiceItemData(Map<String, String> pParams, final String orderSeq) {
        return orderCommentList(pParams)
                .map(new Func1<OrderCommentListData, OrderListCommentModel>() {
                    @Override
                    public OrderListCommentModel call(OrderCommentListData orderCommentListData) {
                        // A null payload or an empty data list maps to null rather than raising an
                        // error.
                        if (orderCommentListData == null || EmptyUtils.isEmpty(orderCommentListData.data)) {
                            return null;
                        }

                        for (OrderListCommentModel item : orderCommentListData.data) {
                            // An empty orderSeq never matches, so the lookup then falls through to
                            // null even when the list has entries.
                            if (EmptyUtils.isNotEmpty(orderSeq) && orderSeq.equalsIgnoreCase(item.getOrderSeq())) {
                                return item;
                            }
                        }

                        return null;
                    }
                });
    }

    public Observable<BaseResp> requestConfirmTakeOver(Map<String, String> pParams) {

        // The caller's map is sent as is, with no common parameters and no extra headers, and the
        // BaseResp is kept.
        return RTHttpClient.create(OrderApi.class, Config.NEW_ORDER_GATEWAY_HOST)
                .confirmTakeOver(pParams)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult());

    }

    /**
     * 返回指定订单的数据
     * @param pParams
     * @param orderSeq
     * @return
     */
    public Observable<NewOrderListModel> requestSingleOrderItemData(Map<String, String> pParams, final String orderSeq) {
        // Reuses the private orderList, which adds orderFieldOption to pParams and applies no size
        // default. Only the single page that comes back is searched.
        return orderList(pParams).map(new Func1<List<NewOrderListModel>, NewOrderListModel>() {
            @Override
            public NewOrderListModel call(List<NewOrderListModel> newOrderListModels) {
                // An empty or null page yields null, and so does a page with no entry whose
                // orderSeq matches case-insensitively.
                if (EmptyUtils.isEmpty(newOrderListModels)) {
                    return null;
                }

                for (NewOrderListModel item : newOrderListModels) {
                    if (EmptyUtils.isNotEmpty(orderSeq) && orderSeq.equalsIgnoreCase(item.orderSeq)) {
                        return item;
                    }
                }

                return null;

            }
        });
    }



    /**
     * 获取组合订单列表
     * @param orderSeq
     * @return
     */
    public Observable<List<NewOrderListModel>> orderComboList(String orderSeq) {
        Map<String, String> map = new HashMap<>();
        map.put("orderSeq", orderSeq);
        // Common parameters are added after orderSeq, so if the common map has the same key its
        // value wins.
        map.putAll(NetUtils.getCommonMap());

        // Sends the same three headers as orderList, but the map is passed directly rather than
        // converted to a JsonObject.
        Observable listV2Observable = RTHttpClient.create(OrderApi.class, Config.NEW_ORDER_GATEWAY_HOST, new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("app-type", "android");
                request.addHeader("app-version", Utils.getVersionName());
                request.addHeader("Authorization", "token " + Settings.getToken());
            }
        })
                .orderComboList(map)
                .compose(RxUtil.<BaseResp<NewOrderListData>>rxSchedulerHelper())
                .compose(RxUtil.<NewOrderListData>handleMyResult())
                .map(new Func1<NewOrderListData, List<NewOrderListModel>>() {
                    @Override
                    public List<NewOrderListModel> call(NewOrderListData orderListData) {
                        // As in orderList, a null payload yields a null list rather than an empty
                        // one.
                        if (orderListData != null) {
                            return orderListData.orderInfoList;
                        }

                        return null;
                    }
                });

        return listV2Observable;
    }
}
