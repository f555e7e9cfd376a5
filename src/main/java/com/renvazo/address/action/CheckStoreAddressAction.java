/*
 * Sends a store-address check to the misc API host, using the caller's map plus the common
 * parameters. It answers the callback with the Address returned, or with the error.
 */
package com.renvazo.address.action;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.address.data.api.AddressApi;
import com.renvazo.base.address.model.Address;
import com.renvazo.rx.RxAction1;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.Map;

import rx.functions.Action1;

public class CheckStoreAddressAction extends HAbstractAction<Address> {

    @Override
    public Address action() {
        return super.action();
    }

    @Override
    public void action(Object data, final HCallback<Address> callback) {
        super.action(data, callback);

        // Non-Map data makes no request and leaves the callback uncalled.
        if (data instanceof Map) {
            Map<String, String> map = (Map<String, String>) data;
            checkAddress(map, callback);
        }

    }

    private void checkAddress(Map<String, String> params, final HCallback<Address> callback) {
        // The caller's map is changed in place, and common parameters overwrite same-named keys.
        params.putAll(NetUtils.getCommonMap());

        // The response passes through the scheduler helper and then RxUtil.handleMyResult before
        // the Address reaches the first subscriber. Errors in the chain reach the RxAction1
        // handler as an RxException.
        RTHttpClient.create(AddressApi.class, Config.MISC_API_HOST)
                .checkStoreAddress(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<Address>handleMyResult())
                .subscribe(new Action1<Address>() {
                    @Override
                    public void call(Address address) {
                        if (callback != null) {
                            callback.ok(address, null);
                        }
                    }
                }, new RxAction1(){
                    @Override
                    public void errorCall(RxException e) {
                        if (callback != null) {
                            callback.failure(e);
                        }
                    }
                });
    }

}
