/*
 * Routes coupon requests to handlers by the case-insensitive router target: coupon lists, order
 * coupons, claiming coupons, the home gift and two coupon dialogs. Each network handler makes a
 * new CouponServiceImpl (or an RTHttpClient request), subscribes with an RxSubscriber, and
 * forwards doNext, errorCall and onComplete to the caller's HCallback. Every one of those forwards
 * is skipped when the callback is null. Dialog handlers first post a dismiss event on the default
 * EventBus, then build an OrderAvailableCouponDialog and show it on the main thread. Handlers that
 * show the empty progress indicator hide it again in onComplete.
 */
package com.renvazo.coupon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.cyrilin.base.CouponEvent;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.coupon.model.CouponItem;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.coupon.model.OrderCouponData;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.coupon.model.CouponData;
import com.renvazo.coupon.server.CouponRequest;
import com.renvazo.coupon.service.impl.CouponServiceImpl;
import com.renvazo.coupon.view.OrderAvailableCouponDialog;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.utils.RxUtil;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.util.ActivityUtils;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Action/component Impl;
 * ----- 1、我的优惠券列表
 * ----- 2、订单结算 -> 可用优惠券列表
 * ----- 3、可用优惠券列表弹窗
 * ----- 4、商品详情领券弹窗
 * ----- 5、领取优惠券
 * ----- 6、商品详情领取优惠券列表
 * ----- 7、首页领取礼包
 * ----- 8、批量领取优惠券
 */
public class CouponModuleAction extends HAbstractAction<List<MyCouponItem>> {
    /**
     * Synchronous entry point: it runs the callback version with a null callback, so results are
     * only acted on inside the handlers, such as toasts. The returned list comes from the base
     * class, not from the request.
     */
    @Override
    public List<MyCouponItem> action(Object params) {
        action(params, null);
        return super.action(params);
    }

    @Override
    public void action(Object params, final HCallback<List<MyCouponItem>> callback) {
        // The base call runs first. router_target, inherited from the base class, is then compared
        // case-insensitively against each route below.
        super.action(params, callback);
        HCallback<List<MyCouponItem>> mCallback = callback;

        if ("action/profile/coupon/list/".equalsIgnoreCase(router_target)) {
            // Input that is not a Map returns at once, and the callback is never told.
            if (!(params instanceof Map)) return;
            Map<String,String> paramMap = (Map<String,String>)params;
            loadCouponList(paramMap,mCallback);

        } else if ("action/order/available/coupon/list".equalsIgnoreCase(router_target)) {
            Map<String,String> paramMap = (Map<String,String>)params;
            loadOrderAvailableCouponList(paramMap,mCallback);

        } else if ("action/coupon/list/order".equalsIgnoreCase(router_target)) {
            // The raw HCallback cast lets a List of CouponItem flow through a callback declared
            // for MyCouponItem lists, so the receiver of this route must expect CouponItem
            // elements.
            loadOrderCoupons((Map<String,String>)params, (HCallback) mCallback);

        } else if ("action/coupon/list/order/select/dialog".equalsIgnoreCase(router_target)) {
            Map<String,Object> paramMap = (Map<String,Object>)params;
            popOrderSelectCouponDialog(paramMap,mCallback);

        } else if ("action/product/receive/coupon/list/dialog".equalsIgnoreCase(router_target)) {
            Map<String,Object> paramMap = (Map<String,Object>)params;
            popProductReceiveCouponDialog(paramMap,mCallback);

        } else if ("action/coupon/receive/doReceive".equalsIgnoreCase(router_target)) {
            if (!(params instanceof Map)) return;
            Map<String,String> paramMap = (Map<String,String>)params;
            // The progress shown here is hidden in doReceiveCoupon's onComplete.
            Utils.showEmptyProgress(ActivityUtils.getInstance().getCurrentActivity());
            doReceiveCoupon(paramMap,mCallback);

        } else if ("action/product/receive/coupon/list".equalsIgnoreCase(router_target)) {
            if (!(params instanceof Map)) return;
            Map<String,Object> paramMap = (Map<String,Object>)params;
            loadProductCouponList(paramMap,mCallback);

        } else if ("action/home/page/receive/gift".equalsIgnoreCase(router_target)) {
            if (!(params instanceof Map)) return;
            Map<String,String> paramMap = (Map<String,String>)params;
            homeReceiveGift(paramMap,mCallback);

        } else if ("action/coupon/multiple/receive".equalsIgnoreCase(router_target)) {
            Map<String,String> paramMap = (Map<String,String>)params;
            couponMultipleReceive(paramMap,mCallback);
        }
    }

