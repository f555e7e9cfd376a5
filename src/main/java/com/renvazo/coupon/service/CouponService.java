/*
 * Defines the coupon operations that presenters call. Every method takes raw request params and a
 * subscriber that receives the parsed result, and returns the Subscription so the caller can
 * unsubscribe.
 */
package com.renvazo.coupon.service;

import com.renvazo.base.coupon.model.MyCouponCount;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.coupon.model.OrderCouponData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.model.HomePageData;

import java.util.List;
import java.util.Map;

import rx.Subscription;

public interface CouponService {
    Subscription getMyCouponsList(Map params, RxSubscriber<List<MyCouponItem>> subscriber);
    Subscription getMyCouponCounts(Map params, RxSubscriber<MyCouponCount> subscriber);
    Subscription getMyCouponConfig(Map params, RxSubscriber<HomePageData> subscriber);
    Subscription loadOrderAvailableCouponList(Map params, RxSubscriber<OrderCouponData> subscriber);
    Subscription doReceiveCoupon(Map params, RxSubscriber<MyCouponItem> subscriber);
    Subscription loadProductCouponList(Map params, RxSubscriber<List<MyCouponItem>> subscriber);
    /**
     * Unlike the other methods, this one hands the subscriber the whole BaseResp wrapper rather
     * than an extracted model.
     */
    Subscription receiveRebuyCoupon(Map params, RxSubscriber<BaseResp> subscriber);
}
