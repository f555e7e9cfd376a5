/*
 * Subscriber base that forwards values to doNext and completion to onComplete. Every error is
 * converted to an RxException for errorCall, and onComplete then runs on the error path too.
 */
package com.renvazo.net.utils;

import cn.cyrilin.base.utils.LogUtils;

import retrofit.RetrofitError;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
        onComplete();
    }


    @Override
    public void onNext(T t) {
        doNext(t);
    }

    @Override
    public void onError(final Throwable throwable) {
        // An RxException is passed on as is; a RetrofitError keeps its URL in the wrapped
        // exception for getReportMessage; anything else gets the generic retry message.
        if (throwable instanceof RxException) {
            errorCall((RxException) throwable);
        } else if (throwable instanceof RetrofitError) {

            RetrofitError re = (RetrofitError) throwable;
            LogUtils.e("RetrofitError:" + re.getKind() + "\t:" + re.getMessage() + "\t:" + re.getUrl());
            errorCall(new RxException("未知异常,请重试", throwable, re.getUrl()));

        } else {
            errorCall(new RxException("未知异常,请重试", throwable));
        }
        // Called after errorCall so subclasses run their completion work on both the success and
        // the failure path.
        onComplete();

    }

    protected abstract void onComplete();

    protected abstract void doNext(T t);

    public abstract void errorCall(RxException exception);

}