    //批量领取优惠券
    private void couponMultipleReceive(Map<String,String> paramsMap, HCallback<List<MyCouponItem>> callback) {
        // Claims several coupons from one comma-separated couponCodes value, sending one
        // independent receive request per code. The caller's callback is not passed on; each
        // request gets its own callback, which only shows a success toast.
        if (paramsMap == null || !paramsMap.containsKey("couponCodes")) return;
        String couponCodesStr = paramsMap.get("couponCodes");
        String channel = paramsMap.get("channel");
        if (EmptyUtils.isEmpty(couponCodesStr)) return;

        // String.split drops trailing empty strings. For example, "A,,B" gives three parts and the
        // empty middle one is skipped, so two requests go out. "," alone gives zero parts and
        // returns here.
        String[] couponCodeList = couponCodesStr.split(",");
        if (couponCodeList.length == 0) return;

        for (int i = 0; i < couponCodeList.length; i ++) {
            String couponCode = couponCodeList[i];
            if (EmptyUtils.isEmpty(couponCode)) continue;

            Map<String,String> postParams = new HashMap<>();
            postParams.put("couponCode", couponCode);
            // A missing channel falls back to "shopapp", and every request carries the current
            // user id as createUserId.
            postParams.put("channel", channel == null ? "shopapp" : channel);
            postParams.put("createUserId", Settings.getUserId());
            doReceiveCoupon(postParams,new HCallback<List<MyCouponItem>>() {
                @Override
                public void start() { }

                @Override
                public void ok(List<MyCouponItem> data, Object closer) {
                    // doReceiveCoupon passes an empty list when the server returns no item, so the
                    // toast only appears for a claimed coupon.
                    if (EmptyUtils.isNotEmpty(data)) {
                        ToastUtil.show("领取成功");
                    }
                }

                @Override
                public void failure(Throwable e) { }

                @Override
                public void complete() { }
            });
        }
    }

