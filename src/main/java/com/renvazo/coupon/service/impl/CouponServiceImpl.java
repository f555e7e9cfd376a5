/*
 * Implements CouponService by passing every call, with params and subscriber unchanged, to a
 * CouponRepository and returning its Subscription. No method adds logic of its own, so everything
 * beyond the call itself is left to the repository.
 */
package com.renvazo.coupon.service.impl;

import com.renvazo.base.coupon.model.MyCouponCount;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.coupon.model.OrderCouponData;
import com.renvazo.coupon.data.repository.CouponRepository;
import com.renvazo.coupon.service.CouponService;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.model.HomePageData;

import java.util.List;
import java.util.Map;

import rx.Subscription;

public class CouponServiceImpl implements CouponService {
    /**
     * Each service instance owns its own repository; since MyCouponListPresenter creates a new
     * service for each load, each load also gets a fresh repository.
     */
    private CouponRepository mCouponRepository = new CouponRepository();
    @Override
    public Subscription getMyCouponsList(Map params, RxSubscriber<List<MyCouponItem>> subscriber) {
        // Returning the repository's Subscription lets callers cancel the request; every method
        // below does the same.
        return mCouponRepository.getMyCouponsList(params,subscriber);
    }

    @Override
    public Subscription getMyCouponCounts(Map params,RxSubscriber<MyCouponCount> subscriber) {
        return mCouponRepository.getMyCouponCounts(params,subscriber);
    }

    @Override
    public Subscription getMyCouponConfig(Map params, RxSubscriber<HomePageData> subscriber) {
        return mCouponRepository.getMyCouponConfig(params, subscriber);
    }

    @Override
    public Subscription loadOrderAvailableCouponList(Map params, RxSubscriber<OrderCouponData> subscriber) {
        return mCouponRepository.loadOrderAvailableCouponList(params,subscriber);
    }

    @Override
    public Subscription doReceiveCoupon(Map params, RxSubscriber<MyCouponItem> subscriber) {
        return mCouponRepository.doReceiveCoupon(params,subscriber);
    }

    @Override
    public Subscription loadProductCouponList(Map params, RxSubscriber<List<MyCouponItem>> subscriber) {
        return mCouponRepository.loadProductCouponList(params,subscriber);
    }

    @Override
    public Subscription receiveRebuyCoupon(Map params, RxSubscriber<BaseResp> subscriber) {
        return mCouponRepository.receiveRebuyCoupon(params,subscriber);
    }
}
