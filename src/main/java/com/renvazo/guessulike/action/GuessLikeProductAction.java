/*
 * Router action that loads products related to a given product. Only for the route
 * action/guessLike/product/detail does it post the parameter Map to queryArtisanItemsByProduct and
 * pass the resulting SearchProductData to the callback. Unlike GuessLikeAction, it adds no
 * location fields to the request.
 */
package com.renvazo.guessulike.action;

import cn.cyrilin.base.utils.Config;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.factory.data.protocol.search.SearchProductData;
import com.renvazo.guessulike.net.GuessLikeRequest;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.Map;

public class GuessLikeProductAction extends HAbstractAction<SearchProductData> {
    @Override
    public void action(Object params, final HCallback<SearchProductData> callback) {
        super.action(params, callback);
        // Null or non-Map params return without calling the callback, and so does any other route.
        if (null == params || !(params instanceof Map)) {
            return;
        }
        Map obj = (Map) params;

        if ("action/guessLike/product/detail".equals(router_target)) {
            loadProductGuessLike(obj, callback);
        }
    }

    private void loadProductGuessLike(Map obj, final HCallback<SearchProductData> callback) {
        // Uses ROOT_V3_URL as it stands when called, so HostConfig.init must have set it before
        // this runs.
        RTHttpClient.create(GuessLikeRequest.class, Config.ROOT_V3_URL)
                .queryArtisanItemsByProduct(obj)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<SearchProductData>() {

                    @Override
                    protected void doNext(SearchProductData data) {
                        if (null != callback) {
                            callback.ok(data, null);
                        }
                    }

                    @Override
                    protected void onComplete() {

                    }

                    // Failures reach callback.failure only when a callback was given; otherwise
                    // they are dropped.
                    @Override
                    public void errorCall(RxException e) {
                        if (null != callback) {
                            callback.failure(e);
                        }
                    }
                });
    }
}
