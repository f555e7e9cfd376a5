package com.renvazo.address.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.address.service.impl.AddressServiceImpl;
import com.renvazo.base.address.model.Address;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

/**
 * 删除地址、设为默认地址
 * <br>"action/address/delete" takes the address id, "action/address/setDefault" the Address; the
 * callback gets the Address the server answers (none for a delete).
 */
public class UserAddressAction extends HAbstractAction<Address> {

    @Override
    public void action(Object data, HCallback<Address> callback) {
        super.action(data, callback);
        if (data instanceof String && "action/address/delete".equalsIgnoreCase(router_target)) {
            new AddressServiceImpl().userAddressDelete((String) data, answer(callback));
        } else if (data instanceof Address && "action/address/setDefault".equalsIgnoreCase(router_target)) {
            new AddressServiceImpl().userAddressSetDefault((Address) data, answer(callback));
        }
    }

    /** Hands the server's answer to the callback; a delete answers a bare BaseResp, so no data. */
    @SuppressWarnings("unchecked")
    static <T, R> RxSubscriber<T> answer(final HCallback<R> callback) {
        return new RxSubscriber<T>() {
            @Override
            protected void doNext(T t) {
                callback.ok(t instanceof BaseResp ? null : (R) t, t);
            }

            @Override
            public void errorCall(RxException e) {
                callback.failure(e);
            }

            @Override
            protected void onComplete() {
                callback.complete();
            }
        };
    }
}
