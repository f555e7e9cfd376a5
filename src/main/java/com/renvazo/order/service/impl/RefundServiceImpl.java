/*
 * Loads refund and after-sale order lists through a Retrofit OrderApi created on each call. Both
 * requests send a common parameter map with a fixed page size of 20 and the page number as offset.
 * Each response passes through RxUtil's scheduler and result-unwrapping transformers before
 * reaching the given subscriber. The refund list uses the order gateway host with added headers,
 * while the after-sale list uses the order API host with a fixed type filter.
 */
package com.renvazo.order.service.impl;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.order.model.NewOrderListData;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.order.data.api.OrderApi;
import com.renvazo.order.service.RefundService;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.List;
import java.util.Map;

import retrofit.RequestInterceptor;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 描述: 退款
 */
public class RefundServiceImpl implements RefundService {
    @Override
    public Subscription orderList(int page, RxSubscriber<List<NewOrderListModel>> subscriber) {
        // offset is the page value itself, not page times size; for example, page 2 sends size
        // "20" and offset "2".
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("size", String.valueOf(20));
        params.put("offset", Integer.toString(page));

        // A new client is created per call. The interceptor adds platform, app version and an
        // Authorization header of the form "token " plus the stored token to every request this
        // client sends.
        final OrderApi orderApi = RTHttpClient.create(OrderApi.class, Config.NEW_ORDER_GATEWAY_HOST, new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade facade) {
                facade.addHeader("app-type", "android");
                facade.addHeader("app-version", Utils.getVersionName());
                facade.addHeader("Authorization", "token " + Settings.getToken());
            }
        });
        // handleMyResult unwraps the response to NewOrderListData, and the map step then extracts
        // its orderInfoList.
        return orderApi.refundOrderList(params).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<NewOrderListData>handleMyResult())
                .map(new Func1<NewOrderListData, List<NewOrderListModel>>() {
                    @Override
                    public List<NewOrderListModel> call(NewOrderListData orderListData) {
                        // A null unwrapped result yields a null list for the subscriber rather
                        // than an error.
                        if (orderListData != null) {
                            return orderListData.orderInfoList;
                        }
                        return null;
                    }
                }).subscribe(subscriber);
    }

    /**
     * 售后列表
     */
    @Override
    public Subscription afterSaleList(int page, RxSubscriber<List<ServiceItem>> subscriber) {
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("size", String.valueOf(20));
        params.put("offset", Integer.toString(page));
        params.put("type",  "8");
        // Unlike orderList, no RequestInterceptor is passed, so this call adds no headers of its
        // own.
        final OrderApi orderApi = RTHttpClient.create(OrderApi.class, Config.ORDER_API_HOST);
        // handleMyResult unwraps directly to List<ServiceItem>, so no map step is needed here.
        return orderApi.serviceList(params).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<ServiceItem>>handleMyResult())
                .subscribe(subscriber);
    }
}
