/*
 * Converts between city names and city codes through CitySettings. The synchronous routes read the
 * local data directly. The asynchronous name-to-code route first fetches the full city data from
 * the service, then looks the name up. It reports a failure for an empty name or an unknown city.
 */
package com.renvazo.address.action;

import cn.cyrilin.base.utils.StringUtil;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.address.data.protocol.AllCityData;
import com.renvazo.address.service.impl.AddressServiceImpl;
import com.renvazo.address.settings.CitySettings;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import rx.functions.Func1;

public class CitysAction extends HAbstractAction<String> {

    @Override
    public String action(Object data) {
        if ("action/city/utils/getRegionCodeByCity".equalsIgnoreCase(router_target)) {
            // data must be a String or null here, as it is cast without a check.
            String cityName = (String) data;
            return CitySettings.getCityCodeByCityName(cityName);
        } else if ("action/city/utils/getCityByCode".equalsIgnoreCase(router_target)) {
            String cityCode = (String) data;
            return CitySettings.getCityNameByCityCode(cityCode);
        }
        // Other routes fall back to the base action's answer.
        return super.action(data);
    }

    @Override
    public void action(Object data, final HCallback<String> callback) {
        super.action(data, callback);
        // Non-String data returns without calling the callback, even on a known route.
        if (data == null || !(data instanceof String)) return;
        final String cityName = (String) data;

        // The empty-name failure is sent before the route is checked, so it applies on any route.
        if (StringUtil.isEmpty(cityName)) {
            if (callback != null) {
                callback.failure(new RxException("城市名字不能为空"));
            }
            return;
        }

        // Only name-to-code has an asynchronous form; a non-empty name on another route gets no
        // callback.
        if ("action/city/utils/getRegionCodeByCity".equalsIgnoreCase(router_target)) {
            new AddressServiceImpl().getAllCity()
                    .map(new Func1<AllCityData, String>() {
                        @Override
                        public String call(AllCityData allCityData) {
                            // A null response maps to "", which doNext reports as an unknown city
                            // code.
                            if (allCityData == null) {
                                return "";
                            }
                            // The code is read from CitySettings after the fetch, not from the
                            // fetched data itself.
                            String regionCode = CitySettings.getCityCodeByCityName(cityName);

                            return regionCode;
                        }
                    })
                    .subscribe(new RxSubscriber<String>() {
                        @Override
                        protected void doNext(String code) {
                            if (callback != null) {
                                if (StringUtil.isEmpty(code)) {
                                    callback.failure(new RxException("城市编码不存在"));
                                } else {
                                    callback.ok(code, null);
                                }
                            }
                        }

                        @Override
                        protected void onComplete() {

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
}
