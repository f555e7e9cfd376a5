/*
 * Sends a favorite or unfavorite request for one product ID to the V3 root API, along with the map
 * from NetUtils.getNewCommonMap. The resulting String or RxException is handed to the callback.
 * Any input that is not a non-empty String returns without a request or a callback.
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
 * 跳入收藏/取消收藏接口
 */

public class ProductFavoriteOperationAction extends HAbstractAction<String> {

    @Override
    public void action(Object input, final HCallback<String> callback) {
        super.action(input, callback);

        // No router_target check is done here, so any routed input reaches the request path.
        productFavoriteStatus(input, callback);
    }

    private void productFavoriteStatus(Object input, final HCallback<String> callback) {
        // instanceof is false for null, so a null input also stops here.
        if (!(input instanceof String)) {
            return;
        }

        String productId = (String) input;

        // Empty IDs are rejected here before any service is created.
        if (!StringUtil.isNotEmpty(productId)) {
            return;
        }

        ProductRequest service =
                RTHttpClient.create(ProductRequest.class, Config.ROOT_V3_URL);

        service.setProductFavorite(NetUtils.getNewCommonMap(), productId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The callback is dereferenced without a null check in both branches, so
                        // callers must pass one.
                        callback.ok(s, null);
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException throwable) {
                        callback.failure(throwable);
                    }
                });

    }
}
