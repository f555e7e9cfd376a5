/*
 * Error action for subscribe() that always hands subclasses an RxException. An existing one passes
 * through unchanged; any other throwable is wrapped with a generic retry message and kept as the
 * cause.
 */
package com.renvazo.net.utils;

import cn.cyrilin.base.utils.LogUtils;

import retrofit.RetrofitError;

import rx.functions.Action1;

public abstract class RxAction1 implements Action1<Throwable> {
    @Override
    public void call(final Throwable throwable) {
        if (throwable instanceof RxException) {
            errorCall((RxException) throwable);
        } else {
            // RetrofitError is additionally logged with its kind and message before being wrapped
            // like any other throwable.
            if (throwable instanceof RetrofitError) {
                RetrofitError re = (RetrofitError) throwable;
                LogUtils.e("RetrofitError:" + re.getKind() + "\t:" + re.getMessage());
            }
            errorCall(new RxException("未知异常,请重试", throwable));

        }
    }

    public abstract void errorCall(RxException throwable);

}
