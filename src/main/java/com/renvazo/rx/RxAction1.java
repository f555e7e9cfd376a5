/*
 * Turns each Throwable delivered to an RxJava error action into an RxException for errorCall. An
 * RxException passes through as is. Anything else is wrapped with a generic retry message and kept
 * as the cause, after a log line when it is a RetrofitError.
 */
package com.renvazo.rx;

import cn.cyrilin.base.utils.LogUtils;

import retrofit.RetrofitError;

import rx.functions.Action1;

/**
 * Callbacks that runs throwable
 *
 */

public abstract class RxAction1 implements Action1<Throwable> {
    @Override
    /**
     *  rxjava 异常处理
     */
    public void call(Throwable e) {
        if (e instanceof RxException) {
            errorCall((RxException) e);
        } else {
            if (e instanceof RetrofitError) {
                RetrofitError error = (RetrofitError) e;
                LogUtils.e("RetrofitError:" + error.getKind() + "\t:" + error.getMessage());
            }
            errorCall(new RxException("未知异常,请重试", e));
        }
    }

    public abstract void errorCall(RxException throwable);
}
