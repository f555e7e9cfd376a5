/*
 * Loads the user's address list from the service and hands it to the callback. The common request
 * parameters are added to whatever the caller sent.
 */
package com.renvazo.address.action;

import cn.cyrilin.base.utils.NetUtils;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.address.service.impl.AddressServiceImpl;
import com.renvazo.base.address.model.Address;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.List;
import java.util.Map;

public class AddressListAction extends HAbstractAction<List<Address>> {

    @Override
    public List<Address> action() {
        // Fires a request with no callback, so the result is dropped and this always returns null.
        action(null, null);
        return null;
    }

    @Override
    public void action(Object data, final HCallback<List<Address>> callback) {
        super.action(data, callback);

        Map<String, String> param = null;
        if (data == null) {
            param = NetUtils.getCommonMap();
        } else if (data instanceof Map) {
            // The caller's map is changed in place, and common parameters overwrite any keys of
            // the same name.
            param = (Map<String, String>) data;
            //默认添加用户登陆信息
            param.putAll(NetUtils.getCommonMap());
        } else {
            // Data of any other type makes no request and never calls the callback.
            return;
        }

        new AddressServiceImpl().loadUserAddress(param, new RxSubscriber<List<Address>>() {

            @Override
            protected void doNext(List<Address> addresses) {
                if (callback != null) {
                    // A null list is passed on as null rather than turned into an empty list.
                    if (addresses != null) {
                        callback.ok(addresses, null);
                    } else {
                        callback.ok(null, null);
                    }
                }
            }

            @Override
            protected void onComplete() {

            }

            @Override
            public void errorCall(RxException e) {
                if (callback != null) callback.failure(e);
            }
        });
    }
}
