/*
 * Looks up business-district ids for an address. The GPS route turns a BDLocation into an Address
 * and queries the ids in the background. It then stores the address as the GPS location in
 * Settings, carrying the ids when any came back. The plain route passes an Address to the service
 * and sends the ids to the caller's callback.
 */
package com.renvazo.address.action;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;

import com.baidu.location.BDLocation;
import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.google.gson.Gson;
import com.renvazo.address.service.impl.AddressServiceImpl;
import com.renvazo.base.address.model.Address;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

/**
 * 获取商圈
 * <br>"action/address/distinct" answers the callback with the district ids of the Address sent.
 */
public class AddressDistinctAction extends HAbstractAction<Integer[]> {

    @Override
    public Integer[] action(Object data) {

        // The synchronous call always returns null; its result arrives only as the stored GPS
        // location.
        if ("action/address/distinct/gps".equalsIgnoreCase(router_target)) {
            if (data instanceof BDLocation) {
                final Address address = Address.BdLocationToAddress((BDLocation) data);
                // A location that cannot be converted stores nothing and leaves the previous GPS
                // location untouched.
                if (address == null) return null;
                getDistinct(address);
            } else {
                //清除GPS定位数据
                Settings.setGPSLocation(null);
            }
        }

        return null;
    }

    @Override
    public void action(Object data, HCallback<Integer[]> callback) {
        super.action(data, callback);
        if (data instanceof Address && "action/address/distinct".equalsIgnoreCase(router_target)) {
            // Any other data type or route leaves the callback uncalled.
            new AddressServiceImpl().loadAddressDistinct((Address) data, UserAddressAction.<Integer[], Integer[]>answer(callback));
        }
    }

    /**
     * 查询行政区和商圈id
     *
     * @param address 定位地址
     */
    private void getDistinct(final Address address) {
        new AddressServiceImpl().loadAddressDistinct(address, new RxSubscriber<Integer[]>() {
            @Override
            protected void doNext(Integer[] data) {
                // router_target is read when the response arrives, not when the request was sent.
                if ("action/address/distinct/gps".equalsIgnoreCase(router_target)) {
                    // An empty or null id array keeps whatever ids the converted address already
                    // had, but the address is still stored.
                    if (data != null && data.length > 0) {
                        address.businessDistrictIds = data;
                    }
                    Settings.setGPSLocation(new Gson().toJson(address));
                }
            }

            @Override
            public void errorCall(RxException e) {
                if ("action/address/distinct/gps".equalsIgnoreCase(router_target)) {
                    // On failure the address is stored without district ids, so a GPS location is
                    // kept either way.
                    Settings.setGPSLocation(new Gson().toJson(address));
                }
                LogUtils.e(e.getMessage());
            }

            @Override
            protected void onComplete() {

            }
        });
    }
}
