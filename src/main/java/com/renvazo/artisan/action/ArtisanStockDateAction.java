/*
 * Router action that fetches an artisan's bookable dates and hands the parsed result to the
 * caller's callback. action picks a price display type from router_target. loadArtisanStockDate
 * then merges the common request fields, the caller's parameters and the reservable day count into
 * one form and posts it. Results and errors arrive asynchronously through an Rx subscriber, which
 * forwards them to the callback when one is given.
 */
package com.renvazo.artisan.action;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.artisan.net.ArtisanService;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.Map;

/**
 * 获取工人的可预约档期，支持展示可预约费用
 * <br>router_target 为 "action/artisan/stockDate/createOrder" 时 priceShowType 为 1；
 * <br>router_target 为 "action/artisan/stockDate/modifyServiceTime" 时 priceShowType 为 2
 * <br>::::例子::atTime{"serviceDate":"2016-07-02","timeDesc":"10:00-12:00","stockCents":8000,"total":1}
 */
public class ArtisanStockDateAction extends HAbstractAction<ArtisanScheduleDateData> {
    @Override
    public void action(Object param, HCallback<ArtisanScheduleDateData> callback) {
        super.action(param, callback);
        if (param != null && param instanceof Map) {
            Map<String, String> paramMap = (Map<String, String>) param;
            // Matching ignores case. A Map param with any other target sends no request and never
            // calls the callback.
            if ("action/artisan/stockDate/createOrder".equalsIgnoreCase(router_target)) {
                loadArtisanStockDate(paramMap, 1, callback);
            } else if ("action/artisan/stockDate/modifyServiceTime".equalsIgnoreCase(router_target)) {
                loadArtisanStockDate(paramMap, 2, callback);
            }
        } else {
            if (callback != null) {
                callback.failure(new RxException("request parameter is empty !!!"));
            }
        }
    }

    private void loadArtisanStockDate(Map<String, String> paramMap, int priceShowType,
                                      final HCallback<ArtisanScheduleDateData> callback) {
        // Caller entries are added after the common fields, so a caller key with the same name
        // overrides the common value. dateCount and priceShowType are put last and always replace
        // any caller values.
        Map<String, String> authMap = NetUtils.getCommonMap();
        if (paramMap != null) {
            authMap.putAll(paramMap);
        }
        int reserveday = Settings.getReserveday();
        // The number of days comes from Settings, so a reserve day count of 7 is sent as
        // dateCount=7.
        authMap.put("dateCount", "" + reserveday);
        authMap.put("priceShowType", "" + priceShowType);

        RTHttpClient.create(ArtisanService.class, Config.MISC_API_HOST)
                .artisanStockDate(authMap)
                .compose(RxUtil.<ArtisanScheduleDateData>combineSchedulerResult())
                .subscribe(new RxSubscriber<ArtisanScheduleDateData>() {
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(ArtisanScheduleDateData response) {
                        if (callback != null) {
                            callback.ok(response, null);
                        }
                    }

                    @Override
                    public void errorCall(RxException error) {
                        if (callback != null) {
                            callback.failure(error);
                        }
                    }
                });


    }
}
