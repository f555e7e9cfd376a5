/*
 * Builds and subscribes the network calls for coupon features. Each call creates a CouponApi
 * client for a host from Config, adds fraud-detection parameters to the caller's map, switches
 * threads through RxUtil.rxSchedulerHelper and delivers the result to the given RxSubscriber. Most
 * calls also pass through RxUtil.handleMyResult before subscribing. doReceiveCoupon instead
 * unpacks the BaseResp itself, and receiveRebuyCoupon hands the raw BaseResp to its subscriber.
 * Each method returns the Subscription so the caller can unsubscribe.
 */
package com.renvazo.coupon.data.repository;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.coupon.model.MyCouponCount;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.coupon.model.OrderCouponData;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.coupon.data.api.CouponApi;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.renvazo.util.FraudMetrixUtil;
import com.renvazo.widget.model.HomePageData;

import common.retrofit.RTHttpClient;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

public class CouponRepository {

    public Subscription getMyCouponsList(Map params, RxSubscriber<List<MyCouponItem>> subscriber) {
        // putAll writes the fraud parameters into the caller's own map, so that map must be
        // mutable and still holds those entries after the call; a caller key that getFraudParams
        // also returns is overwritten.
        params.putAll(FraudMetrixUtil.getFraudParams());
        return RTHttpClient.create(CouponApi.class, Config.NEW_COUPON_HOST).getMyCouponsList(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber);
    }

    public Subscription getMyCouponCounts(Map params, RxSubscriber<MyCouponCount> subscriber) {
        params.putAll(FraudMetrixUtil.getFraudParams());
        return RTHttpClient.create(CouponApi.class, Config.NEW_COUPON_HOST).getMyCouponCounts(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber);
    }

    public Subscription getMyCouponConfig(Map params, RxSubscriber<HomePageData> subscriber) {
        params.putAll(FraudMetrixUtil.getFraudParams());
        // Unlike the other calls, this one goes to Config.MAGIC_API_HOST and yields HomePageData
        // rather than a coupon model.
        return RTHttpClient.create(CouponApi.class, Config.MAGIC_API_HOST).getMyCouponConfig(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber);
    }

    public Subscription loadOrderAvailableCouponList(Map params, RxSubscriber<OrderCouponData> subscriber) {
        params.putAll(FraudMetrixUtil.getFraudParams());
        return RTHttpClient.create(CouponApi.class, Config.NEW_COUPON_HOST).loadOrderAvailableCouponList(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber);
    }

    public Subscription doReceiveCoupon(Map params, RxSubscriber<MyCouponItem> subscriber) {
        params.putAll(FraudMetrixUtil.getFraudParams());
        return RTHttpClient.create(CouponApi.class, Config.NEW_COUPON_HOST).doReceiveCoupon(params)
                .compose(RxUtil.rxSchedulerHelper())
                .map(new Func1<BaseResp, MyCouponItem>() {
                    @Override
                    public MyCouponItem call(BaseResp baseResp) {
                        if (baseResp == null) {
                            return null;
                        }
                        // A failure with a message shows it as a toast, while a failure without a
                        // message falls through to the final null with no toast.
                        if (!baseResp.success && EmptyUtils.isNotEmpty(baseResp.apiMessage)) {
                            ToastUtil.show(baseResp.apiMessage);
                            return null;
                        }
                        if (baseResp.success && baseResp.data != null) {
                            try {
                                Gson gson = new Gson();
                                // data is serialized and parsed again because its declared type is
                                // not MyCouponItem; the Gson round trip copies its fields into a
                                // MyCouponItem by field name.
                                String json = gson.toJson(baseResp.data);
                                if (EmptyUtils.isNotEmpty(json)) {
                                    MyCouponItem myCouponItem = gson.fromJson(json, new TypeToken<MyCouponItem>() {}.getType());
                                    // When parsing gives no object, a blank item with
                                    // promotionValue 0 is returned, so a successful response still
                                    // hands the subscriber an item.
                                    if (myCouponItem == null) {
                                        myCouponItem = new MyCouponItem();
                                        myCouponItem.promotionValue = 0d;// 解析不到数据时给一个默认的promotionValue
                                    }
                                    return myCouponItem;
                                }
                            } catch (Exception e) {
                                // A parse error is logged and turned into the same default item
                                // with promotionValue 0, so it reaches the subscriber as an item
                                // rather than as an error.
                                LogUtils.e(e);
                                MyCouponItem myCouponItem = new MyCouponItem();
                                myCouponItem.promotionValue = 0d;// 解析失败时给一个默认的promotionValue
                                return myCouponItem;
                            }
                        }
                        return null;
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 获得商品可用的优惠券
     */
    public Subscription loadProductCouponList(Map params, RxSubscriber<List<MyCouponItem>> subscriber) {
        params.putAll(FraudMetrixUtil.getFraudParams());
        return RTHttpClient.create(CouponApi.class, Config.NEW_COUPON_HOST).loadProductCouponList(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(subscriber);
    }

    public Subscription receiveRebuyCoupon(Map params, RxSubscriber<BaseResp> subscriber) {
        params.putAll(FraudMetrixUtil.getFraudParams());
        // There is no handleMyResult step here, so the subscriber receives the whole BaseResp and
        // must check success and data itself.
        return RTHttpClient.create(CouponApi.class, Config.NEW_COUPON_HOST).receiveRebuyCoupon(params)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(subscriber);
    }

}