    //  首页领取礼包
    private void homeReceiveGift(Map<String, String> mParamsMap, final HCallback<List<MyCouponItem>> callback) {
        // Claims the home-page gift. The progress shown here is hidden in onComplete.
        Utils.showEmptyProgress(ActivityUtils.getInstance().getCurrentActivity());
        CouponServiceImpl couponService=new CouponServiceImpl();
        couponService.receiveRebuyCoupon(mParamsMap, new RxSubscriber<BaseResp>() {
            @Override
            protected void onComplete() {
                if (callback != null) {
                    callback.complete();
                }
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(BaseResp baseResp) {
                if (callback == null) return;
                // The result carries no items. An empty list means the server reported success,
                // and null means it did not, so callers must tell the two apart by null rather
                // than by size.
                if (baseResp != null && baseResp.success) {
                    callback.ok(new ArrayList<MyCouponItem>(), null);
                } else {
                    callback.ok(null, null);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (callback != null) {
                    callback.failure(e);
                }
            }
        });
    }


    //商品领券列表
    private void loadProductCouponList(Map<String, Object> mParamsMap, final HCallback<List<MyCouponItem>> callback) {
        // Only the exact String "true" hides the loading indicator. A Boolean.TRUE value, or any
        // other value, still shows it.
        boolean isHideLoading = "true".equals(mParamsMap.get("hideLoading"));
        if (!isHideLoading) {
            Utils.showEmptyProgress(ActivityUtils.getInstance().getCurrentActivity());
        }

        CouponServiceImpl couponService=new CouponServiceImpl();
        couponService.loadProductCouponList(mParamsMap, new RxSubscriber<List<MyCouponItem>>() {
            @Override
            protected void onComplete() {
                if (callback != null) {
                    callback.complete();
                }
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(List<MyCouponItem> couponData) {
                if (callback != null) {
                    callback.ok(couponData, null);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (callback != null) {
                    callback.failure(e);
                }
            }
        });
    }

    //  领取优惠券
    private void doReceiveCoupon(Map<String,String> params, final HCallback<List<MyCouponItem>> callback) {
        CouponServiceImpl couponService=new CouponServiceImpl();
        couponService.doReceiveCoupon(params, new RxSubscriber<MyCouponItem>() {
            @Override
            protected void onComplete() {
                if (callback != null) {
                    callback.complete();
                }
                Utils.dismissProgress();
            }

            @Override
            protected void doNext(MyCouponItem myCouponItem) {
                if (callback != null) {
                    // The single coupon is wrapped in a list to fit the callback type. A null item
                    // gives an empty list, which callers treat as nothing claimed.
                    List<MyCouponItem> result = new ArrayList<>();
                    if (myCouponItem != null) {
                        result.add(myCouponItem);
                    }
                    callback.ok(result, null);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (callback != null) {
                    callback.failure(e);
                }
                // The API error message is toasted even when there is no callback.
                ToastUtil.show(e.getApiMessage());
            }
        });
    }


    //  我的优惠券列表
    private void loadCouponList(Map<String,String> mParamsMap, final HCallback<List<MyCouponItem>> callback) {
        // Loads the user's coupon list. Unlike the other loaders, it shows and hides no progress
        // indicator.
        CouponServiceImpl couponService=new CouponServiceImpl();
        couponService.getMyCouponsList(mParamsMap, new RxSubscriber<List<MyCouponItem>>() {
            @Override
            protected void onComplete() {
                if (callback != null) {
                    callback.complete();
                }
            }

            @Override
            protected void doNext(List<MyCouponItem> couponData) {
                if (callback != null) {
                    callback.ok(couponData, null);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (callback != null) {
                    callback.failure(e);
                }
            }
        });
    }

    //  加载订单可用优惠券
    private void loadOrderAvailableCouponList(Map<String,String> mParamsMap, final HCallback<List<MyCouponItem>> callback) {
        CouponServiceImpl couponService=new CouponServiceImpl();
        couponService.loadOrderAvailableCouponList(mParamsMap, new RxSubscriber<OrderCouponData>() {
            @Override
            protected void onComplete() {
                if (callback != null) {
                    callback.complete();
                }
            }

            @Override
            protected void doNext(OrderCouponData orderCouponData) {
                // A null response calls neither ok nor failure, so the caller only gets complete.
                if (callback == null || orderCouponData == null) return;
                //没有不可用券时只返回可用券
                if (EmptyUtils.isEmpty(orderCouponData.unAvailableCoupons)) {
                    callback.ok(orderCouponData.availableCoupons, null);
                } else {
                    // Otherwise the result lists the available coupons first, then the unavailable
                    // ones. For example, 2 available plus 1 unavailable with no reason gives 3
                    // items, and the third gets the default reason text.
                    List<MyCouponItem> result = new ArrayList<>();
                    if (EmptyUtils.isNotEmpty(orderCouponData.availableCoupons)) {
                        result.addAll(orderCouponData.availableCoupons);
                    }
                    for (MyCouponItem item : orderCouponData.unAvailableCoupons) {
                        if (EmptyUtils.isEmpty(item.unAvailableReason)) {
                            // The default reason is written into the response item itself, not
                            // into a copy.
                            item.unAvailableReason = "凑单后可使用该券";
                        }
                        result.add(item);
                    }
                    callback.ok(result, null);
                }

            }

            @Override
            public void errorCall(RxException e) {
                if (callback != null) {
                    callback.failure(e);
                }
            }
        });
    }

    //  单个商品下单 -> 可用优惠券(CouponItem)
    private void loadOrderCoupons(Map<String,String> params, final HCallback<List<CouponItem>> callback) {
        // Requests the coupons available for a single-product order from Config.MISC_API_HOST.
        // This route uses the com.renvazo.net.utils RxSubscriber and RxException types instead of
        // the ones the other handlers use.
        RTHttpClient.create(CouponRequest.class, Config.MISC_API_HOST).getAvailableCoupons(params)
                .compose(RxUtil.<com.renvazo.net.utils.BaseResp<CouponData>>rxSchedulerHelper())
                .compose(RxUtil.<CouponData>handleMyResult())
                .subscribe(new com.renvazo.net.utils.RxSubscriber<CouponData>() {
                    @Override
                    protected void onComplete() {
                        if (callback != null) {
                            callback.complete();
                        }
                    }

                    @Override
                    protected void doNext(CouponData data) {
                        if (callback != null) {
                            // Only the coupons list reaches the caller, and a null response gives
                            // null.
                            callback.ok(data == null ? null : data.coupons, null);
                        }
                    }

                    @Override
                    public void errorCall(com.renvazo.net.utils.RxException e) {
                        if (callback != null) {
                            callback.failure(e);
                        }
                    }
                });
    }

    //  下单弹窗
    private void popOrderSelectCouponDialog(final Map<String, Object> params, final HCallback<List<MyCouponItem>> callback) {
        // The params must hold the Activity under KEY_ACTIVITY_Data; without it, no dialog is
        // shown and the callback is not called. COUPON_DATA and couponSelectTip may be absent and
        // are passed to the dialog as null.
        Activity activity = (Activity) params.get("KEY_ACTIVITY_Data");
        if (activity == null) return;
        String couponSelectTip = (String) params.get("couponSelectTip");
        List<MyCouponItem> couponItemList = (List<MyCouponItem>) params.get("COUPON_DATA");
        // The dismiss event goes out before the new dialog is built, so an earlier coupon dialog
        // listening for it can close before this one appears.
        dismissDialog();
        OrderAvailableCouponDialog dialog = new OrderAvailableCouponDialog(activity, "ORDER_SELECT");
        dialog.setMyCouponItems(couponItemList);
        dialog.setCouponSelectTip(couponSelectTip);
        dialog.setListener(new OrderAvailableCouponDialog.CouponSelectListener() {
            @Override
            public void onSelect(MyCouponItem mCouponItem) {
                if (callback != null) {
                    List<MyCouponItem> result = new ArrayList<MyCouponItem>();
                    // A null selection reaches the caller as an empty list, not as null.
                    if (null != mCouponItem) {
                        result.add(mCouponItem);
                    }
                    callback.ok(result, null);
                }
            }
        });

        popDialog(activity, dialog);
    }

    private void popProductReceiveCouponDialog(final Map<String, Object> params, HCallback<List<MyCouponItem>> callback) {
        // This dialog only needs a Context. dismissAction is an optional Runnable that runs each
        // time the dialog is dismissed.
        Context act = (Context) params.get("KEY_ACTIVITY_Data");
        Runnable dismissAction = (Runnable) params.get("dismissAction");
        if (act == null) return;
        dismissDialog();

        List<MyCouponItem> couponItemList = (List<MyCouponItem>) params.get("COUPON_DATA");
        OrderAvailableCouponDialog dialog = new OrderAvailableCouponDialog(act, "PRODUCT_RECEIVE");
        dialog.setMyCouponItems(couponItemList);
        dialog.setListener(new OrderAvailableCouponDialog.CouponSelectListener() {
            @Override
            public void onSelect(MyCouponItem mCouponItem) {
                if (callback != null) {
                    List<MyCouponItem> result = new ArrayList<MyCouponItem>();
                    if (null != mCouponItem) {
                        result.add(mCouponItem);
                    }
                    callback.ok(result, null);
                }
            }
        });
        dialog.setOnDismissListener(dialog1 -> {
            if (dismissAction != null) {
                dismissAction.run();
            }
        });

        popDialog(act, dialog);
    }

    /**
     * The show call is posted to the main looper, so handlers may call this from any thread. Any
     * exception from show is caught and printed so it does not reach the caller.
     */
    private void popDialog(Context activity, OrderAvailableCouponDialog dialog) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void dismissDialog() {
        // The message string is the contract with whatever subscribes to CouponEvent to close
        // coupon dialogs.
        CouponEvent couponEvent = new CouponEvent();
        couponEvent.setMessage("action_dismiss_coupon_dialog");
        EventBus.getDefault().post(couponEvent);
    }
}
