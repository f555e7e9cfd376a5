/*
 * Asks the V3 root API whether one product, given by a non-empty String ID, is a favorite, and
 * passes the Boolean answer or an RxException to the callback. The callback-only overload forwards
 * a null input, which the type check rejects, so that path never sends a request or calls back. A
 * null callback is tolerated: the request still runs and its result is discarded.
 */
package com.renvazo.product.action;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.net.utils.RxAction1;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxUtil;
import com.renvazo.product.net.ProductRequest;

import common.retrofit.RTHttpClient;

import rx.functions.Action1;

/**
 * 跳入 产品是否收藏接口
 */

public class ProductFavoriteStatusAction extends HAbstractAction<Boolean> {

    @Override
    public void action(HCallback<Boolean> callback) {
        // With null as input, productFavoriteStatus returns at its first check.
        action(null,callback);
    }

    @Override
    public void action(Object input, final HCallback<Boolean> callback) {
        super.action(input, callback);

        productFavoriteStatus(input,callback);
    }

    private void productFavoriteStatus(Object input, final HCallback<Boolean> callback) {
        // Also covers null, since instanceof is false for null.
        if(! (input instanceof String)){
            return ;
        }

        String productId = (String) input;

        // An empty ID stops here, so no request is made for it.
        if(!StringUtil.isNotEmpty(productId)){
            return ;
        }

        ProductRequest service =
                RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL);

        // The common map and the product ID go to getProductFavorite as separate arguments; the
        // scheduler helper runs before the result handler.
        service.getProductFavorite(NetUtils.getNewCommonMap(),productId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (callback != null) {
                            callback.ok(aBoolean,null);
                        }
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException throwable) {
                        if (callback != null) {
                            callback.failure(throwable);
                        }
                    }
                });

    }
}
