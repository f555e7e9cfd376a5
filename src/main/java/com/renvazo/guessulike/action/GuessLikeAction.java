/*
 * Router action that fetches guess-you-like recommendations for one of three screens and hands the
 * result to the caller's HCallback. action checks that params is a Map and adds the global
 * latitude and longitude, which it obtains through other router actions. It then picks the
 * endpoint by comparing the inherited router_target with three route strings. Each loader posts
 * the map, runs the request on RxUtil's schedulers, and unwraps the BaseResp with handleMyResult.
 * Data goes to callback.ok and errors go to callback.failure.
 */
package com.renvazo.guessulike.action;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.StringUtil;

import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.model.GuessLikeData;
import com.renvazo.guessulike.net.GuessLikeRequest;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.Map;

/**
 * @Desc 猜你喜欢
 */

public class GuessLikeAction extends HAbstractAction<GuessLikeData> {

    @Override
    public void action(Object params, final HCallback<GuessLikeData> callback) {
        super.action(params, callback);
        // Null or non-Map params end the action silently, and the callback is never called, so a
        // caller waiting on it gets neither ok nor failure.
        if (null == params || !(params instanceof Map)) {
            return;
        }
        // Raw cast with no copy, so the location keys are written into the caller's own map and
        // remain there after the call.
        Map obj = (Map) params;

        String latitude = (String) HRouter.action("haction://action/address/global/latitude");
        String longitude = (String) HRouter.action("haction://action/address/global/longitude");
        // Location is sent only when both values are non-empty. For example, a latitude with an
        // empty longitude sends neither, so the server never gets half a coordinate pair.
        if (!StringUtil.isAnyEmpty(latitude, longitude)) {
            obj.put("latitude", latitude);
            obj.put("longitude", longitude);
        }

        // A router_target matching none of the three routes does nothing and never calls the
        // callback.
        if ("action/guessLike/search".equals(router_target)) {
            loadSearchGuessLike(obj, callback);
        } else if ("action/guessLike/myTab".equals(router_target)) {
            loadMyTabGuessLike(obj, callback);
        } else if ("action/guessLike/order".equals(router_target)) {
            loadOrderGuessLike(obj, callback);
        }
    }

    private void loadOrderGuessLike(Map obj, final HCallback<GuessLikeData> callback) {
        // Posts the map as form fields to the order-list endpoint on ROOT_V3_URL, which
        // HostConfig.init takes from the "customer" host. The value is read at call time.
        RTHttpClient.create(GuessLikeRequest.class, Config.ROOT_V3_URL)
                .guessLikeOrders(obj)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<GuessLikeData>() {

                    @Override
                    protected void doNext(GuessLikeData data) {
                        // A null callback is allowed, and the result is then dropped.
                        if (null != callback) {
                            callback.ok(data, null);
                        }
                    }

                    // Nothing to do here, because doNext has already delivered the single result.
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (null != callback) {
                            callback.failure(e);
                        }
                    }
                });
    }

    private void loadMyTabGuessLike(Map obj, final HCallback<GuessLikeData> callback) {
        RTHttpClient.create(GuessLikeRequest.class, Config.ROOT_V3_URL)
                .guessLikeMyTab(obj)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<GuessLikeData>() {

                    @Override
                    protected void doNext(GuessLikeData data) {
                        if (null != callback) {
                            callback.ok(data, null);
                        }
                    }

                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (null != callback) {
                            callback.failure(e);
                        }
                    }
                });
    }

    /**
     * Serves the search route, but sends the map to the endpoint for searches that found no
     * results.
     */
    private void loadSearchGuessLike(Map obj, final HCallback<GuessLikeData> callback) {
        RTHttpClient.create(GuessLikeRequest.class, Config.ROOT_V3_URL)
                .guessYouLikeForNoSearchResult(obj)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new RxSubscriber<GuessLikeData>() {
                    @Override
                    protected void doNext(GuessLikeData data) {
                        if (null != callback) {
                            callback.ok(data, null);
                        }
                    }

                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    public void errorCall(RxException e) {
                        if (null != callback) {
                            callback.failure(e);
                        }
                    }
                });
    }
}
