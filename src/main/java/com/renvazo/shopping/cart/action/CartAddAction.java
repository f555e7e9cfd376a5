/*
 * Router action that adds items to the shopping cart through CartApi and reports the result to the
 * caller's callback. On success it returns the cart's new SKU count. On failure it passes the
 * error to the callback and also shows the API message as a toast.
 */
package com.renvazo.shopping.cart.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.shopping.cart.api.CartApi;
import com.renvazo.shopping.cart.api.model.CartSkuCountInfo;

import java.util.List;

public class CartAddAction extends HAbstractAction<Integer> {

    @Override
    public void action(Object data, final HCallback<Integer> callback) {
        // The caller must pass an Object array holding a List at index 0 and an Integer at index
        // 1; any other shape fails with a cast exception before the request is made.
        final Object[] objects = (Object[]) data;
        CartApi.add(((List) objects[0]), ((Integer) objects[1]), new RxSubscriber<CartSkuCountInfo>() {
            @Override
            protected void doNext(CartSkuCountInfo cartSkuCountInfo) {
                // Returns the SKU count from the response, with 0 as the second argument to ok.
                callback.ok(cartSkuCountInfo.skuNum, 0);
            }

            @Override
            protected void onComplete() {

            }

            @Override
            public void errorCall(RxException exception) {
                callback.failure(exception);
                ToastUtil.show(exception.getApiMessage());
            }
        });
    }
}
