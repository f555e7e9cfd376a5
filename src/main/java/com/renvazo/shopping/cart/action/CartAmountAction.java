/*
 * Router action that asks CartApi for the cart's SKU count and returns it through the callback.
 * Errors are not passed on, so on failure the callback is never called.
 */
package com.renvazo.shopping.cart.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.shopping.cart.api.CartApi;
import com.renvazo.shopping.cart.api.model.CartSkuCountInfo;

public class CartAmountAction extends HAbstractAction<Integer> {

    @Override
    public void action( final HCallback<Integer> callback) {
        CartApi.skuCount(new RxSubscriber<CartSkuCountInfo>() {
            @Override
            protected void doNext(CartSkuCountInfo cartSkuCountInfo) {
                // Delivers skuNum as the result, with 0 as the second argument to ok, the same as
                // CartAddAction.
                callback.ok(cartSkuCountInfo.skuNum, 0);
            }

            @Override
            protected void onComplete() {

            }

            @Override
            public void errorCall(RxException exception) {

            }
        });
    }
}
