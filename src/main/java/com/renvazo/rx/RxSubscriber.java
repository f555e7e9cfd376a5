/*
 * Adapts an RxJava Subscriber to three hooks: values go to doNext, and every error is logged and
 * reduced to an RxException for errorCall. onComplete runs both after normal completion and after
 * any error, including a null one.
 */
package com.renvazo.rx;

import cn.cyrilin.base.utils.LogUtils;

import retrofit.RetrofitError;

import rx.Subscriber;

/**
 *  统一异常处理
 */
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
    public void onError(Throwable e) {
        if (e != null) {
            // A failure thrown by the subclass's errorCall is caught and logged here, so the
            // onComplete call below still runs.
            try {
                if (e instanceof RxException) {
                    RxException exception = (RxException) e;
                    LogUtils.e("RxException:" + exception.getReportMessage());
                    errorCall((RxException) e);
                } else if (e instanceof RetrofitError) {
                    RetrofitError error = (RetrofitError) e;
                    LogUtils.e("RetrofitError:" + error.getKind() + "\t:" + error.getMessage() + "\t:" + error.getUrl());
                    errorCall(new RxException("未知异常,请重试", e, error.getUrl()));
                } else {
                    // Other error types reach errorCall with only the generic message; the
                    // original exception appears only in the log.
                    LogUtils.e("未定义异常类型:" + e.getMessage());
                    errorCall(new RxException("未知异常,请重试"));
                }
            } catch (Exception e1) {
                LogUtils.e(e1.getMessage());
                e1.printStackTrace();
            }
        }
        onComplete();
    }

    protected abstract void doNext(T t);
    public abstract void errorCall(RxException rxException);
    protected abstract void onComplete();
}
