/*
 * Handles the router target action/product/checkBuy by posting a map of request parameters to the
 * product-number check endpoint on the core API host. The parsed ProductCheckNumData or the
 * RxException goes to the caller's callback. A null input, an input that is not a Map, or any
 * other target returns at once without calling back.
 */
package com.renvazo.product.action;

import cn.cyrilin.base.utils.Config;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxSubscriber;
import com.renvazo.net.utils.RxUtil;
import com.renvazo.product.net.ProductRequest;

import common.retrofit.RTHttpClient;

import java.util.Map;

/**
 * 校验商品是否可购买
 */

public class ProductCheckAction extends HAbstractAction<ProductCheckNumData> {


    @Override
    public void action(Object input, final HCallback<ProductCheckNumData> callback) {
        // The base call runs before the checks below; router_target, read below, is an inherited
        // field.
        super.action(input, callback);

        if (input == null) {
            return;
        }

        // The target comparison ignores case, so ACTION/PRODUCT/CHECKBUY also matches.
        if (!(input instanceof Map) || !"action/product/checkBuy".equalsIgnoreCase(router_target)) {
            return;
        }

        checkBuy((Map) input, callback);
    }

    private void checkBuy(Map map, final HCallback<ProductCheckNumData> callback) {
        ProductRequest service = RTHttpClient.create(ProductRequest.class, Config.CORE_API_HOST);

        // RxUtil's scheduler helper is applied before its result handler; the subscriber then gets
        // data in doNext and failures as RxException in errorCall.
        service.checkProductNum(map)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<ProductCheckNumData>() {

                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(ProductCheckNumData o) {
                        // The callback may be null; the result is then dropped, though the request
                        // still ran.
                        if (callback != null) {
                            callback.ok(o, null);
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


}
