/*
 * Adapts router callbacks to API-style ones. Each runs the base handling first. Success then hands
 * the value to apiOk. Any failure reaches apiFailure as an RxException, and a throwable of another
 * type is wrapped as its cause.
 */
package com.renvazo.net.utils;

import com.github.welbetec.android.router.action.HAbstractCallback;

public abstract class HApiCallback<T> extends HAbstractCallback<T> {

    @Override
    public void failure(Throwable exception) {
        super.failure(exception);
        if (exception instanceof RxException) {
            apiFailure((RxException)exception);
        }else{
            apiFailure(new RxException(exception));
        }
    }

    @Override
    public void ok(T t1, Object response) {
        super.ok(t1, response);
        apiOk(t1);
    }

    public abstract void apiOk(T t);
    public abstract void apiFailure(RxException exception);


}
